package com.drarovio.capable.mycapable.event;

/**
 * A release upload that got no answer (code = the upload type, as the release screens read it),
 * or a failed request of ProjectSubmitAPI / ProvinceListAPI (code = the server's code).
 */
public class ReleaseErrorEvent {
    private String code;
    private String msg;

    public ReleaseErrorEvent(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
