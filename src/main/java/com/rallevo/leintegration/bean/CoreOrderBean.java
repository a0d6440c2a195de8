/*
 * Holds the shop order reply: a result code, a message and a list of orders, each with a goods
 * name, an image address, a count, the total paid, a status code and the express company and
 * number.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryShopOrder 的返回：商城兑换订单
 */
public class CoreOrderBean {

    private int resultCode;
    private String message;
    /**
     * Null until set.
     */
    private List<OrderListBean> orderList;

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

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public static class OrderListBean {
        private String goodsName;
        private String goodsImage;
        private int goodsCount;
        /**
         * Stored as given; nothing here derives it from goodsCount or a unit price.
         */
        private int totalPay;
        /**
         * "2" 表示已发货
         */
        private String status;
        /**
         * Null until set.
         */
        private String expressCompany;
        private String expressNo;

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(String goodsImage) {
            this.goodsImage = goodsImage;
        }

        public int getGoodsCount() {
            return goodsCount;
        }

        public void setGoodsCount(int goodsCount) {
            this.goodsCount = goodsCount;
        }

        public int getTotalPay() {
            return totalPay;
        }

        public void setTotalPay(int totalPay) {
            this.totalPay = totalPay;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getExpressNo() {
            return expressNo;
        }

        public void setExpressNo(String expressNo) {
            this.expressNo = expressNo;
        }
    }
}
