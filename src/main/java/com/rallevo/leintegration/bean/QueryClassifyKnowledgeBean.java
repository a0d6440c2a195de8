/*
 * Holds one classify's content for the school screen: its name in ClassifyBean, a merchant list
 * and a lesson list. Each nested class is a plain holder with getters and setters and no logic.
 * The three parts are independent, so either list can be null or empty even while the classify is
 * set.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of QueryClassifyKnowledge for the school screen: the classify, its merchants and lessons.
 */
public class QueryClassifyKnowledgeBean {
    private int resultCode;
    /**
     * Null until set, so calling getClassify().getName() on an unset bean throws
     * NullPointerException.
     */
    private ClassifyBean classify;
    private List<MerchantListBean> merchantList;
    private List<KnowledgeListBean> knowledgeList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public ClassifyBean getClassify() {
        return classify;
    }

    public void setClassify(ClassifyBean classify) {
        this.classify = classify;
    }

    public List<MerchantListBean> getMerchantList() {
        return merchantList;
    }

    public void setMerchantList(List<MerchantListBean> merchantList) {
        this.merchantList = merchantList;
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    public static class ClassifyBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Merchant row: an id and a name, both text.
     */
    public static class MerchantListBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Lesson row. It shares its name with KnowledgeRecordBean.KnowledgeListBean but is a separate
     * class with fewer fields. It is not Parcelable, so it cannot go into a Parcel as it is.
     */
    public static class KnowledgeListBean {
        private String id;
        private String title;
        private int totalReward;
        /**
         * An unset flag reads false, meaning not studied.
         */
        private boolean hasStudy;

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

        public int getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(int totalReward) {
            this.totalReward = totalReward;
        }

        public boolean isHasStudy() {
            return hasStudy;
        }

        public void setHasStudy(boolean hasStudy) {
            this.hasStudy = hasStudy;
        }
    }
}
