/*
 * Carries a notice's code, content, title and message, assigned once by the constructor and
 * returned by getters with no checks or conversion.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 通知具体内容Bus类
 */

public class NoticeDetailEvent {


    String code;
    String content;
    String title;
    String msg;

    public NoticeDetailEvent(String code, String content, String title, String msg) {
        this.code = code;
        this.content = content;
        this.title = title;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
