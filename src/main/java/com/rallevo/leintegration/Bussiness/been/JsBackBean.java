/*
 * Plain holder for the two string arguments of a web page's getAppData call; nothing here checks
 * that key or callbackFuncName is set or recognised.
 */
package com.rallevo.leintegration.Bussiness.been;

/**
 * 网页 getAppData 传来的参数
 * key : deviceInfo
 * callbackFuncName : 回调的 js 函数名
 */
public class JsBackBean {

    private String key;
    private String callbackFuncName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCallbackFuncName() {
        return callbackFuncName;
    }

    public void setCallbackFuncName(String callbackFuncName) {
        this.callbackFuncName = callbackFuncName;
    }
}
