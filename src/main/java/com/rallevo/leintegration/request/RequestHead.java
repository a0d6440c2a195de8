/*
 * Plain header bean holding an action name, session id, client key and timestamp, each with a
 * getter and setter and no checks.
 */
package com.rallevo.leintegration.request;

/**
 * 消息头，以 fastjson 转成 headmsg
 */
public class RequestHead {

    private String actionName;
    private String sessionID;
    private String clientKey;
    /**
     * A long that stays 0 until set; nothing here fills in the current time.
     */
    private long timestamp;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getClientKey() {
        return clientKey;
    }

    public void setClientKey(String clientKey) {
        this.clientKey = clientKey;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
