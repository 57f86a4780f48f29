// 平台服务器的替身：api授权、调用次数上限和调用日志
package com.lc.ibps.platform;

import com.lc.ibps.auth.persistence.entity.AuthApiInvokePo;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IAuthApiGrantService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Service;
import org.springframework.util.AntPathMatcher;

@Service
@ConfigurationProperties(prefix = "platform")
public class AuthApiGrantServiceStub implements IAuthApiGrantService, com.lc.ibps.platform.api.IAuthApiGrantService {

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final AntPathMatcher matcher = new AntPathMatcher();
    private final Map<String, List<String>> grants = new HashMap<>();
    private final Map<String, Integer> limits = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>(); // 已放行次数

    public Map<String, List<String>> getGrants() {
        return grants;
    }

    public Map<String, Integer> getLimits() {
        return limits;
    }

    private String caller(String clientId, String account) {
        return StringUtil.isNotBlank(account) ? account : clientId;
    }

    @Override
    public synchronized APIResult<Boolean> hasApiGrant(String uri, String clientId, String account) {
        String caller = caller(clientId, account);
        Integer limit = limits.get(caller);
        APIResult<Boolean> result = new APIResult<>();
        result.setData(grants.getOrDefault(caller, List.of()).stream().anyMatch(pattern -> matcher.match(pattern, uri)));
        if (result.getData() && limit != null && counts.getOrDefault(caller, 0) >= limit) {
            result.setData(false);
            result.addVariable("limit", limit);
        }
        return result;
    }

    @Override
    public synchronized void logApiInvoke(AuthApiInvokePo po) {
        if ("Y".equals(po.getStatus())) {
            counts.merge(caller(po.getClientKey(), po.getAccount()), 1, Integer::sum);
        }
        logger.info("{} {} account {} client {} ip {}", po.getStatus(), po.getUri(), po.getAccount(), po.getClientKey(), po.getIp());
    }

}
