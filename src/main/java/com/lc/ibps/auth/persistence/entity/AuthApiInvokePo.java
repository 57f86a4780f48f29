/*
 * Holds one API call attempt for IAuthApiGrantService.logApiInvoke: the URI called, the caller's
 * client key and account, the caller's IP, the creation time and whether the call was let through.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Date;

public class AuthApiInvokePo {

    private String uri;
    /**
     * Client id of the caller; the grant service falls back to it when account is blank.
     */
    private String clientKey;
    /**
     * User account of the caller; when not blank it identifies the caller in place of clientKey.
     */
    private String account;
    private Date createTime;
    private String ip;
    private String status; // Y 放行，N 拒绝

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
