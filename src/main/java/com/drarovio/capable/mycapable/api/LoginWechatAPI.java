/*
 * Posts the WeChat profile to /blade-login/wxLogin and branches on the reply's top-level code.
 * Code 200 is handled like the phone login: the inner data object yields either a LoginErrorEvent
 * or a LoginEvent. Any other code reads the optional profile fields from "result" and posts a
 * WXLoginEvent. Failures passed to error post a WXLoginErrorEvent. As with LoginAPI, building the
 * object sends the request.
 */
package com.drarovio.capable.mycapable.api;

import android.util.Log;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.event.LoginErrorEvent;
import com.drarovio.capable.mycapable.event.LoginEvent;
import com.drarovio.capable.mycapable.event.WXLoginErrorEvent;
import com.drarovio.capable.mycapable.event.WXLoginEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginWechatAPI extends LSAPI {
    private String TAG = "LoginWechatAPI";

    /**
     * Province and country are not sent here, although the non-200 branch reads them back from the
     * reply.
     */
    public LoginWechatAPI(String nickName, String sex, String city, String headimgurl, String openid, String unionid) {
        addParam("city", city);
        addParam("headimgurl", headimgurl);
        addParam("nickName", nickName);
        addParam("openid", openid);
        addParam("sex", sex);
        addParam("unionid", unionid);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-login/wxLogin";
    }

    @Override
    public void success(JSONObject data) throws Exception {

        String nickName = null;
        String sex = null;
        String city = null;
        String province = null;
        String country = null;
        String headimgurl = null;
        String openid = null;
        // Only a top-level code of 200 leads to a login event; any other value, for example 500,
        // goes to the profile branch below.
        long code = data.getLong("code");
        if (200 == code) {
            if (data != null) {
                JSONObject jo = null;
                if (data.has("data")) {
                    jo = data.getJSONObject("data");
                }
                // As in LoginAPI, a missing inner error_code is treated as "200".
                String error_code = "200";
                if (jo.has("error_code")) {
                    error_code = jo.getString("error_code");
                }
                if (!"200".equals(error_code)) {
                    // The type is fixed at "1" here, unlike LoginAPI, where the caller chooses it.
                    EventBus.getDefault().post(new LoginErrorEvent(Long.parseLong(error_code), jo.getString("error_description"), "1"));
                } else {
                    String user_id = jo.getString("user_id");
                    String user_name = jo.getString("user_name");
                    String access_token = jo.getString("access_token");
                    String refresh_token = jo.getString("refresh_token");
                    String token_type = jo.getString("token_type");
                    EventBus.getDefault().post(new LoginEvent("1", user_id, user_name, access_token, refresh_token, token_type));
                }
            }
        } else {
            // Each profile field stays null when "result" or its key is missing, and the
            // WXLoginEvent is still posted, with up to all seven fields null.
            if (data.has("result")) {
                JSONObject result = data.getJSONObject("result");
                if (result.has("nickName"))
                    nickName = result.getString("nickName");
                if (result.has("sex"))
                    sex = result.getString("sex");
                if (result.has("city"))
                    city = result.getString("city");
                if (result.has("province"))
                    province = result.getString("province");
                if (result.has("country"))
                    country = result.getString("country");
                if (result.has("headimgurl"))
                    headimgurl = result.getString("headimgurl");
                if (result.has("openid"))
                    openid = result.getString("openid");
            }
            EventBus.getDefault().post(new WXLoginEvent(nickName, sex, city, province, country, headimgurl, openid));
        }
    }

    @Override
    public void error(Long code, String msg) {
        // Logs the code and message before posting, so failures show in logcat even when no
        // subscriber is registered.
        Log.e(TAG, "error: " + code + " msg=" + msg);
        EventBus.getDefault().post(new WXLoginErrorEvent(code, msg));
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }

    @Override
    public int getRequestTypeCode() {
        return 0;
    }
}
