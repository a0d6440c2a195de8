/*
 * Holds the values of one API call. actionName, accessToken and payload are fixed at construction,
 * and only the timestamp can change afterwards.
 */
package com.rallevo.leintegration.request;

/**
 * OkHttpManager 提交的表单：accessToken, actionName, payload, timestamp（另加 sign）
 */
public class ApiRequestLe {

    private String actionName;
    private String accessToken;
    private String payload;
    /**
     * Stays 0 until setTimestamp is called, so set it before the request is signed or sent.
     */
    private long timestamp;

    public ApiRequestLe(String actionName, String accessToken, String payload) {
        this.actionName = actionName;
        this.accessToken = accessToken;
        this.payload = payload;
    }

    public String getActionName() {
        return actionName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
