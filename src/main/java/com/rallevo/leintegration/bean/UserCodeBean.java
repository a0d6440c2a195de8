/*
 * Adds a single userCode String to what BaseBean holds, with no validation.
 */
package com.rallevo.leintegration.bean;

/**
 * GetUserCode 的返回：用户的邀请码
 */
public class UserCodeBean extends BaseBean {

    /**
     * userCode : 邀请码
     * resultCode : 0
     * message :
     */

    private String userCode;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
