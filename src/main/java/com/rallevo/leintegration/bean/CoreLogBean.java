/*
 * Holds the points record reply: a result code, a message and a list of records, each with a
 * title, a signed amount and a date.
 */
package com.rallevo.leintegration.bean;

import java.util.Date;
import java.util.List;

/**
 * QueryLejfTrade 的返回：积分收支记录
 */
public class CoreLogBean {

    private int resultCode;
    private String message;
    /**
     * Null until set.
     */
    private List<JfUseRecordListBean> jfUseRecordList;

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

    public List<JfUseRecordListBean> getJfUseRecordList() {
        return jfUseRecordList;
    }

    public void setJfUseRecordList(List<JfUseRecordListBean> jfUseRecordList) {
        this.jfUseRecordList = jfUseRecordList;
    }

    /**
     * Static nested class, so records can be created without an enclosing CoreLogBean.
     */
    public static class JfUseRecordListBean {
        private String title;
        /**
         * 正数为收入，负数为支出
         */
        private int amount;
        /**
         * A mutable java.util.Date; the getter returns the stored object itself, so changing it
         * changes the record.
         */
        private Date useDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            // For example, -150 records 150 points going out; 0 is neither income nor outgo.
            this.amount = amount;
        }

        public Date getUseDate() {
            return useDate;
        }

        public void setUseDate(Date useDate) {
            this.useDate = useDate;
        }
    }
}
