/*
 * Pairs each outcome with a numeric code and a Chinese message; APIResult starts in SUCCESS and
 * compares its state with SUCCESS's code.
 */
package com.lc.ibps.api.base.constants;

public enum StateEnum {

    SUCCESS(200, "成功"),
    ILLEGAL_PERMISSION(403, "无权访问"),
    ILLEGAL_PERMISSION_LIMIT(429, "调用次数超限");

    private final int code;
    private final String text;

    StateEnum(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

}
