/*
 * Holds one order under an outer result code and message. The nested order records both the
 * opening and the closing side: prices as doubles, commissions and order types as ints, and times
 * as longs. It also has amount, multiplier, their _seq counterparts, a buySell string and profit
 * figures. Every field sits behind a plain accessor with no checks or derived values, so nothing
 * here computes profit from the prices.
 */
package com.rallevo.leintegration.bean;

public class MoniOrderBean {

    private String message;
    /**
     * Null until setOrder runs; callers of getOrder need a null check before reading any price.
     */
    private OrderBean order;
    /**
     * A primitive int, so a result code never set reads 0, just like an explicit 0.
     */
    private int resultCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Static nested, so it can be built alone with new MoniOrderBean.OrderBean() and later
     * attached with setOrder.
     */
    public static class OrderBean {

        private int amount;
        /**
         * The accessor names copy the underscore exactly, e.g. getAmount_seq, so any name-based
         * mapping sees the property as amount_seq.
         */
        private int amount_seq;
        private String buySell;
        /**
         * Prices are doubles, which cannot store most decimal fractions exactly; 0.1 + 0.2 gives
         * 0.30000000000000004, so equality checks on prices need a tolerance.
         */
        private double closeBidPrice;
        /**
         * Commissions are ints while prices are doubles; mixing them in arithmetic promotes the
         * int to double.
         */
        private int closeCommision;
        private double closeDealPrice;
        private int closeOrderType;
        /**
         * closeTime and openTime are longs that read 0 until set, so an unset time and a stored 0
         * look the same.
         */
        private long closeTime;
        private String id;
        private int multiplier;
        private int multiplier_seq;
        private double openBidPrice;
        private String openClose;
        private int openCommision;
        private double openDealPrice;
        private int openOrderType;
        private long openTime;
        private String orderId;
        /**
         * profitLoss is an int, while profitLoss_ratio is a float holding about seven significant
         * digits; neither is recomputed from the prices, so each keeps whatever was last set.
         */
        private int profitLoss;
        private float profitLoss_ratio;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmount_seq() {
            return amount_seq;
        }

        public void setAmount_seq(int amount_seq) {
            this.amount_seq = amount_seq;
        }

        public String getBuySell() {
            return buySell;
        }

        public void setBuySell(String buySell) {
            this.buySell = buySell;
        }

        public double getCloseBidPrice() {
            return closeBidPrice;
        }

        public void setCloseBidPrice(double closeBidPrice) {
            this.closeBidPrice = closeBidPrice;
        }

        public int getCloseCommision() {
            return closeCommision;
        }

        public void setCloseCommision(int closeCommision) {
            this.closeCommision = closeCommision;
        }

        public double getCloseDealPrice() {
            return closeDealPrice;
        }

        public void setCloseDealPrice(double closeDealPrice) {
            this.closeDealPrice = closeDealPrice;
        }

        public int getCloseOrderType() {
            return closeOrderType;
        }

        public void setCloseOrderType(int closeOrderType) {
            this.closeOrderType = closeOrderType;
        }

        public long getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(long closeTime) {
            this.closeTime = closeTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMultiplier() {
            return multiplier;
        }

        public void setMultiplier(int multiplier) {
            this.multiplier = multiplier;
        }

        public int getMultiplier_seq() {
            return multiplier_seq;
        }

        public void setMultiplier_seq(int multiplier_seq) {
            this.multiplier_seq = multiplier_seq;
        }

        public double getOpenBidPrice() {
            return openBidPrice;
        }

        public void setOpenBidPrice(double openBidPrice) {
            this.openBidPrice = openBidPrice;
        }

        public String getOpenClose() {
            return openClose;
        }

        public void setOpenClose(String openClose) {
            this.openClose = openClose;
        }

        public int getOpenCommision() {
            return openCommision;
        }

        public void setOpenCommision(int openCommision) {
            this.openCommision = openCommision;
        }

        public double getOpenDealPrice() {
            return openDealPrice;
        }

        public void setOpenDealPrice(double openDealPrice) {
            this.openDealPrice = openDealPrice;
        }

        public int getOpenOrderType() {
            return openOrderType;
        }

        public void setOpenOrderType(int openOrderType) {
            this.openOrderType = openOrderType;
        }

        public long getOpenTime() {
            return openTime;
        }

        public void setOpenTime(long openTime) {
            this.openTime = openTime;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getProfitLoss() {
            return profitLoss;
        }

        public void setProfitLoss(int profitLoss) {
            this.profitLoss = profitLoss;
        }

        public float getProfitLoss_ratio() {
            return profitLoss_ratio;
        }

        public void setProfitLoss_ratio(float profitLoss_ratio) {
            this.profitLoss_ratio = profitLoss_ratio;
        }
    }
}
