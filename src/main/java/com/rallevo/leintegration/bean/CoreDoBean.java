/*
 * Response bean that adds a trade number string and an integer jfAmount to BaseBean, each with a
 * plain getter and setter.
 */
package com.rallevo.leintegration.bean;

public class CoreDoBean extends BaseBean{
    private String tradeNo;
    private int jfAmount;

    public int getJfAmount() {
        return jfAmount;
    }

    public void setJfAmount(int jfAmount) {
        this.jfAmount = jfAmount;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
