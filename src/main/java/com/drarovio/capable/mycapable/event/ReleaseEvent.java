package com.drarovio.capable.mycapable.event;

/**
 * A release upload's answer: the server's code and message, and the upload type the screen passed
 * to UploadPictureUitls.uploadFile ("1" project, "2" device), which each screen filters on.
 */
public class ReleaseEvent {
    private String code;
    private String success;
    private String msg;
    private String type;

    public ReleaseEvent(String code, String success, String msg) {
        this(code, success, msg, "");
    }

    public ReleaseEvent(String code, String success, String msg, String type) {
        this.code = code;
        this.success = success;
        this.msg = msg;
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        return type;
    }
}
