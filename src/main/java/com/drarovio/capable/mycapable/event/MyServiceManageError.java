package com.drarovio.capable.mycapable.event;

/**
 * 劳务管理列表、上下架、删除的结果: the answer's code and message, and the tag of the request (type).
 */
public class MyServiceManageError extends ServiceSelectListError {

    public MyServiceManageError(Long code, String msg, String type) {
        super(code, msg, type);
    }
}
