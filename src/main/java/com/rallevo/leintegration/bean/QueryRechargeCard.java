package com.rallevo.leintegration.bean;

/**
 * QueryRechargeCard 的返回：兑换码可兑换的积分和课程
 */
public class QueryRechargeCard {

    private int resultCode;
    private String message;
    private int jfAmount;
    private KnowledgeGroupBean knowledgeGroup;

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

    public int getJfAmount() {
        return jfAmount;
    }

    public void setJfAmount(int jfAmount) {
        this.jfAmount = jfAmount;
    }

    public KnowledgeGroupBean getKnowledgeGroup() {
        return knowledgeGroup;
    }

    public void setKnowledgeGroup(KnowledgeGroupBean knowledgeGroup) {
        this.knowledgeGroup = knowledgeGroup;
    }

    public static class KnowledgeGroupBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
