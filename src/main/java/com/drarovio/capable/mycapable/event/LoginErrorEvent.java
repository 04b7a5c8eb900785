package com.drarovio.capable.mycapable.event;

/**
 * 登录的错误回调: the answer's code and message, and the tag of the request (type).
 */
public class LoginErrorEvent extends ServiceSelectListError {

    public LoginErrorEvent(Long code, String msg, String type) {
        super(code, msg, type);
    }
}
