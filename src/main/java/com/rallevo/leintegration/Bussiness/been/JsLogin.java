/*
 * Holds the three settings of a login request: a callback function name, an integer value and a
 * redirect address, each stored as given.
 */
package com.rallevo.leintegration.Bussiness.been;

public class JsLogin {

    /**
     * callbackFuncName : 登录回调函数名
     * redirectUrl : 登录回调页面地址
     */

    private String callbackFuncName;
    /**
     * Starts at 0 when never set; the class gives this int no range or meaning of its own.
     */
    private int loginSuccessAfter;
    private String redirectUrl;

    public String getCallbackFuncName() {
        return callbackFuncName;
    }

    public void setCallbackFuncName(String callbackFuncName) {
        this.callbackFuncName = callbackFuncName;
    }

    public int getLoginSuccessAfter() {
        return loginSuccessAfter;
    }

    public void setLoginSuccessAfter(int loginSuccessAfter) {
        this.loginSuccessAfter = loginSuccessAfter;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
