/*
 * Reads the caller's identity from headers of the HTTP request bound to the current thread,
 * through Spring's RequestContextHolder.
 */
package com.lc.ibps.base.web.context;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

// 当前调用方，由网关写在请求头中
public class ContextUtil {

    /**
     * Throws IllegalStateException when no request is bound to the thread, and returns null when
     * the header is absent.
     */
    private static String getHeader(String name) {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest().getHeader(name);
    }

    public static String getId() {
        return getHeader("X-Request-Id");
    }

    public static String getCurrentClientId() {
        return getHeader("X-Authorization-clientId");
    }

    public static String getCurrentUserAccount() {
        return getHeader("X-Authorization-account");
    }

    public static boolean isSuper() {
        // Only the exact lower-case "true" counts; "TRUE", a missing header or any other value
        // gives false.
        return "true".equals(getHeader("X-Authorization-super"));
    }

}
