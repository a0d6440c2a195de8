/*
 * Holds the home screen reply: a result code, a message and three lists holding news items of
 * NewsBean's item type, goods and course classifies. ShopCycleAdapter shows the goods entries as
 * carousel pages, reading their image, name and price.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryHome 的返回：资讯列表、商品列表和课程分类列表
 */
public class HomeBean {

    private int resultCode;
    private String message;
    /**
     * Uses NewsBean's nested item type, so the home reply and the news list share one item shape.
     */
    private List<NewsBean.InformationListBean> informationList;
    private List<GoodsListBean> goodsList;
    /**
     * Each of the three lists is null until set, independently of the others.
     */
    private List<ClassifyListBean> classifyList;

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

    public List<NewsBean.InformationListBean> getInformationList() {
        return informationList;
    }

    public void setInformationList(List<NewsBean.InformationListBean> informationList) {
        this.informationList = informationList;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<ClassifyListBean> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<ClassifyListBean> classifyList) {
        this.classifyList = classifyList;
    }

    /**
     * Static nested class, so goods entries can be created without an enclosing HomeBean.
     */
    public static class GoodsListBean {
        /**
         * Kept with the entry, though ShopCycleAdapter reads only the image, name and price.
         */
        private String id;
        private String name;
        /**
         * ShopCycleAdapter passes this address to Glide to load the carousel image.
         */
        private String image;
        /**
         * Price in points as an int; ShopCycleAdapter appends 积分, so 500 shows as 500积分, and an
         * unset price shows as 0积分.
         */
        private int price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

    /**
     * Classify summary for the home screen; unlike CourseClassify.KnowledgeListBean it has a name
     * instead of a title and no studied flag.
     */
    public static class ClassifyListBean {
        private String id;
        private String name;
        private String cover;
        /**
         * Whole units only, and 0 when unset.
         */
        private int totalReward;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getTotalReward() {
            return totalReward;
        }

        public void setTotalReward(int totalReward) {
            this.totalReward = totalReward;
        }
    }
}
