/*
 * Carries the WeChat profile fields handed in at construction; of the seven, only the nickname can
 * be read back through a getter.
 */
package com.drarovio.capable.mycapable.event;

/**
 * 微信登录返回的微信用户资料
 */
public class WXLoginEvent {
    private String nickName;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String openid;

    /**
     * Values are stored as given, with no null or format checks.
     */
    public WXLoginEvent(String nickName, String sex, String city, String province, String country, String headimgurl, String openid) {
        this.nickName = nickName;
        this.sex = sex;
        this.city = city;
        this.province = province;
        this.country = country;
        this.headimgurl = headimgurl;
        this.openid = openid;
    }

    public String getNickName() {
        return nickName;
    }
}
