/*
 * Holds a response made of a message, an integer result code and one nested RecommendProductBean,
 * all set and read through plain accessors with no checks. The outer bean keeps only a reference
 * to the nested record, so getRecommendProduct returns null until setRecommendProduct is called,
 * and callers must check before reading its fields.
 */
package com.rallevo.leintegration.Bussiness.been;

public class FiveGameDBBean {

    /**
     * Null until set; no accessor here swaps in an empty string.
     */
    private String message;
    private RecommendProductBean recommendProduct;
    /**
     * Defaults to 0 when never set, so this class alone can't tell a real 0 from an unset code.
     */
    private int resultCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public RecommendProductBean getRecommendProduct() {
        return recommendProduct;
    }

    public void setRecommendProduct(RecommendProductBean recommendProduct) {
        this.recommendProduct = recommendProduct;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Static nested, so it can be built without an outer instance; the outer bean stores whatever
     * instance is passed in, and a change made through either reference is seen by both.
     */
    public static class RecommendProductBean {

        private int currentBuyCount;
        private String headImage;
        private int productId;
        private String productName;
        private int productPeriod;
        private int productPrice;
        private int singlePoint;
        private int spellbuyProductId;
        /**
         * Kept as raw text; nothing here parses or checks its format, so any string, or null, is
         * stored as given.
         */
        private String spellbuyStartDate;

        public int getCurrentBuyCount() {
            return currentBuyCount;
        }

        public void setCurrentBuyCount(int currentBuyCount) {
            this.currentBuyCount = currentBuyCount;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public int getProductId() {
            return productId;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getProductPeriod() {
            return productPeriod;
        }

        public void setProductPeriod(int productPeriod) {
            this.productPeriod = productPeriod;
        }

        public int getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(int productPrice) {
            this.productPrice = productPrice;
        }

        public int getSinglePoint() {
            return singlePoint;
        }

        public void setSinglePoint(int singlePoint) {
            this.singlePoint = singlePoint;
        }

        public int getSpellbuyProductId() {
            return spellbuyProductId;
        }

        public void setSpellbuyProductId(int spellbuyProductId) {
            this.spellbuyProductId = spellbuyProductId;
        }

        public String getSpellbuyStartDate() {
            return spellbuyStartDate;
        }

        public void setSpellbuyStartDate(String spellbuyStartDate) {
            this.spellbuyStartDate = spellbuyStartDate;
        }
    }
}
