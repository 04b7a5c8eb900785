package com.drarovio.capable.mycapable.base;

/**
 * An error answer posted on EventBus: the server's (or the device's) code and message.
 */
public class BasicErrorEvent {

    private Long code;
    private String msg;

    public BasicErrorEvent(Long code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
