/*
 * Holds a list of contest summaries under an outer result with two integer codes and a message.
 * Each summary is a flat record of contest text, dates and integer limits with no nested list,
 * unlike the history and detail types, which add prize rows. Each field is read and written
 * through a plain accessor pair with no checks, so the objects carry values exactly as stored.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

public class ExerciseListBean {

    /**
     * awordContestResultCode and resultCode are primitive ints, so each reads 0 until its setter
     * runs, and an unset code cannot be told from a 0 set on purpose.
     */
    private int awordContestResultCode;
    private String message;
    private int resultCode;
    /**
     * Null until set; a caller iterating getAwordContest must handle null separately from an empty
     * list, which just gives nothing.
     */
    private List<AwordContestBean> awordContest;

    public int getAwordContestResultCode() {
        return awordContestResultCode;
    }

    public void setAwordContestResultCode(int awordContestResultCode) {
        this.awordContestResultCode = awordContestResultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<AwordContestBean> getAwordContest() {
        return awordContest;
    }

    /**
     * The given list reference is stored as is, so whoever holds that list can still change what
     * getAwordContest returns.
     */
    public void setAwordContest(List<AwordContestBean> awordContest) {
        this.awordContest = awordContest;
    }

    /**
     * Compared with ExerciseDetailBean.AwordContestInfoBean, this item has gameId and limitJf but
     * lacks applyUserSum, capitalJf, contestTargetCode, notice and prizes, so copying a summary
     * into a detail leaves those fields at 0 or null.
     */
    public static class AwordContestBean {

        private String agentInfoName;
        private String applyStatus;
        /**
         * Dates stay unparsed strings; ordering summaries by comparing them as text depends on
         * their format, since "9" sorts after "10" character by character.
         */
        private String beginDate;
        private String contestId;
        private String contestPeriod;
        private String contestRange;
        private String contestStatus;
        private String contestTarget;
        private String endDate;
        private String enrollBeginDate;
        private String enrollEndDate;
        /**
         * gameId and contestId are separate string fields, and nothing here links them or requires
         * either to be non-null.
         */
        private String gameId;
        private String imageUri;
        /**
         * joinFee and limitJf are ints that read 0 when unset, the same as an explicit 0.
         */
        private int joinFee;
        private int limitJf;
        /**
         * partakeMax and partakeMin are not checked against each other, so a pair like min 5, max
         * 3 is kept unchanged.
         */
        private int partakeMax;
        private int partakeMin;
        private String title;
        private String topic;
        private String topicNo;

        public String getAgentInfoName() {
            return agentInfoName;
        }

        public void setAgentInfoName(String agentInfoName) {
            this.agentInfoName = agentInfoName;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getContestId() {
            return contestId;
        }

        public void setContestId(String contestId) {
            this.contestId = contestId;
        }

        public String getContestPeriod() {
            return contestPeriod;
        }

        public void setContestPeriod(String contestPeriod) {
            this.contestPeriod = contestPeriod;
        }

        public String getContestRange() {
            return contestRange;
        }

        public void setContestRange(String contestRange) {
            this.contestRange = contestRange;
        }

        public String getContestStatus() {
            return contestStatus;
        }

        public void setContestStatus(String contestStatus) {
            this.contestStatus = contestStatus;
        }

        public String getContestTarget() {
            return contestTarget;
        }

        public void setContestTarget(String contestTarget) {
            this.contestTarget = contestTarget;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getEnrollBeginDate() {
            return enrollBeginDate;
        }

        public void setEnrollBeginDate(String enrollBeginDate) {
            this.enrollBeginDate = enrollBeginDate;
        }

        public String getEnrollEndDate() {
            return enrollEndDate;
        }

        public void setEnrollEndDate(String enrollEndDate) {
            this.enrollEndDate = enrollEndDate;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public int getJoinFee() {
            return joinFee;
        }

        public void setJoinFee(int joinFee) {
            this.joinFee = joinFee;
        }

        public int getLimitJf() {
            return limitJf;
        }

        public void setLimitJf(int limitJf) {
            this.limitJf = limitJf;
        }

        public int getPartakeMax() {
            return partakeMax;
        }

        public void setPartakeMax(int partakeMax) {
            this.partakeMax = partakeMax;
        }

        public int getPartakeMin() {
            return partakeMin;
        }

        public void setPartakeMin(int partakeMin) {
            this.partakeMin = partakeMin;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getTopicNo() {
            return topicNo;
        }

        public void setTopicNo(String topicNo) {
            this.topicNo = topicNo;
        }
    }
}
