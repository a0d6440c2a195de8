/*
 * Holds an action name, a long timestamp and a payload string, stored and returned unchanged.
 */
package com.rallevo.leintegration.Bussiness.been;

public class PayLoadBean {

    private String actionName;
    /**
     * The accessors spell this TimeStamp while the field is timestamp, so field-based and
     * accessor-based mapping see different names.
     */
    private long timestamp;
    private String payload;


    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public long getTimeStamp() {
        return timestamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timestamp = timeStamp;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
