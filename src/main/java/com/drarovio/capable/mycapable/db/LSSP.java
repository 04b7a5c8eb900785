/*
 * Gives static getters and setters for the user's profile, tokens, status flags and location, each
 * bound to one key from CM. Values kept in SharedPreferences go through SPHelper, so SPHelper.init
 * must have run first. Values kept in ACache open the cache with ACache.get(LsApp.context) on
 * every call, so LsApp.context must be set. setPassword reads the saved account as its salt, so
 * setUserAccount must come before it.
 */
package com.drarovio.capable.mycapable.db;

import android.text.TextUtils;
import android.util.Base64;

import com.drarovio.capable.mycapable.LsApp;
import com.drarovio.capable.mycapable.config.CM;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Values are split across two stores: SharedPreferences through SPHelper, and ACache for tokens,
 * status flags, pay id, password digest and merchant id. A value must be read from the store it was
 * written to. Moving a key to the other store loses the values already saved under it.
 */
public class LSSP {

    // 获取用户账号
    public static String getUserAccount() {
        // Also read by digest as the password salt, so changing the saved account makes later
        // setPassword calls produce a different digest for the same password.
        return SPHelper.getString(CM.USER_ACCOUNT, "");
    }



    //设置会员头衔
    public static void setVipName(String vipName) {
        SPHelper.save(CM.USER_VIP_NAME, vipName);
    }

    //获取会员头衔
    public static String getVipName() {
        return SPHelper.getString(CM.USER_VIP_NAME, "");
    }



    //设置会员id
    public static void setVipId(String vipId) {
        SPHelper.save(CM.USER_VIP_ID, vipId);
    }

    //获取会员id
    public static String getVipId() {
        return SPHelper.getString(CM.USER_VIP_ID, "");
    }

    //设置email
    public static void setEmail(String email) {
        SPHelper.save(CM.USER_EMAIL, email);
    }


    //获取推广码
    public static String getNominateCode() {
        return SPHelper.getString(CM.USER_NOMINATE_CODE, "");
    }

    //设置推广码
    public static void setNominateCode(String nominateCode) {
        SPHelper.save(CM.USER_NOMINATE_CODE, nominateCode);
    }


    //获取email
    public static String getEmail() {
        return SPHelper.getString(CM.USER_EMAIL, "");
    }

    //获取IdentityCard
    public static String getIdentityCard() {
        return SPHelper.getString(CM.USER_IdentityCard, "");
    }

    //设置IdentityCard
    public static void setIdentityCard(String IdentityCard) {
        SPHelper.save(CM.USER_IdentityCard, IdentityCard);
    }

    //获取折扣
    public static String getDiscount() {
        // The discount is kept as a string, so callers that need a number must parse it, and they
        // get "" when none was saved.
        return SPHelper.getString(CM.USER_IDISCOUNT, "");
    }

    //设置折扣
    public static void setDiscount(String discount) {
        SPHelper.save(CM.USER_IDISCOUNT, discount);
    }


    /**
     * Stores the balance as text under CM.USER_MONEY; getMoney returns "" until this is called.
     */
    public static void setMoney(String money) {
        SPHelper.save(CM.USER_MONEY, money);
    }

    //获取money
    public static String getMoney() {
        return SPHelper.getString(CM.USER_MONEY, "");
    }

    // 设置用户账号
    public static void setUserAccount(String account) {
        SPHelper.save(CM.USER_ACCOUNT, account);
    }

    // 获取用户名
    public static String getUserName() {
        return SPHelper.getString(CM.USER_NAME, "");
    }

    // 设置用户名
    public static void setUserName(String name) {
        SPHelper.save(CM.USER_NAME, name);
    }

    // 获取用户性别
    public static String getUserSex() {
        return SPHelper.getString(CM.USER_SEX, "");
    }

    // 设置用户性别
    public static void setUserSex(String sex) {
        SPHelper.save(CM.USER_SEX, sex);
    }

    // 获取用户头像
    public static String getUserHead() {
        return SPHelper.getString(CM.USER_HEAD_URL, "");
    }

    // 设置用户头像
    public static void setUserHead(String headUrl) {
        SPHelper.save(CM.USER_HEAD_URL, headUrl);
    }



