/*
 * Holds the reply to a pay request: a result code and a message, plus the prepay fields that are
 * passed on to the WeChat app (prepay ID, nonce, partner ID, sign, timestamp and package). Every
 * field is a plain String or int with a getter and setter and no checks.
 */
package com.rallevo.leintegration.bean;

/**
 * Reply of LePay: the WeChat prepay order the app hands to the WeChat app.
 */
public class LePayBean {
    private int resultCode;
    private String message;
    private String prepayid;
    private String noncestr;
    private String partnerid;
    private String sign;
    /**
     * Kept as text, not a number, so it is passed on exactly as received, with no rounding or
     * reformatting.
     */
    private String timestamp;
    /**
     * A field cannot be named package, which is a Java keyword, so the package value is kept in
     * pkg.
     */
    private String pkg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
