/*
 * Sends a POST to the login endpoint from its constructor with loginType "0", the phone, its
 * verification code, and the openid and unionid values.
 */
package com.drarovio.capable.mycapable.api;

import com.drarovio.capable.mycapable.base.LSAPI;
import com.drarovio.capable.mycapable.base.LSHttp;
import com.drarovio.capable.mycapable.net.RequestMethod;

import org.json.JSONObject;

public class BindPhoneAPI extends LSAPI {

    public BindPhoneAPI(String phone, String phoneCode, String openid, String unionid) {
        // All five parameters are added before LSHttp.request() is called at the end of the
        // constructor, so the request is built with every one of them.
        addParam("loginType", "0");
        addParam("phone", phone);
        addParam("phoneCode", phoneCode);
        addParam("openid", openid);
        addParam("unionid", unionid);
        new LSHttp(this).request();
    }

    @Override
    public String getAPI() {
        return "/blade-login/login";
    }

    @Override
    public void success(JSONObject data) throws Exception {

    }

    @Override
    public void error(Long code, String msg) {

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
