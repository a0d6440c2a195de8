/*
 * Extends BaseBean with the outcome of a third-party login: an int status and a bindingToken
 * string.
 */
package com.rallevo.leintegration.bean;

/**
 * QQLogin / WXLogin 的返回：status 0 已登录，1 需要用 bindingToken 绑定手机号
 */
public class ThirdLoginBean extends BaseBean {

    /**
     * status : 1
     * bindingToken :
     * resultCode : 0
     * message :
     */

    private int status;
    /**
     * Kept exactly as received; nothing here checks it against status.
     */
    private String bindingToken;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBindingToken() {
        return bindingToken;
    }

    public void setBindingToken(String bindingToken) {
        this.bindingToken = bindingToken;
    }
}
