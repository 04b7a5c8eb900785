package com.drarovio.capable.mycapable.bean;

/**
 * One tile of the home page: its name and icon.
 */
public class ItemBean {
    private String name;
    private int img;

    public ItemBean(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }
}
