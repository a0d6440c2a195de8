/*
 * Holds a response with a message, a result code and a list of per-game records; each
 * KLineGameInfoListBean carries fee and ratio settings plus bet and multiplier lists. Values are
 * stored and returned unchanged with no computation, so any use of the ratio and divisor pairs
 * happens in the caller. The lists are kept by reference and stay null until set.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.ArrayList;
import java.util.List;

public class KGameBean {

    private String message;
    private int resultCode;
    /**
     * The field starts with a lowercase k while the accessors are getKLineGameInfoList and
     * setKLineGameInfoList, so code that maps by field name and code that maps by accessor name
     * see different spellings of this key.
     */
    private List<KLineGameInfoListBean> kLineGameInfoList;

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

    public List<KLineGameInfoListBean> getKLineGameInfoList() {
        return kLineGameInfoList;
    }

    public void setKLineGameInfoList(List<KLineGameInfoListBean> kLineGameInfoList) {
        this.kLineGameInfoList = kLineGameInfoList;
    }

    public static class KLineGameInfoListBean {

        private int clickNum;
        private int fee_ratio_type;
        /**
         * The boolean getter is isStop; the value defaults to false when never set.
         */
        private boolean stop;
        private int fixedFee;
        private String gameId;
        private String name;
        private int stockType;
        /**
         * A plain int that may be 0: if a caller divides by it, 0 throws ArithmeticException in
         * int arithmetic, and a small numerator truncates, for example 3 / 1000 gives 0.
         */
        private int fee_ratio_divisor;
        private int pl_ratio_type;
        /**
         * Same as fee_ratio_divisor: a plain int with no check against 0.
         */
        private int pl_ratio_divisor;
        private int fee_ratio;
        private int feeType;
        private ArrayList<Integer> bet_list;
        private ArrayList<Integer> multiplier_list;

        public int getStockType() {
            return stockType;
        }

        public void setStockType(int stockType) {
            this.stockType = stockType;
        }

        public boolean isStop() {
            return stop;
        }

        public void setStop(boolean stop) {
            this.stop = stop;
        }

        public int getClickNum() {
            return clickNum;
        }

        public void setClickNum(int clickNum) {
            this.clickNum = clickNum;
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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        /**
         * The parameter is named multiplier but is assigned to multiplier_list, and the passed
         * list is stored by reference.
         */
        public void setMultiplier_list(ArrayList<Integer> multiplier) {
            this.multiplier_list = multiplier;
        }
    }
}
