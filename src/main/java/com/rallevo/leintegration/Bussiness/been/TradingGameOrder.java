/*
 * Models open orders grouped by game. The top level holds a list of groups, and each group pairs a
 * gameId with its own list of order entries. Each entry records side, amount, multiplier, open
 * prices, commission, order type and open time. Two fields share the name gameOrderList, one per
 * level, with different element types, so the getter's declared type shows which level is in hand.
 * The classes only store and return references, and no field is derived from another.
 */
package com.rallevo.leintegration.Bussiness.been;

import java.util.List;

public class TradingGameOrder {

    /**
     * Null until set; each element is one game group, not a single order.
     */
    private List<GameOrderListBean> gameOrderList;

    public List<GameOrderListBean> getGameOrderList() {
        return gameOrderList;
    }

    public void setGameOrderList(List<GameOrderListBean> gameOrderList) {
        this.gameOrderList = gameOrderList;
    }

    /**
     * Static nested, so groups and their entries can be built without an enclosing
     * TradingGameOrder instance.
     */
    public static class GameOrderListBean {

        private String gameId;

        /**
         * Same name as the outer field, but this one holds individual order entries, not groups.
         */
        private List<GameOrderListShineBean> gameOrderList;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public List<GameOrderListShineBean> getGameOrderList() {
            return gameOrderList;
        }

        public void setGameOrderList(List<GameOrderListShineBean> gameOrderList) {
            this.gameOrderList = gameOrderList;
        }

        public static class GameOrderListShineBean {

            private int amount;
            private String buySell;
            private String id;
            private int multiplier;
            /**
             * Prices are float, which keeps about seven significant digits. For example,
             * 1234567.89 is stored as 1234567.875, so exact comparisons or money sums on these
             * values can drift.
             */
            private float openBidPrice;
            private String openClose;
            private int openCommision;
            private float openDealPrice;
            private int openOrderType;
            /**
             * A long, unlike the other numeric fields, so it holds values beyond the int range;
             * its unit is not fixed here.
             */
            private long openTime;

            private String orderId;

            /**
             * Stored independently; nothing in this class ties amount_seq to amount or
             * multiplier_seq to multiplier.
             */
            private int amount_seq;
            private int multiplier_seq;

            public int getAmount_seq() {
                return amount_seq;
            }

            public void setAmount_seq(int amount_seq) {
                this.amount_seq = amount_seq;
            }

            public int getMultiplier_seq() {
                return multiplier_seq;
            }

            public void setMultiplier_seq(int multiplier_seq) {
                this.multiplier_seq = multiplier_seq;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getBuySell() {
                return buySell;
            }

            public void setBuySell(String buySell) {
                this.buySell = buySell;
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

            public float getOpenBidPrice() {
                return openBidPrice;
            }

            public void setOpenBidPrice(float openBidPrice) {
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

            public float getOpenDealPrice() {
                return openDealPrice;
            }

            public void setOpenDealPrice(float openDealPrice) {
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
        }
    }
}
