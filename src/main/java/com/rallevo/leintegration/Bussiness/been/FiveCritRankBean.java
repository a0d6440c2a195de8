/*
 * Holds the five-player score ranking reply: an integer resultCode and a list of entries, each
 * pairing a mobile number with an integer critScore.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

/**
 * 五人游戏积分排行(FivePlayerStrickRanking)
 */
public class FiveCritRankBean {

    private int resultCode;
    /**
     * Entries keep the reply's order; nothing here sorts them by critScore.
     */
    private List<GameUserlistBean> gameUserlist;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public List<GameUserlistBean> getGameUserlist() {
        return gameUserlist;
    }

    public void setGameUserlist(List<GameUserlistBean> gameUserlist) {
        this.gameUserlist = gameUserlist;
    }

    public static class GameUserlistBean {
        private String mobile;
        /**
         * critScore is an int, so it reads 0 when the reply leaves it out.
         */
        private int critScore;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getCritScore() {
            return critScore;
        }

        public void setCritScore(int critScore) {
            this.critScore = critScore;
        }
    }
}
