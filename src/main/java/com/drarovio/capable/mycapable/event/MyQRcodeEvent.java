/*
 * Holds an answer's code, message and data strings exactly as passed to the constructor. All three
 * are read-only afterwards, and any of them may be null.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 我的二维码: the text the code is drawn from (data).
 */
public class MyQRcodeEvent {
    private String code;
    private String msg;
    private String data;

    public MyQRcodeEvent(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
