/*
 * Holds the goods-detail reply: a result code, a message and one goods item with name, image and
 * integer price, with no logic.
 */
package com.rallevo.leintegration.bean;

/**
 * QueryShopGoods 的返回：商品详情
 */
public class ShopGoodsBean {

    private int resultCode;
    private String message;
    /**
     * A single goods object, not a list; it stays null when the reply has none.
     */
    private GoodsBean goods;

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

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public static class GoodsBean {
        private String name;
        private String image;
        /**
         * Integer price, stored as received with no unit conversion.
         */
        private int price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
