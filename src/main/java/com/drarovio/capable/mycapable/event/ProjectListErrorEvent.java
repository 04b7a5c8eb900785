package com.drarovio.capable.mycapable.event;

/**
 * 项目列表、上下架、删除的结果: the answer's code and message, and the tag of the request (type).
 */
public class ProjectListErrorEvent extends ServiceSelectListError {

    public ProjectListErrorEvent(Long code, String msg, String type) {
        super(code, msg, type);
    }
}
