/*
 * Pairs an icon with a title for one grid item on the personal page.
 */
package com.rallevo.leintegration.bean;

/**
 * 个人页面选项：图标资源 id 和文字
 */
public class UserGridBean {

    /**
     * An Android resource id, not an image object.
     */
    private int img;
    private String title;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
