package com.drarovio.capable.mycapable.event;

/**
 * 公告列表的错误回调: the answer's code and message, and the tag of the request (type).
 */
public class NoticeErrorEvent {
    private Long code;
    private String msg;
    private String type;

    public NoticeErrorEvent(Long code, String msg, String type) {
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
