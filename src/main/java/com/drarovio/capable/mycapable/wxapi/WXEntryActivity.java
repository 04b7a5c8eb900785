/*
 * Receives WeChat's sign-in answer through the shared API's handleIntent, which calls back onResp,
 * and finishes right after handing over the intent. The HTTP requests are enqueued on OkHttp's own
 * threads, so they keep running after finish. A successful auth answer's code goes to fetchToken,
 * whose callback reads the access token and openid and passes them to fetchUserInfo. That answer
 * is turned by Gson into a WXEventBean and posted on the default EventBus. Both requests go
 * through get, which logs network failures and any body the callback can't handle, so a failed
 * step ends the chain with only a log line.
 */
package com.drarovio.capable.mycapable.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.drarovio.capable.mycapable.LsApp;
import com.drarovio.capable.mycapable.config.PDL;
import com.drarovio.capable.mycapable.config.ServerConfig;
import com.drarovio.capable.mycapable.event.WXEventBean;
import com.drarovio.capable.mycapable.net.BasicHttp;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The screen WeChat opens with its answer to the app's sign-in request. With the user's consent
 * (a code), it asks WeChat's OAuth web API for an access token and then for the user's profile,
 * posts that profile as WXEventBean for the login screen, and closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private static final String OAUTH = "https://api.weixin.qq.com/sns";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LsApp.getApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when the existing screen is
        // reused.
        setIntent(intent);
        LsApp.getApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response type, or any error code such as a denial or cancel, is only logged;
        // no event is posted, so the login screen hears nothing.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            fetchToken(((SendAuth.Resp) resp).code);
        } else {
            Log.e(TAG, "onResp: " + resp.errCode + " " + resp.errStr);
        }
    }

    private void fetchToken(String code) {
        get(OAUTH + "/oauth2/access_token?appid=" + PDL.WEIXIN_APP_ID + "&secret=" + PDL.WEIXIN_APP_SECRET
                + "&code=" + code + "&grant_type=authorization_code", new Answer() {
            @Override
            void on(String body) throws Exception {
                JSONObject token = new JSONObject(body);
                fetchUserInfo(token.getString("access_token"), token.getString("openid"));
            }
        });
    }

    private void fetchUserInfo(String accessToken, String openid) {
        get(OAUTH + "/userinfo?access_token=" + accessToken + "&openid=" + openid, new Answer() {
            @Override
            void on(String body) {
                EventBus.getDefault().post(new Gson().fromJson(body, WXEventBean.class));
            }
        });
    }

    private static void get(String url, final Answer answer) {
        // Every URL, including WeChat's absolute ones, passes through ServerConfig.resolve before
        // the request is built.
        Request request = new Request.Builder().url(ServerConfig.resolve(url)).get().build();
        BasicHttp.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "onFailure: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once; the result is kept so the catch below can
                // log it.
                String body = response.body().string();
                try {
                    answer.on(body);
                } catch (Exception e) {
                    // WeChat refuses with {"errcode","errmsg"} instead of the fields asked for.
                    Log.e(TAG, "onResponse: " + body);
                }
            }
        });
    }

    /**
     * A small callback type whose on may throw, so a missing JSON field in either step falls
     * through to the catch in get.
     */
    private abstract static class Answer {
        abstract void on(String body) throws Exception;
    }
}
