/*
 * Wraps Spring's text check for the module's own helpers.
 */
package com.lc.ibps.base.core.util.string;

import org.springframework.util.StringUtils;

public class StringUtil {

    public static boolean isNotBlank(String str) {
        // True only for a non-null string with at least one non-whitespace character, so null, ""
        // and "  " all give false.
        return StringUtils.hasText(str);
    }

}
