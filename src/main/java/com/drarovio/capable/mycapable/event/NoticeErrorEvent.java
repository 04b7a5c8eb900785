package com.drarovio.capable.mycapable.event;

/**
 * 公告列表的错误回调: the answer's code and message, and the tag of the request (type).
 */
public class NoticeErrorEvent extends ServiceSelectListError {

    public NoticeErrorEvent(Long code, String msg, String type) {
        super(code, msg, type);
    }
}
