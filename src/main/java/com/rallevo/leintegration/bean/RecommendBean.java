/*
 * Holds the reply listing recommended course groups: a numeric result code and a list of groups.
 * Each group carries an id, title, cover, tag ids, price and buy reward. It is a plain getter and
 * setter bean with no logic, so checking resultCode or a missing list is left to whoever reads it.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of RecommendKnowledgeGroup: recommended course groups.
 */
public class RecommendBean {
    private int resultCode;
    /**
     * Nothing initialises this list, so it stays null until a setter or parser fills it; check for
     * null before iterating.
     */
    private List<KnowledgeGroupListBean> knowledgeGroupList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<KnowledgeGroupListBean> getKnowledgeGroupList() {
        return knowledgeGroupList;
    }

    public void setKnowledgeGroupList(List<KnowledgeGroupListBean> knowledgeGroupList) {
        this.knowledgeGroupList = knowledgeGroupList;
    }

    public static class KnowledgeGroupListBean {
        private String id;
        private String title;
        private String cover;
        /**
         * Tag ids arrive as one String, not a list; any splitting is up to the reader.
         */
        private String tagIDs;
        /**
         * Price and reward are plain ints with no unit or conversion applied here.
         */
        private int price;
        private int buyReward;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTagIDs() {
            return tagIDs;
        }

        public void setTagIDs(String tagIDs) {
            this.tagIDs = tagIDs;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getBuyReward() {
            return buyReward;
        }

        public void setBuyReward(int buyReward) {
            this.buyReward = buyReward;
        }
    }
}
