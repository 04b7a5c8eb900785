/*
 * Pairs a response code string with a JSONArray result; both are fixed at construction and
 * returned by reference through getters.
 */
package com.drarovio.capable.mycapable.event;

import org.json.JSONArray;

/**
 * 轮播图Bus类
 */

public class MyBannerEvent {
    String code;
    JSONArray result;

    public MyBannerEvent(String code, JSONArray result) {
        this.code = code;
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public JSONArray getResult() {
        return result;
    }

}
