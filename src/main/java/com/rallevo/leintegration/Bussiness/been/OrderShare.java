package com.rallevo.leintegration.Bussiness.been;

/**
 * 分享上传（UploadShare）签好名后交回网页的参数，字段与接口表单同名：
 * accessToken, actionName, payload, timestamp, sign
 */
public class OrderShare {

    private String accessToken;
    private String actionName;
    private String payload;
    /**
     * The field is named timestamp but the setter is setTimetamp, as its callers write it.
     */
    private long timestamp;
    private String sign;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTimetamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
