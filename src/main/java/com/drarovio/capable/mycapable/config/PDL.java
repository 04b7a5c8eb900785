/*
 * Holds public, non-final static strings: storage paths fixed when the class loads, file names,
 * and preference key names. Most of the keys share their text with CM's keys, so a value saved
 * under one class's key is read back under the other's.
 */
package com.drarovio.capable.mycapable.config;

import android.os.Environment;

public class PDL {
    /**
     * The map folder here is PDL_map, unlike CM's chargeMap, so the two classes point at different
     * directories.
     */
    public static String SAVED_MAP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDL_map/";
    public static String SAVED_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/photo/" + System.currentTimeMillis() + ".jpg";
    public static String MapFile = "custom_config.json";
    public static String CookiesFile = "cookiesFile";
    public static String Cookies = "cookies";
    public static String ACCESSTOKEN = "accessToken";
    public static String WXACCESSTOKEN = "wxAccessToken";
    public static String MERCHANTID = "merchantId";
    public static String TEMPMERCHANTID = "tempMerchantId";
    public static String USERNAME = "userName";
    public static String USERPHONE = "userPhone";
    public static String USER_HEAD_URL = "user_head_url";
    public static String NOTIFY_PERMISSION = "notify_permission";
    public static int NOTIFY_PERMISSION_STATE = 1;
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"; //微信appid
    public static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET"; //微信appsecret
    public static String CLIENT_ID = "YOUR_CLIENT_ID"; //服务端客户端id
    public static String CLIENT_SECRET = "YOUR_CLIENT_SECRET"; //服务端客户端密钥

}
