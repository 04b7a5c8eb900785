package com.drarovio.capable.mycapable.event;

/**
 * 项目列表、上下架、删除的结果: the answer's code and message, and the tag of the request (type).
 */
public class ProjectListErrorEvent {
    private Long code;
    private String msg;
    private String type;

    public ProjectListErrorEvent(Long code, String msg, String type) {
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
