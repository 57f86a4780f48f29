/*
 * Wraps a service answer as a numeric state, an optional cause, a typed payload and a map of extra
 * named values; a new result counts as success until setState changes it.
 */
package com.lc.ibps.cloud.entity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.api.base.constants.StateEnum;

import java.util.HashMap;
import java.util.Map;

public class APIResult<T> {

    private int state = StateEnum.SUCCESS.getCode();
    private String cause;
    private T data;
    /**
     * Extra values such as a call limit; getVariable gives null for a key never added.
     */
    private final Map<String, Object> variables = new HashMap<>();

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        // Success is judged by the state code alone, whatever data or cause hold.
        return state == StateEnum.SUCCESS.getCode();
    }

    public Object getVariable(String key) {
        return variables.get(key);
    }

    public void addVariable(String key, Object value) {
        variables.put(key, value);
    }

    @Override
    public String toString() {
        // Uses a new Jackson mapper on each call; getState, getCause, getData and isSuccess give
        // the JSON properties, and the variables map, having no getter, is left out.
        return new ObjectMapper().valueToTree(this).toString();
    }

}
