/*
 * Drives the API classes against the test server and checks the events they post on EventBus, with
 * no screen involved. The test object registers itself as subscriber before every test and
 * unregisters after it. Each subscriber method only appends to events, and the tests wait on that
 * list through waitUntil, which runs the main looper so main-thread deliveries arrive. Each API is
 * started just by constructing it; no further call follows the constructor.
 */
package com.drarovio.capable.mycapable.base;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.api.BannerAPI;
import com.drarovio.capable.mycapable.api.NoticeDetailAPI;
import com.drarovio.capable.mycapable.api.ShareListAPI;
import com.drarovio.capable.mycapable.api.UserDetailAPI;
import com.drarovio.capable.mycapable.api.VipListAPI;
import com.drarovio.capable.mycapable.event.MainFragmentErrorEvent;
import com.drarovio.capable.mycapable.event.MyBannerEvent;
import com.drarovio.capable.mycapable.event.NoticeDetailEvent;
import com.drarovio.capable.mycapable.event.ShareListEvent;
import com.drarovio.capable.mycapable.event.UserDetailEvent;
import com.drarovio.capable.mycapable.event.VipListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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

    @Subscribe
    public void on(NoticeDetailEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ShareListEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(UserDetailEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(VipListEvent event) {
        events.add(event);
    }

    /**
     * Returns the first collected event of the given type, so the order of arrival doesn't matter.
     * findFirst().get() throws NoSuchElementException if no such event came.
     */
    private <T> T event(Class<T> type) {
        return type.cast(events.stream().filter(type::isInstance).findFirst().get());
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
        // Stopping the server before the request makes the connection fail, which the network
        // layer reports as an error event with code 666.
        server.stop();
        new BannerAPI();
        waitUntil(() -> !events.isEmpty());
        MainFragmentErrorEvent event = (MainFragmentErrorEvent) events.get(0);
        assertEquals(Long.valueOf(666), event.getCode());
    }

    @Test
    public void noticeDetailAnswersThatNotice() {
        // A second notice in the same category checks that the detail call picks its notice by id
        // rather than taking the first row.
        server.store.insert("notice", Store.row("title", "招聘公告", "content", "招木工", "category", "1"));
        Map<String, Object> notice = server.store.insert("notice", Store.row("title", "停电通知", "content", "周五停电", "category", "1"));
        new NoticeDetailAPI((String) notice.get("id"));
        waitUntil(() -> !events.isEmpty());
        NoticeDetailEvent event = (NoticeDetailEvent) events.get(0);
        assertEquals("停电通知|周五停电", event.getTitle() + "|" + event.getContent());
    }

    @Test
    public void repliesWithoutDataStillPostTheirEvent() {
        // Each route answers null, so the replies carry no data; the events must still arrive,
        // with null or empty contents.
        server.route("GET", "/user/memberShare/getShareList", call -> null);
        server.route("POST", "/User/user/getMemberById", call -> null);
        server.route("GET", "/equipment/viprule/selectVipList", call -> null);
        new ShareListAPI("", "", "0");
        new UserDetailAPI();
        new VipListAPI("1");
        // Waits for three events, one per API; the three requests run at once and may finish in
        // any order.
        waitUntil(() -> events.size() == 3);
        assertNull(event(ShareListEvent.class).getRecords());
        assertNull(event(UserDetailEvent.class).getName());
        assertTrue(event(VipListEvent.class).getListItems().isEmpty());
    }
}
