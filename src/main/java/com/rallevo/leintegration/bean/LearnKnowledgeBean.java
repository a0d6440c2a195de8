/*
 * Holds the course groups the user bought, each with its id, title, intro, cover, tag IDs, type
 * text and a list of its lessons. A lesson here carries only the hasStudy flag, so studied lessons
 * can be counted per group: 3 flags set out of 5 entries is 3 of 5 studied.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of QueryHaveBoughtKnowledgeGroup: the course groups the user bought.
 */
public class LearnKnowledgeBean {
    private int resultCode;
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

    /**
     * These nested class names also occur in other beans, such as
     * KnowledgeRecordBean.KnowledgeListBean, so imports must name the outer class to pick the
     * right one.
     */
    public static class KnowledgeGroupListBean {
        private String id;
        private String title;
        private String intro;
        private String cover;
        private String tagIDs;
        /**
         * The type is free text; nothing here defines its allowed values.
         */
        private String type;
        private List<KnowledgeListBean> knowledgeList;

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

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<KnowledgeListBean> getKnowledgeList() {
            return knowledgeList;
        }

        public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
            this.knowledgeList = knowledgeList;
        }

        /**
         * Holds only whether the lesson was studied; an unset flag reads false and counts as not
         * studied.
         */
        public static class KnowledgeListBean {
            private boolean hasStudy;

            public boolean isHasStudy() {
                return hasStudy;
            }

            public void setHasStudy(boolean hasStudy) {
                this.hasStudy = hasStudy;
            }
        }
    }
}
