/*
 * Checks the list endpoints by calling the API classes directly and reading the events they post
 * on the default EventBus. It covers filtering by owner, shelf, status, city and dictionary codes,
 * page sizes and order. The test object is registered before each test and unregistered after it.
 * Every @Subscribe method appends to events, and next() waits for and removes the oldest one, so
 * each API call is matched by one next() in call order. The last test passes each list row class
 * through a Parcel and back.
 */
package com.drarovio.capable.mycapable.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.api.MainDeviceListAPI;
import com.drarovio.capable.mycapable.api.MainProjectListAPI;
import com.drarovio.capable.mycapable.api.ProjectSelectListAPI;
import com.drarovio.capable.mycapable.api.ServiceListAPI;
import com.drarovio.capable.mycapable.api.ServiceSelectListAPI;
import com.drarovio.capable.mycapable.event.DeviceListEvent;
import com.drarovio.capable.mycapable.event.DeviceSelectListEvent;
import com.drarovio.capable.mycapable.event.ProjectListErrorEvent;
import com.drarovio.capable.mycapable.event.ProjectListEvent;
import com.drarovio.capable.mycapable.event.ProjectSelectListEvent;
import com.drarovio.capable.mycapable.event.ProvinceListEvent;
import com.drarovio.capable.mycapable.event.ServiceListEvent;
import com.drarovio.capable.mycapable.event.ShareListEvent;
import com.drarovio.capable.mycapable.event.VipListEvent;
import com.google.gson.Gson;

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

/** How the list endpoints filter and page what the list screens ask for. */
public class ListRulesTest extends AppTestBase {

    /**
     * Subscribers may be called from whichever thread posts, which need not be the test thread;
     * the copy-on-write list takes adds from there safely while the test reads.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void on(ProjectListEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ProjectListErrorEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ProjectSelectListEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(ServiceListEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(DeviceListEvent event) {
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

    /**
     * Events come out oldest first, so results match the order of the calls.
     */
    private Object next() {
        waitUntil(() -> !events.isEmpty());
        return events.remove(0);
    }

    private void put(String table, String title, int day, Object... keysAndValues) {
        // Defaults: one city code, shelf "1", status "0" and userId "1"; the extra pairs override
        // them through putAll.
        String time = String.format("2024-05-%02d 08:00:00", day);
        Map<String, Object> row = Store.row("title", title, "position", "北京", "publishTime", time, "createTime", time,
                "city", "110100", "shelf", "1", "status", "0", "userId", "1");
        row.putAll(Store.row(keysAndValues));
        server.store.insert(table, row);
    }

    @Test
    public void ownListsNeedLoginAndKeepTheOwnersUnreleasedRows() {
        // The request is sent when the API object is built; with nobody logged in, the answer is
        // an error event with code 401.
        new MainProjectListAPI("1", "", "0", "1", "0", "2");
        assertEquals(Long.valueOf(401), ((ProjectListErrorEvent) next()).getCode());

        String me = (String) loggedInUser("13900000002").get("id");
        put("item", "我的在架项目", 1, "userId", me);
        put("item", "我的下架项目", 2, "userId", me, "shelf", "0", "status", "1");
        put("item", "别人的下架项目", 3, "shelf", "0", "status", "1");
        // For the owner's list with these arguments, only the owner's unreleased row (shelf "0",
        // status "1") comes back; the released row and another user's unreleased row are left out.
        new MainProjectListAPI("1", me, "0", "1", "0", "2");
        List<ProjectListEvent.ProjectListItemEvent> projects = ((ProjectListEvent) next()).getList();
        assertEquals(1, projects.size());
        assertEquals("我的下架项目", projects.get(0).getTitle());

        put("service", "我的在架劳务", 1, "userId", me);
        put("service", "我的下架劳务", 2, "userId", me, "shelf", "0", "status", "1");
        put("service", "别人的下架劳务", 3, "shelf", "0", "status", "1");
        // The service list follows the same owner rule.
        new ServiceListAPI("1", me, "", "1", "0", "2");
        List<ServiceListEvent.ServiceListItemEvent> services = ((ServiceListEvent) next()).getListItemEvents();
        assertEquals(1, services.size());
        assertEquals("我的下架劳务", services.get(0).getTitle());

        put("device", "我的下架设备", 1, "userId", me, "shelf", "0", "status", "1");
        put("device", "我的被驳回设备", 2, "userId", me, "shelf", "0", "status", "2");
        // For devices, a status "2" row is left out as well, so only the status "1" row remains.
        new MainDeviceListAPI("1", me, "0", "1", "0", "2");
        List<DeviceListEvent.DeviceListItemEvent> devices = ((DeviceListEvent) next()).getList();
        assertEquals(1, devices.size());
        assertEquals("我的下架设备", devices.get(0).getTitle());
    }

