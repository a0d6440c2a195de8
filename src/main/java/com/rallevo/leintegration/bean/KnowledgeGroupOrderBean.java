/*
 * Holds the reply to creating a course-group order: a result code, a message, the order number,
 * two int totals and the list of ordered groups. Each is reached through a plain getter and
 * setter; unset ints read 0, and unset Strings and the list read null.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of CreateKnowledgeGroupOrder: the order number and totals (price in fen).
 */
public class KnowledgeGroupOrderBean {
    private int resultCode;
    private String message;
    private String orderNo;
    /**
     * An int in the small unit the class comment names, so 1999 here means 19.99 in whole units;
     * divide by 100.0, not 100, to keep the fraction.
     */
    private int totalPrice;
    private int totalBuyReward;
    private List<KnowledgeGroupListBean> knowledgeGroupList;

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getTotalBuyReward() {
        return totalBuyReward;
    }

    public void setTotalBuyReward(int totalBuyReward) {
        this.totalBuyReward = totalBuyReward;
    }

    public List<KnowledgeGroupListBean> getKnowledgeGroupList() {
        return knowledgeGroupList;
    }

    public void setKnowledgeGroupList(List<KnowledgeGroupListBean> knowledgeGroupList) {
        this.knowledgeGroupList = knowledgeGroupList;
    }

    /**
     * Each ordered group carries only its tag ID text; nothing here splits or parses it.
     */
    public static class KnowledgeGroupListBean {
        private String tagIDs;

        public String getTagIDs() {
            return tagIDs;
        }

        public void setTagIDs(String tagIDs) {
            this.tagIDs = tagIDs;
        }
    }
}
