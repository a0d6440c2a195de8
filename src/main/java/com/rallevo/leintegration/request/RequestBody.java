/*
 * Wraps a single payload string, null until set, with no other fields.
 */
package com.rallevo.leintegration.request;

/**
 * 消息体，以 fastjson 转成 bodymsg
 */
public class RequestBody {

    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
