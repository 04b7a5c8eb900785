package com.drarovio.capable.mycapable.bean;

/**
 * One row of my referral counts: its label and value.
 */
public class MyRecomendBean {
    private String name;
    private String value;

    public MyRecomendBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
