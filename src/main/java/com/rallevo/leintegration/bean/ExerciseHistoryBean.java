/*
 * Holds a list of past contest records under an outer result carrying two integer codes and a
 * message. Each record repeats the contest fields of the item type in ExerciseListBean and adds
 * its own list of prize rows, so the data nests three levels: result, record, prize. All members
 * are plain fields behind get and set pairs with no checks, so values leave exactly as they were
 * stored and no call order is needed.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

public class ExerciseHistoryBean {

    /**
     * Both result codes are primitive ints that read 0 until set, so an absent code and an
     * explicit 0 look the same to callers.
     */
    private int awordContestResultCode;
    private String message;
    private int resultCode;
    /**
     * Null until setContestPastRecords runs; a loop over getContestPastRecords needs a null check
     * first, while an empty list simply gives no iterations.
     */
    private List<ContestPastRecordsBean> contestPastRecords;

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

    public List<ContestPastRecordsBean> getContestPastRecords() {
        return contestPastRecords;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later adds or removes on that list
     * show through the getter.
     */
    public void setContestPastRecords(List<ContestPastRecordsBean> contestPastRecords) {
        this.contestPastRecords = contestPastRecords;
    }

    /**
     * Has the same fields as ExerciseListBean.AwordContestBean plus prizes, yet is a separate
     * class, so one cannot be assigned to the other; moving data between them means copying field
     * by field.
     */
    public static class ContestPastRecordsBean {

        private String agentInfoName;
        private String applyStatus;
        /**
         * Date fields are raw strings that are never parsed here; comparing them as text goes
         * character by character, so "9" sorts after "10".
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
        private String gameId;
        private String imageUri;
        private int joinFee;
        /**
         * limitJf, joinFee, partakeMax and partakeMin are ints that read 0 when unset; no setter
         * rejects negatives or a minimum above the maximum, so min 5 with max 3 is stored as
         * given.
         */
        private int limitJf;
        private int partakeMax;
        private int partakeMin;
        private String title;
        private String topic;
        private String topicNo;
        /**
         * Each record keeps its own prize list reference, null until set, and nothing requires the
         * list to be ordered by rank.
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

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        /**
         * Shares its simple name with the PrizesBean nested in ExerciseDetailBean, but the
         * compiler treats the two as unrelated, so code using both must qualify them with their
         * enclosing class.
         */
        public static class PrizesBean {

            private int num;
            private int rank;
            private int reward;
            private String title;
            /**
             * upperRank is text while rank is an int; turning it into a number needs parsing,
             * which fails on null or non-digit strings, e.g. Integer.parseInt(null) throws
             * NumberFormatException.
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
