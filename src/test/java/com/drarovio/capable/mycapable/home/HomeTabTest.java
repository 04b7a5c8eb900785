/*
 * Checks MainActivity's home tab against the server: what its project, device and service lists,
 * banner, notices and tiles show, and which intents their taps start. Tests seed rows into the
 * server store, call startHome, and wait on views because data arrives asynchronously. Activities
 * built through start() are recorded and taken through pause, stop and destroy after each test.
 * drag() feeds raw touch events to the refresh layout for pull-to-refresh and load-more.
 * failedLoadMoreThenAgain() wraps a list route so its first request fails, which covers the error
 * toast and the retry. home is assigned only in startHome, so every list and drag helper needs
 * startHome first.
 */
package com.drarovio.capable.mycapable.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.WebViewActivity;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.activity.main.CompanyActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.adapter.RcvMainDeviceAdapter;
import com.drarovio.capable.mycapable.adapter.RcvMainServiceAdapter;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab against the backend stand-in: what it shows and where its taps lead. */
public class HomeTabTest extends AppTestBase {

    /**
     * Only controllers built through start() are listed here and closed after the test.
     */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private Activity home;

    /** The home tab as the user opens it. */
    private Activity startHome() {
        // A null intent starts MainActivity as a launcher would.
        home = start(MainActivity.class, null);
        return home;
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Each recorded screen goes through the rest of its lifecycle, in that order, before
            // the next test.
            screen.pause().stop().destroy();
        }
    }

    /** A published row as the release screens store it, newest by time. */
    private Map<String, Object> put(String table, String title, int day, Object... more) {
        // The day is zero-padded into both times, so a higher day makes a newer row.
        String time = String.format("2024-03-%02d 09:00:00", day);
        Map<String, Object> row = Store.row("userId", "77", "userName", "张工", "userImgAttach", "", "phone", "13800000077",
                "title", title, "content", title + "的说明", "city", "110100", "cityName", "北京市", "position", "北京市朝阳区",
                "lat", "39.9", "lng", "116.4", "shelf", "1", "status", "0", "publishTime", time, "createTime", time,
                "visitCount", "0", "imgAttach", "", "cost", "300", "itemStageName", "施工", "itemTypeName", "房建",
                "workTypeName", "木工", "countTypeName", "按天");
        // more holds key/value pairs that override the defaults; an odd trailing key is ignored
        // because i + 1 must be inside the array.
        for (int i = 0; i + 1 < more.length; i += 2) {
            row.put((String) more[i], more[i + 1]);
        }
        // The stored row is returned so tests can read its generated id.
        return server.store.insert(table, row);
    }

    private RecyclerView list() {
        return home.findViewById(R.id.rcv_list);
    }

    private int rows() {
        RecyclerView.Adapter adapter = list().getAdapter();
        // -1 means no adapter yet, which keeps it distinct from an empty list's 0.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** Lets the screen lay itself out, then answers the row's view. */
    private View row(int position) {
        // 100 ms of looper time lets the list bind its holders, so the lookup below finds the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private String rowTitle(int position) {
        return ((TextView) row(position).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Opens the row and answers the screen it starts. */
    private Intent openRow(int position) {
        // The click goes to ll_item, the part of the row that opens the detail.
        row(position).findViewById(R.id.ll_item).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A finger dragging the list by the given distance (down refreshes, up at the end loads more). */
    private void drag(float dy) {
        View refresh = home.findViewById(R.id.smart_refresh);
        if (dy < 0) {
            // For load-more the inner scroll view is first moved down by its first child's height,
            // so the drag starts at the end of the list.
            ViewGroup scroll = (ViewGroup) ((ViewGroup) refresh).getChildAt(0);
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        }
        // The start point keeps both ends at 20 or more: dy 300 moves from 20 to 320, and dy -300
        // moves from 320 to 20.
        float from = dy > 0 ? 20 : 20 - dy;
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent 10 ms apart as one continuous gesture.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, from + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, from + dy, 0));
    }

    /** A load-more whose list request fails (then answers as before), and the load-more tried again. */
    private void failedLoadMoreThenAgain(String path) {
        // The original handler is read from the server's private routes map so the wrapper can
        // delegate to it.
        Map<String, BackendServer.Handler> routes = ReflectionHelpers.getField(server, "routes");
        BackendServer.Handler list = routes.get("GET " + path);
        AtomicBoolean failed = new AtomicBoolean();
        server.route("GET", path, call -> {
            // getAndSet returns false only on the first call, so exactly one request fails with a
            // 500 and a message naming the path.
            if (!failed.getAndSet(true)) {
                throw new BackendServer.Fail(500, "列表忙" + path);
            }
            return list.handle(call);
        });
        drag(-300);
        // The toast must carry the server's own message, so the screen shows the error text it
        // received.
        waitUntil(() -> ("列表忙" + path).equals(ShadowToast.getTextOfLatestToast()));
        // The second drag retries the same page, which now gets normal rows.
        drag(-300);
    }

    @Test
    public void projectsShowRefreshLoadMoreAndOpen() {
        for (int day = 1; day <= 8; day++) {
            // Eight published projects, one per day, so 项目8 is the newest.
            put("item", "项目" + day, day);
        }
        // This row has shelf "0" and status "1"; it never appears although it is the newest.
        put("item", "下架的项目", 20, "shelf", "0", "status", "1");
        startHome();
        // The first page holds 6 rows, newest first.
        waitUntil(() -> rows() == 6);
        assertEquals("项目8", rowTitle(0));

        put("item", "项目9", 9);
        // A refresh reloads the first page: 项目9 comes to the top and the count stays at 6.
        drag(300);
        waitUntil(() -> "项目9".equals(rowTitle(0)));
        assertEquals(6, rows());

        failedLoadMoreThenAgain("/blade-item/item/list");
        // After one failed and one successful load-more, all 9 published projects are listed,
        // oldest last.
        waitUntil(() -> rows() == 9);
        assertEquals("项目1", rowTitle(8));

        Map<String, Object> first = server.store.where("item", r -> "项目1".equals(r.get("title"))).get(0);
        Intent intent = openRow(8);
        assertEquals(ProjectInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the row's stored id as the "id" extra.
        assertEquals(first.get("id"), intent.getStringExtra("id"));
    }

    @Test
    public void devicesAndServicesTabsPageAndOpenTheirOwnDetail() {
        for (int day = 1; day <= 21; day++) {
            // Each table gets 21 rows so a second page of exactly one row follows a first page of
            // 20.
            put("device", "设备" + day, day);
            put("service", "劳务" + day, day);
        }
        startHome();
        // The tab opens on projects, which are empty here, so the list has 0 rows and the no-data
        // view shows.
        waitUntil(() -> rows() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_no_data).getVisibility());

        home.findViewById(R.id.tv_device).performClick();
        // Switching to devices swaps the adapter and loads a first page of 20.
        waitUntil(() -> list().getAdapter() instanceof RcvMainDeviceAdapter && rows() == 20);
        assertEquals(View.GONE, home.findViewById(R.id.ll_no_data).getVisibility());
        // The price reads "¥" followed by the stored cost, 300.
        assertEquals("¥300", ((TextView) row(0).findViewById(R.id.tv_price)).getText().toString());
        failedLoadMoreThenAgain("/blade-device/device/list");
        waitUntil(() -> rows() == 21);
        Intent device = openRow(0);
        assertEquals(DeviceInfoActivity.class.getName(), device.getComponent().getClassName());
        // Row 0 is the newest device, 设备21, and its id goes to the detail screen.
        assertEquals(server.store.where("device", r -> "设备21".equals(r.get("title"))).get(0).get("id"), device.getStringExtra("id"));

        home.findViewById(R.id.tv_service).performClick();
        // Services page the same way with their own adapter and route.
        waitUntil(() -> list().getAdapter() instanceof RcvMainServiceAdapter && rows() == 20);
        failedLoadMoreThenAgain("/blade-labour-service/labourservice/list");
        waitUntil(() -> rows() == 21);
        // After the retry, the 21st service row is the oldest, 劳务1.
        assertEquals("劳务1", rowTitle(20));
        Intent service = openRow(0);
        assertEquals(ServiceInfoActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(server.store.where("service", r -> "劳务21".equals(r.get("title"))).get(0).get("id"), service.getStringExtra("id"));
    }

    @Test
    public void bannerOpensItsPage() {
        // Each banner has a title, a page address and an image file kept by the server as its
        // link.
        server.store.insert("banner", Store.row("title", "春季活动", "url", "https://app.example/spring.html", "link", server.keepFile("b1.jpg", new byte[]{1})));
        server.store.insert("banner", Store.row("title", "会员优惠", "url", "https://app.example/vip.html", "link", server.keepFile("b2.jpg", new byte[]{2})));
        startHome();
        BannerViewPager banner = home.findViewById(R.id.banner_view);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The pager counts only the two banners, so both must have loaded first.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first pager child is the first banner inserted.
        pager.getChildAt(0).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The banner's page address goes to WebViewActivity as the "url" extra.
        assertEquals("https://app.example/spring.html", intent.getStringExtra("url"));
        WebViewActivity page = start(WebViewActivity.class, intent);
        // The banner's title becomes the web screen's title.
        assertEquals("春季活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // The page loaded is the same path under server.url(), not the host given in the extra.
        assertEquals(server.url() + "/spring.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void noticeAndCompanyProfileShowTheirOwnText() {
        loggedInUser("13900000001");
        // Category "1" rows fill the notice view with two children; the category "2" row is the
        // company profile.
        server.store.insert("notice", Store.row("title", "停电通知", "content", "<p>周五<b>停电</b></p>", "category", "1"));
        server.store.insert("notice", Store.row("title", "招聘公告", "content", "招木工", "category", "1"));
        server.store.insert("notice", Store.row("title", "公司简介", "content", "<p>有本事建设有限公司</p>", "category", "2"));
        startHome();
        ViewGroup notice = home.findViewById(R.id.notice);
        waitUntil(() -> notice.getChildCount() == 2);
        assertEquals("停电通知", ((TextView) notice.getChildAt(0)).getText().toString());

        // Tapping the notice opens the first notice on CompanyActivity.
        notice.performClick();
        CompanyActivity page = start(CompanyActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("停电通知", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // Markup is dropped from the shown text; trim ignores surrounding whitespace.
        assertEquals("周五停电", ((TextView) page.findViewById(R.id.tv_headline_content)).getText().toString().trim());

        home.findViewById(R.id.ll_company).performClick();
        CompanyActivity profile = start(CompanyActivity.class, shadowOf(home).getNextStartedActivity());
        TextView text = profile.findViewById(R.id.tv_headline_content);
        // The company profile text arrives asynchronously, so the check waits for it.
        waitUntil(() -> text.getText().toString().trim().equals("有本事建设有限公司"));
        assertEquals("公司简介", ((TextView) profile.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void tapOnAnEmptyNoticeOpensNothing() {
        startHome();
        View notice = home.findViewById(R.id.notice);
        // Waiting for the click listener keeps the tap from landing before the notice view is set
        // up; with no notices the tap starts nothing.
        waitUntil(notice::hasOnClickListeners);
        notice.performClick();
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void loggedOutTilesAndShortcutsAskForLogin() {
        startHome();
        RecyclerView tiles = home.findViewById(R.id.rcv_item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // All six tiles must be laid out for the loop below to reach them.
        assertEquals(6, tiles.getChildCount());
        List<View> taps = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            taps.add(tiles.getChildAt(i).findViewById(R.id.ll_item));
        }
        // Five shortcuts from the header join the six tiles.
        for (int id : new int[]{R.id.tv_search, R.id.iv_msg, R.id.ll_company, R.id.ll_qr_code, R.id.ll_suggest}) {
            taps.add(home.findViewById(id));
        }
        for (View tap : taps) {
            // Pending work runs before each tap so every tap is handled on its own.
            shadowOf(Looper.getMainLooper()).idle();
            tap.performClick();
            // While logged out, every tile and shortcut leads to the login screen.
            assertEquals(LoginOneActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void stoppedServerShowsTheErrorToast() {
        // With the server stopped, the first request fails and the generic busy toast appears.
        server.stop();
        startHome();
        waitUntil(() -> "服务繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
