package com.drarovio.capable.mycapable.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.config.PDL;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Store;
import backend.WeChatModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Starting and driving the login screens as a user does, and what WeChat hands the app. */
public abstract class LoginTestBase extends AppTestBase {

    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Screens stay subscribed to the (static) EventBus until destroyed, also into the next test. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }


    MainActivity main;

    /** The login screen as a logged-out user reaches it: the app's start, then a home tile. */
    LoginOneActivity openLogin() {
        if (main == null) {
            main = start(MainActivity.class, null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView tiles = main.findViewById(R.id.rcv_item);
        tiles.getChildAt(0).findViewById(R.id.ll_item).performClick();
        return next(main, LoginOneActivity.class);
    }

    /** The mine tab shows the user's name once logged in. */
    void assertMineTabShows(String name) {
        click(main, R.id.tv_tab_mine);
        TextView shown = main.findViewById(R.id.tv_name);
        waitUntil(() -> name.equals(shown.getText().toString()));
    }

    /** The screen that from asked for, started as Android would. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    static void set(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    String issuedCode(String phone) {
        waitUntil(() -> !server.store.where("smsCode", row -> phone.equals(row.get("phone"))).isEmpty());
        return (String) server.store.where("smsCode", row -> phone.equals(row.get("phone"))).get(0).get("code");
    }

    /** Logged in as that user: a token the server knows for them, kept as the login screens keep it. */
    void assertLoggedInAs(Map<String, Object> user) {
        assertEquals("1", LSSP.getLoginStatus());
        assertEquals(user.get("id"), LSSP.getUserId());
        assertEquals("bearer", LSSP.getTokenType());
        assertEquals(user.get("id"), server.store.tokens.get(LSSP.getAccessToken()));
    }

    /** What the WeChat app hands the app's callback after the user agreed to sign in. */
    static Intent weChatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "app_wechat";
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=" + PDL.WEIXIN_APP_ID;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    void weChatSignsIn(String code, String openid) {
        WeChatModule.signIn(server.store, code, Store.row("openid", openid, "unionid", "u-" + openid,
                "nickname", "微信用户", "sex", 1, "province", "广东", "city", "深圳", "country", "中国",
                "headimgurl", "https://wx.example/head.png"));
        start(WXEntryActivity.class, weChatAnswer(code));
    }
}
