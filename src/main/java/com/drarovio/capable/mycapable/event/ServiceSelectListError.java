/*
 * Immutable holder of a Long code, a message and a type string. Unlike the other error classes
 * here, it does not extend BasicErrorEvent.
 */
package com.drarovio.capable.mycapable.event;

public class ServiceSelectListError {
    private Long code;
    private String msg;
    private String type;

    public ServiceSelectListError(Long code, String msg, String type) {
        this.code = code;
        this.msg = msg;
        this.type = type;
    }

    public Long getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
