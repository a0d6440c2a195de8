/*
 * Holds the lessons of one classify: a result code and a list of lessons, each with an id, title,
 * intro, cover address, total reward and a studied flag.
 */
package com.rallevo.leintegration.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of QueryClassifyKnowledge: the lessons of one classify.
 */
public class CourseClassify {
    /**
     * No message field is kept here, unlike most other replies; only the code is stored.
     */
    private int resultCode;
    private List<KnowledgeListBean> knowledgeList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<KnowledgeListBean> getKnowledgeList() {
        return knowledgeList;
    }

    public void setKnowledgeList(List<KnowledgeListBean> knowledgeList) {
        this.knowledgeList = knowledgeList;
    }

    /**
     * Serializable, so a lesson can travel as one Intent or Bundle extra; its fields are strings,
     * an int and a boolean, which all serialize by default.
     */
    public static class KnowledgeListBean implements Serializable {
        private String id;
        private String title;
        private String intro;
        private String cover;
        /**
         * Whole units only, and 0 when unset.
         */
        private int totalReward;
        /**
         * False when unset, so a lesson counts as not studied until the flag is set.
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
