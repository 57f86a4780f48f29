/*
 * Finds the client IP address of a servlet request.
 */
package com.lc.ibps.cloud.utils;

import com.lc.ibps.base.core.util.string.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class RequestUtil {

    // 经过代理时取第一个地址
    public static String getIpAddr(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        // For the header "a, b" this gives "a"; a missing or blank header falls back to the
        // socket's remote address.
        return StringUtil.isNotBlank(ip) ? ip.split(",")[0].trim() : request.getRemoteAddr();
    }

}
