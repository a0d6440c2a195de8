/*
 * Holds the ranking reply: a result code, the current user's entry with only a game count, and a
 * list where each entry has a phone number, a profit and a game count.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * Reply of the contest ranking query.
 */
public class ExerciseRankBean {
    private int resultCode;
    /**
     * Null until set; for the current user only gameCount is kept, with no profit or rank field.
     */
    private CurrentUserRankingBean currentUserRanking;
    /**
     * Nothing here sorts the list; it keeps the order in which it was set.
     */
    private List<RankingListBean> rankingList;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public CurrentUserRankingBean getCurrentUserRanking() {
        return currentUserRanking;
    }

    public void setCurrentUserRanking(CurrentUserRankingBean currentUserRanking) {
        this.currentUserRanking = currentUserRanking;
    }

    public List<RankingListBean> getRankingList() {
        return rankingList;
    }

    public void setRankingList(List<RankingListBean> rankingList) {
        this.rankingList = rankingList;
    }

    public static class CurrentUserRankingBean {
        private int gameCount;

        public int getGameCount() {
            return gameCount;
        }

        public void setGameCount(int gameCount) {
            this.gameCount = gameCount;
        }
    }

    public static class RankingListBean {
        /**
         * Kept as a string, so leading zeros and any characters in it stay as given.
         */
        private String mobile;
        /**
         * An int, so profits are whole numbers and may be negative.
         */
        private int profit;
        /**
         * Reads 0 when unset.
         */
        private int gameCount;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getProfit() {
            return profit;
        }

        public void setProfit(int profit) {
            this.profit = profit;
        }

        public int getGameCount() {
            return gameCount;
        }

        public void setGameCount(int gameCount) {
            this.gameCount = gameCount;
        }
    }
}
