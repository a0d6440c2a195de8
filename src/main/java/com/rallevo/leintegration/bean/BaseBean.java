/*
 * Holds the two fields that replies have in common, the result code and the message, for the reply
 * classes that extend it.
 */
package com.rallevo.leintegration.bean;

/**
 * resultCode : 0 成功，-1 token 失效
 * message :
 */
public class BaseBean {

    /**
     * Reads 0, the same as the success code, when it was never set.
     */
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
