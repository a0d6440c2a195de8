/*
 * Holds one response about trading games: a result code, a message and a help URL, plus a list of
 * per-game entries. Each entry carries fee and ratio settings, a price multiplier, and lists of
 * bet values and multiplier values. The outer bean holds only a reference to that list. Each
 * TradingGameInfoListBean is a separate holder with no logic, so no rule linking the fee and ratio
 * fields is enforced here. Getters return the stored references as they are.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.ArrayList;
import java.util.List;

public class TradeGameBean {

    private String helpUrl;
    private String message;
    /**
     * An int defaults to 0, so an instance that was never filled reports resultCode 0, the same as
     * a response that set 0 on purpose.
     */
    private int resultCode;
    /**
     * Stays null until setTradingGameInfoList is called, so callers that iterate it must handle
     * null as well as an empty list.
     */
    private List<TradingGameInfoListBean> tradingGameInfoList;

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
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
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<TradingGameInfoListBean> getTradingGameInfoList() {
        return tradingGameInfoList;
    }

    public void setTradingGameInfoList(List<TradingGameInfoListBean> tradingGameInfoList) {
        this.tradingGameInfoList = tradingGameInfoList;
    }

    /**
     * Static nested, so it can be created without an enclosing TradeGameBean. The getters and
     * setters mirror the underscored field names exactly.
     */
    public static class TradingGameInfoListBean {

        private int feeType;
        private int fee_ratio;
        /**
         * Kept as a separate int from fee_ratio. Nothing in this class combines the two, and an
         * unset divisor reads as 0.
         */
        private int fee_ratio_divisor;
        private int fee_ratio_type;
        private int fixedFee;
        private String gameId;
        private String id;
        private int pl_ratio_divisor;
        private int pl_ratio_type;
        /**
         * Declared with the concrete ArrayList type, so a caller of the setter must pass an
         * ArrayList rather than any List. Unset, it is null.
         */
        private ArrayList<Integer> bet_list;
        private ArrayList<Integer> multiplier_list;
        private int price_multiplier;

        public int getPrice_multiplier() {
            return price_multiplier;
        }

        public void setPrice_multiplier(int price_multiplier) {
            this.price_multiplier = price_multiplier;
        }

        public int getFeeType() {
            return feeType;
        }

        public void setFeeType(int feeType) {
            this.feeType = feeType;
        }

        public int getFee_ratio() {
            return fee_ratio;
        }

        public void setFee_ratio(int fee_ratio) {
            this.fee_ratio = fee_ratio;
        }

        public int getFee_ratio_divisor() {
            return fee_ratio_divisor;
        }

        public void setFee_ratio_divisor(int fee_ratio_divisor) {
            this.fee_ratio_divisor = fee_ratio_divisor;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPl_ratio_divisor() {
            return pl_ratio_divisor;
        }

        public void setPl_ratio_divisor(int pl_ratio_divisor) {
            this.pl_ratio_divisor = pl_ratio_divisor;
        }

        public int getPl_ratio_type() {
            return pl_ratio_type;
        }

        public void setPl_ratio_type(int pl_ratio_type) {
            this.pl_ratio_type = pl_ratio_type;
        }

        public ArrayList<Integer> getBet_list() {
            return bet_list;
        }

        public void setBet_list(ArrayList<Integer> bet_list) {
            this.bet_list = bet_list;
        }

        public ArrayList<Integer> getMultiplier_list() {
            return multiplier_list;
        }

        public void setMultiplier_list(ArrayList<Integer> multiplier_list) {
            this.multiplier_list = multiplier_list;
        }
    }
}