    @Test
    public void homeAndManagerListsPageApart() {
        String me = (String) loggedInUser("13900000003").get("id");
        for (int day = 1; day <= 41; day++) {
            // 41 services, one per day, newest is 劳务41.
            put("service", "劳务" + day, day);
        }
        new ServiceListAPI("0", "", "1", "", "0", "1");
        next();
        new ServiceListAPI("0", "", "1", "", "1", "1");
        // The second page starts at 劳务21, so a page holds 20 rows: 41 to 22, then 21 to 2.
        assertEquals("劳务21", ((ServiceListEvent) next()).getListItemEvents().get(0).getTitle());
        // the manager's own list starts again at its first page; the home list goes on at its third
        new ServiceListAPI("1", me, "", "", "0", "2");
        next();
        new ServiceListAPI("0", "", "1", "", "1", "1");
        // The same call as before now gives the third page, a single row, 劳务1. The home list's
        // paging therefore carries on and is not reset by the manager's request.
        List<ServiceListEvent.ServiceListItemEvent> third = ((ServiceListEvent) next()).getListItemEvents();
        assertEquals(1, third.size());
        assertEquals("劳务1", third.get(0).getTitle());
    }

    @Test
    public void filtersNarrowAndPagesRunNewestFirst() {
        for (int day = 1; day <= 7; day++) {
            // Seven rows match the city, stage and type asked for below.
            put("item", "匹配" + day, day, "itemStage", "2", "itemType", "3");
        }
        // Each of these three rows differs from the filter in exactly one field, so each must be
        // excluded.
        put("item", "别的城市", 10, "itemStage", "2", "itemType", "3", "city", "310100");
        put("item", "别的阶段", 11, "itemStage", "1", "itemType", "3");
        put("item", "别的类型", 12, "itemStage", "2", "itemType", "4");
        new ProjectSelectListAPI("110100", "2", "3", "0");
        List<ProjectSelectListEvent.ProjectSelectListItemEvent> projects = ((ProjectSelectListEvent) next()).getList();
        // One page holds 6 of the 7 matches, newest first, from 匹配7 down to 匹配2.
        assertEquals(6, projects.size());
        assertEquals("匹配7", projects.get(0).getTitle());
        assertEquals("匹配2", projects.get(5).getTitle());

        for (int day = 1; day <= 8; day++) {
            put("service", "木工" + day, day, "workType", "5", "countType", "1");
        }
        put("service", "电工", 9, "workType", "6", "countType", "1");
        new ServiceSelectListAPI("110100", "5", "1", "0", "2");
        ServiceListEvent first = (ServiceListEvent) next();
        // The total counts all 8 matching rows, as a string; the 电工 row has a different work type
        // and is left out.
        assertEquals("8", first.getTotal());
        assertEquals("木工8", first.getListItemEvents().get(0).getTitle());
        new ServiceSelectListAPI("110100", "5", "1", "1", "2");
        List<ServiceListEvent.ServiceListItemEvent> second = ((ServiceListEvent) next()).getListItemEvents();
        // The next page holds the remaining 2, ending with the oldest, 木工1.
        assertEquals(2, second.size());
        assertEquals("木工1", second.get(1).getTitle());
    }

    /** Rows go through a Parcel as the framework reads them back: by the class's static CREATOR. */
    @Test
    public void listRowsComeBackWholeFromAParcel() {
        Gson gson = new Gson();
        // Gson reads this unquoted JSON leniently, and fields a class lacks are ignored, so one
        // string fits every row type.
        String json = "{id:'7',title:'塔吊',lat:'39.9',lng:'116.4',code:'110100',name:'北京',vips:[{vipRuleType:'1'}]}";
        for (Class<?> type : new Class<?>[] {ProjectListEvent.ProjectListItemEvent.class,
                ProjectSelectListEvent.ProjectSelectListItemEvent.class, DeviceListEvent.DeviceListItemEvent.class,
                DeviceSelectListEvent.DeviceListItemEvent.class, ServiceListEvent.ServiceListItemEvent.class,
                ProvinceListEvent.ProvinceListItem.class, VipListEvent.VipListItem.class,
                ShareListEvent.ShareListItemEvent.class}) {
            Parcel parcel = Parcel.obtain();
            Object row = gson.fromJson(json, type);
            parcel.writeParcelable((Parcelable) row, 0);
            // A string written after the row checks that reading the row consumes exactly the
            // bytes it wrote.
            parcel.writeString("next");
            parcel.setDataPosition(0);
            // The test's class loader is passed so the row class and its CREATOR can be found.
            Parcelable back = parcel.readParcelable(getClass().getClassLoader());
            // Comparing JSON forms checks every field Gson sees, without needing equals on the row
            // classes.
            assertEquals(gson.toJson(row), gson.toJson(back));
            assertEquals("next", parcel.readString());
            parcel.recycle();
        }
    }
}
