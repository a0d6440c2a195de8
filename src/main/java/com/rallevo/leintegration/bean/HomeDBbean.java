/*
 * Holds one reply listing home-page products: a result code, a message and a list of product rows,
 * each field a plain value with a getter and setter and no checks. Until a setter runs, the int
 * fields read 0 and the String and list fields read null, so callers must check the list for null
 * before walking it.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * IndexProducts 的返回：首页夺宝商品
 */
public class HomeDBbean {

    private int resultCode;
    private String message;
    /**
     * The getter returns this list itself, not a copy, so changes made through it show up in the
     * bean, and it is null when no list was set.
     */
    private List<IndexproductsBean> indexproducts;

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

    public List<IndexproductsBean> getIndexproducts() {
        return indexproducts;
    }

    public void setIndexproducts(List<IndexproductsBean> indexproducts) {
        this.indexproducts = indexproducts;
    }

    /**
     * One product row. Both counts are ints, so a ratio of them must be computed in floating
     * point; 30 / 100 in int arithmetic truncates to 0.
     */
    public static class IndexproductsBean {
        private int spellbuyProductId;
        private String productName;
        private String headImage;
        /**
         * 总次数
         */
        private int productPrice;
        /**
         * 已参与次数
         */
        private int currentBuyCount;

        public int getSpellbuyProductId() {
            return spellbuyProductId;
        }

        public void setSpellbuyProductId(int spellbuyProductId) {
            this.spellbuyProductId = spellbuyProductId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public int getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(int productPrice) {
            this.productPrice = productPrice;
        }

        public int getCurrentBuyCount() {
            return currentBuyCount;
        }

        public void setCurrentBuyCount(int currentBuyCount) {
            this.currentBuyCount = currentBuyCount;
        }
    }
}
