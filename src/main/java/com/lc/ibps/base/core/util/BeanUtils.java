/*
 * Tells whether a value is null or prints as blank text.
 */
package com.lc.ibps.base.core.util;

import com.lc.ibps.base.core.util.string.StringUtil;

public class BeanUtils {

    public static boolean isEmpty(Object obj) {
        // An object whose toString is null, empty or only whitespace, such as " ", counts as
        // empty.
        return obj == null || !StringUtil.isNotBlank(obj.toString());
    }

}
