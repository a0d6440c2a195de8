/*
 * Holds four strings (an action name, a callback function name, a payload and a url tag), each
 * stored and returned unchanged.
 */
package com.rallevo.leintegration.Bussiness.been;

public class ProxyDBBean {

    private String actionName;
    private String callbackFuncName;
    /**
     * The payload is a single string that nothing here parses, so any structured content must be
     * encoded and decoded by the caller.
     */
    private String payload;
    private String urlTag;

    public String getUrlTag() {
        return urlTag;
    }

    public void setUrlTag(String urlTag) {
        this.urlTag = urlTag;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getCallbackFuncName() {
        return callbackFuncName;
    }

    public void setCallbackFuncName(String callbackFuncName) {
        this.callbackFuncName = callbackFuncName;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }


}
