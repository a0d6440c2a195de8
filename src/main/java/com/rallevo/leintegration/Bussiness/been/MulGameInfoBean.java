/*
 * Holds a response with a message, a result code, one KlineGameInfoBean with a game's fee, ratio
 * and list settings, and a list of GetRankingTopFourBean entries. Both nested types are static
 * records with plain accessors, and the outer bean stores and returns references to them without
 * null checks or copies. Compared with the per-game record in KGameBean, this one adds maxcrit and
 * declares its lists as List rather than ArrayList, so any List implementation can be set.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

public class MulGameInfoBean {

    /**
     * Null until setKlineGameInfo is called; callers reading its fee fields must check it first.
     */
    private KlineGameInfoBean klineGameInfo;
    private String message;
    private int resultCode;
    /**
     * Because the field is named getRankingTopFour, its accessors become getGetRankingTopFour and
     * setGetRankingTopFour; it is null until set, and nothing here limits the list to four entries
     * or keeps it sorted.
     */
    private List<GetRankingTopFourBean> getRankingTopFour;

    public KlineGameInfoBean getKlineGameInfo() {
        return klineGameInfo;
    }

    public void setKlineGameInfo(KlineGameInfoBean klineGameInfo) {
        this.klineGameInfo = klineGameInfo;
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

    public List<GetRankingTopFourBean> getGetRankingTopFour() {
        return getRankingTopFour;
    }

    public void setGetRankingTopFour(List<GetRankingTopFourBean> getRankingTopFour) {
        this.getRankingTopFour = getRankingTopFour;
    }

    /**
     * Separate from KGameBean.KLineGameInfoListBean even though most fields match, so a change to
     * one is not reflected in the other.
     */
    public static class KlineGameInfoBean {

        private int clickNum;
        private int fee_ratio_type;
        private int fixedFee;
        private String gameId;
        private String name;
        private int fee_ratio_divisor;
        private int pl_ratio_type;
        private int pl_ratio_divisor;
        private int fee_ratio;
        private int feeType;
        /**
         * An integer list like bet_list and multiplier_list, kept by reference and null until set;
         * its length is not tied to the other lists.
         */
        private List<Integer> maxcrit;
        private List<Integer> bet_list;
        private List<Integer> multiplier_list;

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
        }

        public int getFee_ratio_type() {
            return fee_ratio_type;
        }

        public void setFee_ratio_type(int fee_ratio_type) {
            this.fee_ratio_type = fee_ratio_type;
        }

        public int getFixedFee() {
            return fixedFee;
        }

        public void setFixedFee(int fixedFee) {
            this.fixedFee = fixedFee;
        }

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFee_ratio_divisor() {
            return fee_ratio_divisor;
        }

        public void setFee_ratio_divisor(int fee_ratio_divisor) {
            this.fee_ratio_divisor = fee_ratio_divisor;
        }

        public int getPl_ratio_type() {
            return pl_ratio_type;
        }

        public void setPl_ratio_type(int pl_ratio_type) {
            this.pl_ratio_type = pl_ratio_type;
        }

        public int getPl_ratio_divisor() {
            return pl_ratio_divisor;
        }

        public void setPl_ratio_divisor(int pl_ratio_divisor) {
            this.pl_ratio_divisor = pl_ratio_divisor;
        }

        public int getFee_ratio() {
            return fee_ratio;
        }

        public void setFee_ratio(int fee_ratio) {
            this.fee_ratio = fee_ratio;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public List<Integer> getMaxcrit() {
            return maxcrit;
        }

        public void setMaxcrit(List<Integer> maxcrit) {
            this.maxcrit = maxcrit;
        }

        public List<Integer> getBet_list() {
            return bet_list;
        }

        public void setBet_list(List<Integer> bet_list) {
            this.bet_list = bet_list;
        }

        public List<Integer> getMultiplier_list() {
            return multiplier_list;
        }

        public void setMultiplier_list(List<Integer> multiplier_list) {
            this.multiplier_list = multiplier_list;
        }
    }

    /**
     * Five plain fields stored as given; nothing orders the rows by critScore or by any other
     * field.
     */
    public static class GetRankingTopFourBean {

        private int bet_seq;
        private int critScore;
        /**
         * Spelled lastOpreate, and the accessors keep that spelling, so renaming the field changes
         * getLastOpreate and the name any field-based mapper expects.
         */
        private int lastOpreate;
        /**
         * Held as a string, so leading zeros and symbols survive; its format is not checked.
         */
        private String mobile;
        private String userId;

        public int getBet_seq() {
            return bet_seq;
        }

        public void setBet_seq(int bet_seq) {
            this.bet_seq = bet_seq;
        }

        public int getCritScore() {
            return critScore;
        }

        public void setCritScore(int critScore) {
            this.critScore = critScore;
        }

        public int getLastOpreate() {
            return lastOpreate;
        }

        public void setLastOpreate(int lastOpreate) {
            this.lastOpreate = lastOpreate;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
