/*
 * Sends a POST login request to /blade-login/login with the stored authorization header and the
 * login fields, then turns the reply into an EventBus event. Building the object is enough to send
 * it: the constructor fills the header and params, keeps the caller's type, and starts LSHttp. The
 * type is copied into every event so subscribers can tell which login flow answered. A reply whose
 * inner error_code is not "200" becomes a LoginErrorEvent, and any other reply becomes a
 * LoginEvent with the token fields.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.LoginErrorEvent;
import com.drarovio.capable.mycapable.event.LoginEvent;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 手机登录
 */
public class LoginAPI extends LSAPI {

    /**
     * Copied into each LoginEvent and LoginErrorEvent; the "1" default is replaced by the
     * constructor before the request starts.
     */
    private String type = "1";
    private String TAG = "LoginAPI";

    public LoginAPI(String loginType, String phone, String passWord, String phoneCode, String openid, String unionid, String type) {
        addHeader("Authorization", LSSP.getAuthorization());
        addParam("loginType", loginType);
        addParam("phone", phone);
        addParam("passWord", passWord);
        addParam("phoneCode", phoneCode);
        addParam("openid", openid);
        addParam("unionid", unionid);
        this.type = type;
        // The request starts only after every param and the type are set, so the callbacks always
        // see the caller's type.
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-login/login";
    }

    @Override
    public void success(JSONObject data) throws Exception {

        if (data != null) {
            JSONObject jo = null;
            if (data.has("data")) {
                jo = data.getJSONObject("data");
            }
            // A missing error_code counts as success, because the "200" default sends the reply
            // down the LoginEvent path.
            String error_code = "200";
            if (jo.has("error_code")) {
                error_code = jo.getString("error_code");
            }
            if (!"200".equals(error_code)) {
                // error_code must be numeric for Long.parseLong; for example "401" becomes 401 in
                // the event, while a non-numeric code throws out of success.
                EventBus.getDefault().post(new LoginErrorEvent(Long.parseLong(error_code), jo.getString("error_description"), type));
            } else {
                // Every token field is read with getString, which throws JSONException when a key
                // is absent.
                String user_id = jo.getString("user_id");
                String user_name = jo.getString("user_name");
                String access_token = jo.getString("access_token");
                String refresh_token = jo.getString("refresh_token");
                String token_type = jo.getString("token_type");
                EventBus.getDefault().post(new LoginEvent(type, user_id, user_name, access_token, refresh_token, token_type));
            }
        }
    }

    @Override
    public void error(Long code, String msg) {
        // Failures handed to error reuse the same LoginErrorEvent as a rejected login, so one
        // subscriber handles both.
        EventBus.getDefault().post(new LoginErrorEvent(code, msg, type));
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
