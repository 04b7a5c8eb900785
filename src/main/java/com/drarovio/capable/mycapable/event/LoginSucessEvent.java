/*
 * Declares code and msg with no constructor or accessors; both start null.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 登入成功后传递信息Bus类型
 */
public class LoginSucessEvent {
    String code;
    String msg;
}
