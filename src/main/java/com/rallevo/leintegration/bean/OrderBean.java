/*
 * Holds only a result code and a message for a shop order reply. When unset, the code reads 0 and
 * the message reads null, so a reply with no code looks the same as one with code 0.
 */
package com.rallevo.leintegration.bean;

/**
 * CreateShopOrder 的返回
 */
public class OrderBean {

    private int resultCode;
    private String message;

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
}
