/*
 * Holds the lessons the user has answered, one row per lesson with an id, title, intro, cover,
 * submit date and reward total. Unlike the other replies here it has no result code or message
 * field, so the bean itself cannot tell success from failure.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of QueryKnowledgeTestAnswer: the lessons the user has answered.
 */
public class LearnedBean {
    private List<AnswerListBean> answerList;

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerListBean> answerList) {
        this.answerList = answerList;
    }

    public static class AnswerListBean {
        private String id;
        private String title;
        private String intro;
        private String cover;
        /**
         * The submit date stays text; nothing here parses or formats it.
         */
        private String submitDate;
        /**
         * Reward total as an int; it reads 0 when unset.
         */
        private int totalReward;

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

        public String getSubmitDate() {
            return submitDate;
        }

        public void setSubmitDate(String submitDate) {
            this.submitDate = submitDate;
        }

        public int getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(int totalReward) {
            this.totalReward = totalReward;
        }
    }
}
