package com.drarovio.capable.mycapable;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.drarovio.capable.mycapable.config.ServerConfig;
import com.drarovio.capable.mycapable.db.LSSP;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Users;
import butterknife.internal.DebouncingOnClickListener;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected BackendServer server;

    /**
     * Statics that outlive a test: ButterKnife lets one click through until the main looper runs
     * again; EventBus keeps the screens of earlier tests registered, and its main-thread poster
     * stays "active" (delivering nothing) when a test ends with a delivery queued.
     */
    @Before
    public void resetStatics() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        EventBus bus = EventBus.getDefault();
        Map<Object, ?> subscribers = ReflectionHelpers.getField(bus, "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            bus.unregister(subscriber);
        }
        ReflectionHelpers.setField(ReflectionHelpers.getField(bus, "mainThreadPoster"), "handlerActive", false);
        // FileProvider keeps the storage roots of the first test; each test has its own folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start();
        System.setProperty(ServerConfig.PROPERTY, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServerConfig.PROPERTY);
    }

    /**
     * A user on the server (password "123456") whose token the app holds, as after a login; for
     * tests of the jobs behind the login.
     */
    protected Map<String, Object> loggedInUser(String phone) {
        Map<String, Object> user = Users.create(server.store, phone, "123456", "用户" + phone.substring(phone.length() - 4));
        LSSP.setAccessToken(server.store.issueToken((String) user.get("id")));
        LSSP.setTokenType("bearer");
        LSSP.setUserId((String) user.get("id"));
        LSSP.setUserAccount(phone);
        LSSP.setLoginStatus("1");
        return user;
    }

    /** Runs the main looper until the condition holds; fails after a few seconds. */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }
}
