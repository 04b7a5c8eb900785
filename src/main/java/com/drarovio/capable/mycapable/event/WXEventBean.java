/*
 * Exposes the profile fields read-only. There is no constructor or setter, so every field stays
 * null until set by reflection.
 */
package com.drarovio.capable.mycapable.event;

/**
 * The WeChat user's profile, as WeChat's OAuth user-info answer gives it (Gson fills it).
 */
public class WXEventBean {
    private String nickname;
    private String sex;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String openid;
    private String unionid;

    /**
     * getNickName reads the lowercase nickname field. When filled by reflection, the field name,
     * not the getter's name, has to match the JSON key.
     */
    public String getNickName() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
