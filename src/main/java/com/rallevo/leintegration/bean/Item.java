package com.rallevo.leintegration.bean;

/**
 * One card of the easy-buy gallery: its banner image and a name.
 */
public class Item {
    private int img;
    private String name;

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
