/*
 * Asks whether a caller may invoke a URI; data holds the answer.
 */
package com.lc.ibps.platform.api;

import com.lc.ibps.cloud.entity.APIResult;

public interface IAuthApiGrantService {

    // 是否有api授权，调用次数用完时带变量limit
    APIResult<Boolean> hasApiGrant(String uri, String clientId, String account);

}
