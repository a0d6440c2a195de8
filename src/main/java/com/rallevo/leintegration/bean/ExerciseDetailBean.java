/*
 * Holds one contest's detail as a three-level object tree: an outer result with two integer codes
 * and a message, one nested info object with the contest's dates, limits, fee and text, and inside
 * it a list of prize rows. Each type is a plain mutable holder whose setters store the given value
 * and whose getters return that same value, so the tree is filled and read through accessors in
 * any order. Nothing here checks ranges, formats or links between fields.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

public class ExerciseDetailBean {

    /**
     * Stays null until setAwordContestInfo runs, so a reader must null-check it before walking
     * into the contest fields or its prizes.
     */
    private AwordContestInfoBean awordContestInfo;
    /**
     * This and resultCode are primitive ints, so a code never set reads 0, exactly like an
     * explicit 0; nothing here says which of the two codes a caller should test first.
     */
    private int awordContestResultCode;
    private String message;
    private int resultCode;

    public AwordContestInfoBean getAwordContestInfo() {
        return awordContestInfo;
    }

    public void setAwordContestInfo(AwordContestInfoBean awordContestInfo) {
        this.awordContestInfo = awordContestInfo;
    }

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

    /**
     * Static nested, so it can be built alone as new ExerciseDetailBean.AwordContestInfoBean().
     * Unlike the item types in ExerciseListBean and ExerciseHistoryBean, it carries applyUserSum,
     * capitalJf, contestTargetCode and notice but no gameId or limitJf, so copying between them
     * leaves those fields at 0 or null.
     */
    public static class AwordContestInfoBean {

        private String agentInfoName;
        private String applyStatus;
        /**
         * Stored independently of partakeMin and partakeMax; nothing here compares the count
         * against either limit.
         */
        private int applyUserSum;
        /**
         * The four dates are raw strings that are never parsed here, so ordering them by text
         * compares characters and ranks "9" after "10".
         */
        private String beginDate;
        private int capitalJf;
        private String contestId;
        private String contestPeriod;
        private String contestRange;
        private String contestStatus;
        private String contestTarget;
        private String contestTargetCode;
        private String endDate;
        private String enrollBeginDate;
        private String enrollEndDate;
        private String imageUri;
        private int joinFee;
        private String notice;
        /**
         * partakeMax and partakeMin are separate ints with no cross-check or sign check, so a pair
         * such as min 5 with max 3 is stored unchanged.
         */
        private int partakeMax;
        private int partakeMin;
        private String title;
        private String topic;
        private String topicNo;
        /**
         * Null until set; getPrizes returns whatever was stored, so callers must treat a null list
         * and an empty list as different states.
         */
        private List<PrizesBean> prizes;

        public String getAgentInfoName() {
            return agentInfoName;
        }

        public void setAgentInfoName(String agentInfoName) {
            this.agentInfoName = agentInfoName;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public int getApplyUserSum() {
            return applyUserSum;
        }

        public void setApplyUserSum(int applyUserSum) {
            this.applyUserSum = applyUserSum;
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

        public int getCapitalJf() {
            return capitalJf;
        }

        public void setCapitalJf(int capitalJf) {
            this.capitalJf = capitalJf;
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

        public String getContestTargetCode() {
            return contestTargetCode;
        }

        public void setContestTargetCode(String contestTargetCode) {
            this.contestTargetCode = contestTargetCode;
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

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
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

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        /**
         * Keeps the caller's list reference, not a copy, so later adds or removes on that list
         * also change what getPrizes returns.
         */
        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        /**
         * A distinct type from the PrizesBean nested in ExerciseHistoryBean despite identical
         * fields, so a list of one cannot be passed to the other's setPrizes without copying each
         * element.
         */
        public static class PrizesBean {

            private int num;
            private int rank;
            private int reward;
            private String title;
            /**
             * rank is an int while upperRank is a String, so the two cannot be compared directly;
             * numeric use of upperRank needs parsing, and it stays null until set.
             */
            private String upperRank;

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getReward() {
                return reward;
            }

            public void setReward(int reward) {
                this.reward = reward;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpperRank() {
                return upperRank;
            }

            public void setUpperRank(String upperRank) {
                this.upperRank = upperRank;
            }
        }
    }
}
