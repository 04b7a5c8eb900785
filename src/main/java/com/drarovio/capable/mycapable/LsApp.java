/*
 * Sets up process-wide state once when the app starts. It keeps the application context in a
 * static field, starts the SPHelper preferences store and ScreenAdapterTools, and creates and
 * registers the IWXAPI handle that getApi hands out. It also stores a Basic Authorization value
 * built from the client id and secret in LSSP.
 */
package com.drarovio.capable.mycapable;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.drarovio.capable.mycapable.config.PDL;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.db.SPHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yatoooon.screenadaptation.ScreenAdapterTools;

import java.nio.charset.StandardCharsets;

/**
 * The application: sets up the stores, screen adaptation and WeChat, and the client credentials
 * that every request carries in its Authorization header.
 */
public class LsApp extends Application {

    public static Context context;
    private static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept in a static field so code without its own Context can reach the application context
        // once onCreate has run.
        context = getApplicationContext();
        SPHelper.init(context, "mycapable");
        ScreenAdapterTools.init(context);
        api = WXAPIFactory.createWXAPI(context, PDL.WEIXIN_APP_ID, true);
        api.registerApp(PDL.WEIXIN_APP_ID);
        // For an id "a" and secret "b" this builds "a:b", and the stored value becomes "Basic
        // YTpi"; NO_WRAP keeps any line break out of the header value.
        String credentials = PDL.CLIENT_ID + ":" + PDL.CLIENT_SECRET;
        LSSP.setAuthorization("Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    public static IWXAPI getApi() {
        return api;
    }
}
