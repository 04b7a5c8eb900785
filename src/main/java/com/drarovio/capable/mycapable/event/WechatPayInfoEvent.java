/*
 * Carries seven payment strings (sign, prepay id, partner id, app id, package value, timestamp and
 * nonce), set once in the constructor and read back through getters.
 */
package com.drarovio.capable.mycapable.event;

public class WechatPayInfoEvent {

    String sign;
    String prepayId;
    String partnerId;
    String appId;
    String packageValue;
    String timeStamp;
    String nonceStr;

    /**
     * All seven parameters are strings, so swapping two arguments at a call site still compiles;
     * keep this exact order.
     */
    public WechatPayInfoEvent(String sign, String prepayId, String partnerId, String appId, String packageValue, String timeStamp, String nonceStr) {
        this.sign = sign;
        this.prepayId = prepayId;
        this.partnerId = partnerId;
        this.appId = appId;
        this.packageValue = packageValue;
        this.timeStamp = timeStamp;
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    /**
     * The timestamp stays a string and is returned unparsed and unchecked.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }
}
