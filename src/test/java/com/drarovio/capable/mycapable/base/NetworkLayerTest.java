package com.drarovio.capable.mycapable.base;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.api.BannerAPI;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyBannerEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Store;

import static org.junit.Assert.assertEquals;

public class NetworkLayerTest extends AppTestBase {

    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(MyBannerEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(MainFragmentErrorEvent event) {
        events.add(event);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void getRequestReachesTheServerAndPostsItsAnswer() throws Exception {
        server.store.insert("banner", Store.row("title", "活动", "url", "https://a.example/p", "link", "https://a.example/b.jpg"));
        new BannerAPI();
        waitUntil(() -> !events.isEmpty());
        MyBannerEvent event = (MyBannerEvent) events.get(0);
        assertEquals("200", event.getCode());
        assertEquals("https://a.example/b.jpg", event.getResult().getJSONObject(0).getJSONObject("attach").getString("link"));
    }

    @Test
    public void unreachableServerGivesTheNetworkErrorCode() {
        server.stop();
        new BannerAPI();
        waitUntil(() -> !events.isEmpty());
        MainFragmentErrorEvent event = (MainFragmentErrorEvent) events.get(0);
        assertEquals(Long.valueOf(666), event.getCode());
    }
}
