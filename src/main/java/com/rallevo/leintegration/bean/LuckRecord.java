/*
 * Holds a win-record reply: a result code, a message and rows that each name a user and the
 * product they won. Every field is a plain value with a getter and setter and no checks.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * ShowWinRecord 的返回：夺宝中奖记录（首页滚动显示）
 */
public class LuckRecord {

    private int resultCode;
    private String message;
    /**
     * The getter returns this list itself, or null when none was set, so a scrolling view should
     * check for null before using it.
     */
    private List<LuckRecordlistBean> luckRecordlist;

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

    public List<LuckRecordlistBean> getLuckRecordlist() {
        return luckRecordlist;
    }

    public void setLuckRecordlist(List<LuckRecordlistBean> luckRecordlist) {
        this.luckRecordlist = luckRecordlist;
    }

    /**
     * One win row; both fields read null until they are set.
     */
    public static class LuckRecordlistBean {
        private String userName;
        private String productName;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
