/*
 * Holds the user's own contest list: a result code, a message and one row per contest with IDs,
 * title, topic number, enroll begin date, two status texts and a list of prizes. Every status and
 * date is kept as a String, so they compare as text. Each prize row holds only an int reward.
 * Summing one contest's rewards, for example 50 and 20, gives 70, and a null prize list has to be
 * treated as no prizes.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of the user's own contest list.
 */
public class MyExerciseHistoryBean {
    private int resultCode;
    private String message;
    private List<ContestForUsersBean> contestForUsers;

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

    public List<ContestForUsersBean> getContestForUsers() {
        return contestForUsers;
    }

    public void setContestForUsers(List<ContestForUsersBean> contestForUsers) {
        this.contestForUsers = contestForUsers;
    }

    public static class ContestForUsersBean {
        private String contestId;
        private String gameId;
        private String title;
        private String topicNo;
        /**
         * The enroll date stays text; nothing here parses it.
         */
        private String enrollBeginDate;
        /**
         * Apply status and contest status are two separate texts; nothing here defines their
         * values.
         */
        private String applyStatus;
        private String contestStatus;
        /**
         * Null until set, so code that sums or lists prizes must treat null as an empty list.
         */
        private List<PrizesBean> prizes;

        public String getContestId() {
            return contestId;
        }

        public void setContestId(String contestId) {
            this.contestId = contestId;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTopicNo() {
            return topicNo;
        }

        public void setTopicNo(String topicNo) {
            this.topicNo = topicNo;
        }

        public String getEnrollBeginDate() {
            return enrollBeginDate;
        }

        public void setEnrollBeginDate(String enrollBeginDate) {
            this.enrollBeginDate = enrollBeginDate;
        }

        public String getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(String applyStatus) {
            this.applyStatus = applyStatus;
        }

        public String getContestStatus() {
            return contestStatus;
        }

        public void setContestStatus(String contestStatus) {
            this.contestStatus = contestStatus;
        }

        public List<PrizesBean> getPrizes() {
            return prizes;
        }

        public void setPrizes(List<PrizesBean> prizes) {
            this.prizes = prizes;
        }

        /**
         * Prize row; the reward is an int and reads 0 when unset.
         */
        public static class PrizesBean {
            private int reward;

            public int getReward() {
                return reward;
            }

            public void setReward(int reward) {
                this.reward = reward;
            }
        }
    }
}
