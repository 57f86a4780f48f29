/*
 * Collects the authorization switches, the list of URL patterns that skip the permission check and
 * the key that marks internal calls, all read from authorization.* properties with defaults.
 */
package com.lc.ibps.cloud.config;

import java.util.Arrays;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.AntPathMatcher;

@Component
public class AuthorizationConfig {

    /**
     * One Ant-style matcher shared by every isIgnorePermissionUrl call.
     */
    private final AntPathMatcher matcher = new AntPathMatcher();

    @Value("${authorization.enable:true}")
    private boolean enable;

    @Value("${authorization.permission-filter-enable:true}")
    private boolean permissionFilterEnable;

    @Value("${authorization.ignore-permission-urls:}")
    private String[] ignorePermissionUrls;

    /**
     * Defaults to empty, and an empty key turns the internal-call bypass off.
     */
    @Value("${authorization.inner-key:}")
    private String innerKey;

    public boolean isEnable() {
        return enable;
    }

    public boolean isPermissionFilterEnable() {
        return permissionFilterEnable;
    }

    public boolean isInner(String key) {
        // With inner-key=k, "k" passes while "1" and null fail; if the key is unset, every value
        // fails.
        return !innerKey.isEmpty() && innerKey.equals(key);
    }

    public boolean isIgnorePermissionUrl(String uri) {
        return Arrays.stream(ignorePermissionUrls).anyMatch(pattern -> matcher.match(pattern, uri));
    }

}
