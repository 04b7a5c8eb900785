/*
 * Holds whether the membership payment succeeded, plus its message. Both fields are set once in
 * the constructor and only read afterwards.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 开通会员的支付结果
 */
public class BuyMenbersStatusEvent {
    private boolean success;
    private String msg;

    public BuyMenbersStatusEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
