/*
 * Holds the advertisement reply: a result code, a message and a list of entries, each with an
 * image address, a link and a remark, all read and written through plain getters and setters.
 */
package com.rallevo.leintegration.bean;

import java.util.List;

/**
 * QueryAdvertisment 的返回：轮播图/弹窗广告列表
 */
public class BannerBean {

    private int resultCode;
    private String message;
    /**
     * Null until setAdvertismentList is called; an empty list and no list are different cases.
     */
    private List<AdvertismentListBean> advertismentList;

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

    public List<AdvertismentListBean> getAdvertismentList() {
        return advertismentList;
    }

    public void setAdvertismentList(List<AdvertismentListBean> advertismentList) {
        this.advertismentList = advertismentList;
    }

    /**
     * Static nested class, so entries can be created on their own without an enclosing BannerBean.
     */
    public static class AdvertismentListBean {
        private String imageUrl;
        /**
         * 点击后跳转的地址，jump://module=... 或网页地址
         */
        private String linkAddr;
        /**
         * Free text carried with the entry; nothing here interprets it.
         */
        private String remark;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLinkAddr() {
            return linkAddr;
        }

        public void setLinkAddr(String linkAddr) {
            this.linkAddr = linkAddr;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