    public static String getAccessToken() {
        // Tokens are read from ACache, not SharedPreferences, so SPHelper.removeSP cannot clear
        // them.
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.ACCESS_TOKEN);
    }

    /**
     *  access_token
     */
    public static void setAccessToken(String accessToken) {
        ACache aCache = ACache.get(LsApp.context);
        // put replaces any token saved earlier under the same key.
        aCache.put(CM.ACCESS_TOKEN, accessToken);
    }

    /**
     *  refresh_token
     */
    public static String getRefreshToken() {
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.REFRESH_TOKEN);
    }
    /**
     *  refresh_token
     */
    public static void setRefreshToken(String refresh_token) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.REFRESH_TOKEN, refresh_token);
    }

    /**
     * 获取token_type
     */
    public static String getTokenType() {
        ACache aCache = ACache.get(LsApp.context);
        // The key text is "tokenType", as defined by CM.TAOKEN_TYPE.
        return aCache.getAsString(CM.TAOKEN_TYPE);
    }

    /**
     * 设置 token_type
     */
    public static void setTokenType(String tokenType) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.TAOKEN_TYPE, tokenType);
    }


    /**
     *  获取认证
     */
    public static String getAuthorization() {
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.AUTHORIZATION);
    }
    /**
     *  认证
     */
    public static void setAuthorization(String authorization) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.AUTHORIZATION, authorization);
    }

    /**
     *  获取登录状态
     */
    public static String getLoginStatus() {
        ACache aCache = ACache.get(LsApp.context);
        // Login status is kept as a string, so callers compare it by its text rather than as a
        // boolean.
        return aCache.getAsString(CM.LOGIN_STATUS);
    }

    /**
     *  登录状态
     */
    public static void setLoginStatus(String loginStatus) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.LOGIN_STATUS, loginStatus);
    }


    /**
     * 获取协议状态
     */
    public static String getAgreeStatus() {
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.AGREE_STATUS);
    }

    /**
     * 设置协议状态
     */
    public static void setAgreeStatus(String agreeStatus) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.AGREE_STATUS, agreeStatus);
    }

    /**
     *  获取appid
     */
    public static String getAppid() {
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.APPID);
    }
    /**
     *  appid
     */
    public static void setAppid(String appid) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.APPID, appid);
    }

    /**
     *  获取设备状态
     */
    public static String getDeviceStatus() {
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.deviceStatus);
    }

    /**
     *  设备状态
     */
    public static void setDeviceStatus(String deviceStatus) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.deviceStatus, deviceStatus);
    }

    /**
     *  获取人力服务状态
     */
    public static String getlabourServiceStatus() {
        ACache aCache = ACache.get(LsApp.context);
        return aCache.getAsString(CM.labourServiceStatus);
    }

    /**
     *  人力服务状态
     */
    public static void setLabourServiceStatus(String labourServiceStatus) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.labourServiceStatus, labourServiceStatus);
    }


    /**
     *  获取支付ID
     */
    public static String getPayId() {
        ACache aCache = ACache.get(LsApp.context);
        // The pay id shares the ACache store with the tokens, unlike most profile fields, which
        // are kept in SharedPreferences.
        return aCache.getAsString(CM.USER_PAYID);
    }

    /**
     *  支付id
     */
    public static void setPayId(String payId) {
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.USER_PAYID, payId);
    }

    /**
     *  获取密码
     */
    public static String getPassword() {
        ACache aCache = ACache.get(LsApp.context);
        // Returns what setPassword stored: either the Base64 digest, or the empty or null value
        // exactly as it was given.
        return aCache.getAsString(CM.USER_PASSWPORD);
    }

    /**
     *  密码: only a salted digest is kept, since the screens ask no more than whether one is set.
     */
    public static void setPassword(String password) {
        ACache aCache = ACache.get(LsApp.context);
        // Null or empty input is stored as given, so a reader can still tell that no password is
        // set. Anything else is replaced by its digest before it reaches the cache.
        aCache.put(CM.USER_PASSWPORD, TextUtils.isEmpty(password) ? password : digest(password));
    }

    /** SHA-256 of the password, salted with the account it belongs to. */
    private static String digest(String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // The account bytes go into the hash before the password bytes, so the same password
            // under two accounts gives two different digests. Both are encoded as UTF-8, so the
            // result does not depend on the device's default charset.
            sha.update(getUserAccount().getBytes(StandardCharsets.UTF_8));
            // SHA-256 yields 32 bytes, which Base64 turns into 44 characters; NO_WRAP keeps a line
            // break out of the stored string.
            return Base64.encodeToString(sha.digest(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this path is not expected. Wrapping the
            // error in an unchecked exception spares setPassword a throws clause.
            throw new IllegalStateException(e);
        }
    }


    //获取wx access token
    public static String getWxAccessToken(){
        // The wx access token lives in SharedPreferences, unlike the access token in ACache, and
        // defaults to "" when it was never set.
        return SPHelper.getString(CM.WXACCESSTOKEN,"");
    }

    //设置wx access token
    public static void setWxAccessToken(String wxAccessToken){
        SPHelper.save(CM.WXACCESSTOKEN,wxAccessToken);
    }

    //获取商户id
    public static String getUserId(){
        ACache aCache = ACache.get(LsApp.context);
        // Reads the value stored under CM.MERCHANTID in ACache; setUserId writes the same key.
        return aCache.getAsString(CM.MERCHANTID);
    }

    //设置商户id
    public static void setUserId(String merchantId){
        ACache aCache = ACache.get(LsApp.context);
        aCache.put(CM.MERCHANTID,merchantId);
    }

    //设置纬度
    public static void setLatitude(String latitude){
        // Coordinates are saved as strings, so they keep whatever text the caller passes;
        // getLatitude returns "" before the first save.
        SPHelper.save(CM.latitude,latitude);
    }

    //获取纬度
    public static String getLatitude(){
        return SPHelper.getString(CM.latitude,"");
    }

    //设置经度
    public static void setLongitude(String longitude){
        SPHelper.save(CM.longitude,longitude);
    }

    //获取经度
    public static String getLongitude(){
        return SPHelper.getString(CM.longitude,"");
    }

    //设置城市
    public static void setCity(String city){
        SPHelper.save(CM.city,city);
    }

    //获取城市
    public static String getCity(){
        return SPHelper.getString(CM.city,"");
    }

    //设置区
    public static void setDistrict(String district){
        // Writes CM.district, the key that getDistrict reads further down.
        SPHelper.save(CM.district,district);
    }

//获取街道
    public static String getStreet(){
        return SPHelper.getString(CM.street,"");
    }

    //设置街道
    public static void setStreet(String street){
        SPHelper.save(CM.street,street);
    }

    //获取城镇
    public static String getTown(){
        return SPHelper.getString(CM.town,"");
    }

    //设置城镇
    public static void setTown(String town){
        SPHelper.save(CM.town,town);
    }

    //获取区域
    public static String getDistrict(){
        return SPHelper.getString(CM.district,"");
    }

    //获取通知权限
    public static int getNotifyPermission(){
        // Returns 0 when the flag was never saved, because the default is passed here rather than
        // taken from SPHelper's defaultInt.
        return SPHelper.getInt(CM.NOTIFY_PERMISSION,0);
    }

    //设置通知权限
    public static void setNotifyPermission(int notifyPermission){
        SPHelper.save(CM.NOTIFY_PERMISSION,notifyPermission);
    }

    //获取微信openId
    public static String getOpenid(){
        // The one-argument getString falls back to SPHelper's defaultString, which
        // setDefaultString can change, whereas most getters here pass "" explicitly.
        return SPHelper.getString(CM.OPENID);
    }

    //设置微信openId
    public static void setOpenid(String openid){
        SPHelper.save(CM.OPENID,openid);
    }

    //获取微信unionid
    public static String getUnionid(){
        // Reads the key text "setUnionid" held in CM.UNIONID.
        return SPHelper.getString(CM.UNIONID);
    }

    //设置微信unionid
    public static void setUnionid(String unionid){
        SPHelper.save(CM.UNIONID,unionid);
    }

    //获取手机号
    public static String getUserPhone(){
        // Like getOpenid, this relies on SPHelper's current defaultString when no phone number was
        // saved.
        return SPHelper.getString(CM.USER_PHONE);
    }

    //设置手机号
    public static void setUserPhone(String userPhone){
        SPHelper.save(CM.USER_PHONE,userPhone);
    }



}
