/*
 * Extends BaseBean with two strings, imgUrl and payCore, each stored and returned as given and
 * null until set.
 */
package com.rallevo.leintegration.bean;

public class ShopBean extends BaseBean{

    private String imgUrl;
    private String payCore;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPayCore() {
        return payCore;
    }

    public void setPayCore(String payCore) {
        this.payCore = payCore;
    }
}
