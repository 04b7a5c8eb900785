/*
 * Exercises labour services end to end against the in-process test server. The tests cover
 * releasing a service from the home tile, refusing incomplete forms, offering membership to users
 * without it, editing, filtering and paging the list, and the detail screen's distance and call
 * button. Tests seed rows with service, drive screens through the shared helpers, then read back
 * both the views and the server's service table. Native graphics mode lets save draw real screens
 * into PNG files under target/screens.
 */
package com.drarovio.capable.mycapable.service;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.ContractActivity;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.RepresentativeProjectActivity;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceListActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceReleaseActivity;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.project.ProjectTestBase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: find, view, release and edit labour services (the steps through the shared screens are ProjectTestBase's). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceJobsTest extends ProjectTestBase {

    @Test
    public void memberReleasesFromTheHomeTileAndFindsItInTheListAndOnTheHomeTab() {
        // Setting labourServiceStatus "1" on the logged-in user lets release go straight through.
        // The membership test leaves it unset and gets the offer dialog instead.
        loggedInUser("13800000011").put("labourServiceStatus", "1");
        MainActivity main = start(MainActivity.class, null);
        RecyclerView tiles = main.findViewById(R.id.rcv_item);
        waitUntil(() -> tiles.getAdapter().getItemCount() == 6);
        // Position 5 is the sixth tile, which the next lines expect to open the release screen.
        click(tile(tiles, 5));
        Intent sent = started(main, ServiceReleaseActivity.class);
        // An empty id marks a new release; the edit test passes a stored row's id instead.
        assertEquals("", sent.getStringExtra("id"));
        ServiceReleaseActivity release = start(ServiceReleaseActivity.class, sent);
        fillForm(release);
        save(release, "service_release.png");
        // The subscriber is registered only around the release tap, so posted holds just the
        // events that tap caused.
        Manager manager = new Manager();
        EventBus.getDefault().register(manager);
        click(release.findViewById(R.id.tv_release));
        waitUntil(release::isFinishing);
        EventBus.getDefault().unregister(manager);
        // Code and type are joined into one string so a mismatch shows both. The first event must
        // have code 200 and type 1.
        assertEquals("200 1", manager.posted.get(0).getCode() + " " + manager.posted.get(0).getType());
        Map<String, Object> row = server.store.table("service").get(0);
        // The stored row must be on the shelf ("1") and carry the names, city code and city name
        // that the pickers produced.
        assertEquals(Arrays.asList("1", "钢筋工", "6-10人", "320100", "江苏省南京市"), Arrays.asList(row.get("shelf"),
                row.get("workTypeName"), row.get("countTypeName"), row.get("city"), row.get("cityName")));
        // Expects 2 photos, 1 licence picture, 2 job certificates and 3 representative works,
        // matching the counts fillForm picks.
        assertEquals(Arrays.asList(2, 1, 2, 3), Arrays.asList(((List<?>) row.get("imgAttachObjs")).size(),
                ((List<?>) row.get("businessLicenseAttachObjs")).size(), ((List<?>) row.get("jobAttachObjs")).size(),
                ((List<?>) row.get("primaryImgAttachObjs")).size()));

        // tv_service switches the home tab to services, which must list only the new title.
        click(main.findViewById(R.id.tv_service));
        RecyclerView home = main.findViewById(R.id.rcv_list);
        waitUntil(() -> texts(home, R.id.tv_name).equals(Arrays.asList("钢筋班组承接主体")));
        // Tile 2 opens the service list, which must show the same single title.
        click(tile(tiles, 2));
        ServiceListActivity list = start(ServiceListActivity.class, started(main, ServiceListActivity.class));
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        waitUntil(() -> texts(rows, R.id.tv_name).equals(Arrays.asList("钢筋班组承接主体")));
        save(list, "service_list.png");
        clickRow(rows, R.id.tv_name, "钢筋班组承接主体");
        Intent open = started(list, ServiceInfoActivity.class);
        // The list passes the stored row's id on to the detail screen.
        assertEquals(row.get("id"), open.getStringExtra("id"));

        ServiceInfoActivity info = start(ServiceInfoActivity.class, open);
        waitUntil(() -> text(info, R.id.tv_service_title).length() > 0);
        assertEquals("钢筋班组承接主体", text(info, R.id.tv_service_title));
        assertEquals("联系电话：13800000011", text(info, R.id.tv_phone));
        assertEquals("十年经验", text(info, R.id.tv_introduce));
        assertEquals("钢筋工", text(info, R.id.tv_type));
        assertEquals("6-10人", text(info, R.id.tv_people));
        // fillForm typed this text with a space at each end, so the check shows the spaces are
        // trimmed.
        assertEquals("南京万象城主体工程", text(info, R.id.tv_representative_project));
        // Expects the city name followed by the position the server stored for the picked place.
        assertEquals("江苏省南京市" + row.get("position"), text(info, R.id.tv_address));
        assertEquals(3, ((RecyclerView) info.findViewById(R.id.rcv_picture_i)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.rcv_picture_ii)).getAdapter().getItemCount());
    }

    @Test
    public void releaseAsksForWhatIsMissing() {
        loggedInUser("13800000012").put("labourServiceStatus", "1");
        // The empty "id" extra is set directly, as the home tile would set it.
        ServiceReleaseActivity release = start(ServiceReleaseActivity.class, new Intent().putExtra("id", ""));
        click(release.findViewById(R.id.tv_release));
        // With nothing filled, the first check to fail is the missing service photos, and nothing
        // is sent.
        assertEquals("请上传劳务图片", ShadowToast.getTextOfLatestToast());

        fillForm(release);
        click(release.findViewById(R.id.tv_select_city));
        // Another city is chosen after fillForm already picked a place. The next toast asks for
        // the detailed position, so a city change is expected to clear the place.
        chooseCity(release, "江苏省", "无锡市");
        click(release.findViewById(R.id.tv_release));
        assertEquals("请选择详细位置", ShadowToast.getTextOfLatestToast());
        // Neither attempt may reach the server's table.
        assertTrue(server.store.table("service").isEmpty());
    }

    @Test
    public void userWithoutMembershipIsOfferedItAndMayKeepADraft() {
        // No labourServiceStatus is set, so release must stop at the membership offer.
        loggedInUser("13800000013");
        ServiceReleaseActivity release = start(ServiceReleaseActivity.class, new Intent().putExtra("id", ""));
        fillForm(release);
        click(release.findViewById(R.id.tv_release));
        // Waits for a dialog that contains tv_goto, which marks the membership offer rather than
        // any earlier dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_goto) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        save(offer.getWindow().getDecorView(), "service_membership.png");
        assertTrue(server.store.table("service").isEmpty());
        click(offer.findViewById(R.id.tv_goto));
        // Accepting the offer starts the purchase screen with type "2".
        assertEquals("2", started(release, BuyMembersActivity.class).getStringExtra("type"));

        // tv_no_release, the other way out, still stores the service, as a draft with shelf "0"
        // and status "1".
        click(release.findViewById(R.id.tv_no_release));
        waitUntil(release::isFinishing);
        Map<String, Object> row = server.store.table("service").get(0);
        assertEquals("0 1", row.get("shelf") + " " + row.get("status"));
    }

    @Test
    public void editChangesTheServiceAndKeepsPicturesNotPickedAgain() {
        loggedInUser("13800000014").put("labourServiceStatus", "1");
        // The seeded row has one picture in every attachment group.
        Map<String, Object> row = service("瓦工班组", "1", "320100");
        ServiceReleaseActivity release = start(ServiceReleaseActivity.class, new Intent().putExtra("id", (String) row.get("id")));
        // Waits until the stored title reaches the form, which shows the row was loaded by its id.
        waitUntil(() -> "瓦工班组".equals(text(release, R.id.et_service_title)));
        assertEquals("劳务修改", text(release, R.id.tv_title));
        // Editing hides the draft button and shows the count of stored works pictures, here 1.
        assertEquals(View.GONE, release.findViewById(R.id.tv_no_release).getVisibility());
        assertEquals("已上传1张代表工程", text(release, R.id.tv_representative_project));
        ((EditText) release.findViewById(R.id.et_service_title)).setText("瓦工班组（十人）");
        click(release.findViewById(R.id.ll_photo));
        // Only the photos are picked again; the other groups keep their stored pictures.
        pickPictures(release, 1);

        click(release.findViewById(R.id.tv_release));
        waitUntil(release::isFinishing);
        // Still one row, so the edit updated the row rather than inserting a new one.
        assertEquals(1, server.store.table("service").size());
        // row is the map seeded above, read again after the save, so it must now hold the new
        // title.
        assertEquals("瓦工班组（十人）", row.get("title"));
        List<?> photos = (List<?>) row.get("imgAttachObjs");
        // The single new pick replaces the old photo, and its URL ends with the first picture
        // file's name.
        assertEquals(1, photos.size());
        assertTrue(((String) photos.get(0)).endsWith("photo1.jpg"));
        // The works pictures were not picked again, so they stay exactly as seeded.
        assertEquals(Arrays.asList("http://old/pia.jpg"), row.get("primaryImgAttachObjs"));
    }

    @Test
    public void cityWorkTypeAndHeadCountEachNarrowTheListAtOnce() {
        loggedInUser("13800000015");
        // Four services are seeded: three in one city and one in another, with work types "1" and
        // "3". The last one gets countType "2".
        service("南京木工", "1", "320100");
        service("南京瓦工", "3", "320100");
        service("无锡木工", "1", "320200");
        // put changes the stored row after insert and before the list loads it.
        service("南京瓦工大队", "3", "320100").put("countType", "2");
        ServiceListActivity list = start(ServiceListActivity.class, new Intent().putExtra("position", "2"));
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        // The first load, before any filter, shows all four rows.
        waitUntil(() -> texts(rows, R.id.tv_name).size() == 4);

        click(list.findViewById(R.id.ll_select_one));
        chooseCity(list, "江苏省", "南京市");
        // The city filter drops the other-city row, leaving 3, and the label shows the chosen
        // city.
        waitUntil(() -> texts(rows, R.id.tv_name).size() == 3);
        assertEquals("南京市", text(list, R.id.tv_select_one));
        click(list.findViewById(R.id.ll_select_two));
        choose("瓦工");
        assertEquals("瓦工", text(list, R.id.tv_select_two));
        // The work type narrows the list to the two type-"3" rows, with the later-created one
        // first.
        waitUntil(() -> texts(rows, R.id.tv_name).equals(Arrays.asList("南京瓦工大队", "南京瓦工")));
        click(list.findViewById(R.id.ll_select_three));
        choose("6-10人");
        // The assertion expects the 6-10 option to match countType "2", leaving only the row
        // changed above.
        waitUntil(() -> texts(rows, R.id.tv_name).equals(Arrays.asList("南京瓦工大队")));
    }

    @Test
    public void pullUpLoadsTheNextPage() {
        loggedInUser("13800000016");
        // Eight rows, created in order, each stamped one second later than the last by service.
        for (int i = 1; i <= 8; i++) {
            service("劳务" + i, "1", "320100");
        }
        ServiceListActivity list = start(ServiceListActivity.class, new Intent().putExtra("position", "2"));
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        // The first load shows six rows, leaving two for the next page.
        waitUntil(() -> texts(rows, R.id.tv_name).size() == 6);
        // Scrolls to the last loaded row and runs the looper so the list sits at its end before
        // the drag.
        rows.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag from y 400 up to y 50 on the refresh layout, the gesture that loads more.
        pull(list.findViewById(R.id.smart_refresh), 400, 50);
        waitUntil(() -> texts(rows, R.id.tv_name).size() == 8);
        // The second page adds the two earliest-created rows, newest first.
        assertEquals(Arrays.asList("劳务2", "劳务1"), texts(rows, R.id.tv_name).subList(6, 8));
    }

    @Test
    public void detailShowsTheDistanceAndThePhoneIconCallsAfterAsking() {
        loggedInUser("13800000017");
        Map<String, Object> row = service("钢筋班组", "1", "320100");
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // Places the device 0.01 degrees of latitude north of the seeded service at 32.07, 118.79.
        // One degree of latitude is about 111 km, so the screen should show 1.1km.
        here.setLatitude(32.08);
        here.setLongitude(118.79);
        here.setTime(System.currentTimeMillis());
        // Enabling GPS and setting a last known fix gives the location service a position to hand
        // out.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ServiceInfoActivity info = start(ServiceInfoActivity.class, new Intent().putExtra("id", (String) row.get("id")));
        waitUntil(() -> text(info, R.id.tv_distance).length() > 0);
        assertEquals("1.1km", text(info, R.id.tv_distance));
        save(info, "service_info.png");

        click(info.findViewById(R.id.iv_phone));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话？", ((TextView) ask.findViewById(R.id.tv_title_name)).getText().toString());
        // Permission is granted only now, after the confirmation dialog has appeared, so
        // confirming can start ACTION_CALL.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(ask.findViewById(R.id.tv_goto));
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is the seeded service's phone, not the user's.
        assertEquals("tel:13900000000", call.getDataString());
    }

    /** The tile at this position of the home grid. */
    private View tile(RecyclerView tiles, int position) {
        // Lays the grid out first, since an un-laid-out RecyclerView has no children to return.
        texts(tiles, R.id.txt_view);
        return tiles.getChildAt(position).findViewById(R.id.ll_item);
    }

    /** Fills the whole form through its screens: 2 photos, licence, 2 certificates, 3 works, Nanjing. */
    private void fillForm(ServiceReleaseActivity release) {
        // The title must read as a new release; the edit test checks for a different title.
        assertEquals("劳务发布", text(release, R.id.tv_title));
        click(release.findViewById(R.id.ll_photo));
        pickPictures(release, 2);
        click(release.findViewById(R.id.tv_business_license));
        Intent sent = started(release, LicenceActivity.class);
        // The service form opens the licence screen with type "2".
        assertEquals("2", sent.getStringExtra("type"));
        LicenceActivity licence = start(LicenceActivity.class, sent);
        click(licence.findViewById(R.id.rl_image));
        pickPictures(licence, 1);
        click(licence.findViewById(R.id.rl_comfire));
        back(release, sent, licence);
        // Job certificates reuse the contract screen, with 2 pictures.
        document(release, R.id.tv_job_certificate, ContractActivity.class, 2);
        click(release.findViewById(R.id.tv_representative_project));
        sent = started(release, RepresentativeProjectActivity.class);
        RepresentativeProjectActivity works = start(RepresentativeProjectActivity.class, sent);
        // Confirming with no photo shows a toast and leaves the works screen open.
        click(works.findViewById(R.id.tv_comfire));
        assertEquals("请先上传相片", ShadowToast.getTextOfLatestToast());
        click(works.findViewById(R.id.ll_photo));
        pickPictures(works, 3);
        ((EditText) works.findViewById(R.id.et_content)).setText(" 南京万象城主体工程 ");
        save(works, "representative_project.png");
        click(works.findViewById(R.id.tv_comfire));
        back(release, sent, works);
        // The form counts the returned works pictures, here 3.
        assertEquals("已上传3张代表工程", text(release, R.id.tv_representative_project));
        click(release.findViewById(R.id.tv_select_city));
        chooseCity(release, "江苏省", "南京市");
        click(release.findViewById(R.id.tv_position));
        choosePlace(release, "公园", "玄武湖公园", 32.07, 118.79);
        click(release.findViewById(R.id.tv_work_type));
        choose("钢筋工");
        click(release.findViewById(R.id.tv_count_type));
        choose("6-10人");
        ((EditText) release.findViewById(R.id.et_service_title)).setText("钢筋班组承接主体");
        ((EditText) release.findViewById(R.id.et_service_content)).setText("十年经验");
        ((EditText) release.findViewById(R.id.et_phone)).setText("13800000011");
    }

    /** A published service of the first user on the server, of this work type and city. */
    private Map<String, Object> service(String title, String workType, String city) {
        // Uses the first user in the user table, so a user must already be stored.
        Map<String, Object> user = server.store.table("user").get(0);
        // n counts the services already stored, so createTime seconds run 10, 11, 12 and so on.
        // For example, the fourth service gets second 13, so creation order follows insert order.
        int n = server.store.table("service").size();
        // Every seeded row is published (shelf "1", status "0"), counts 1 to 5 people, and has one
        // picture in each attachment group.
        return server.store.insert("service", Store.row("userId", user.get("id"), "userName", user.get("name"),
                "userImgAttach", "", "phone", "13900000000", "title", title, "content", "介绍", "city", city,
                "cityName", "江苏省南京市", "position", "玄武区", "lat", "32.07", "lng", "118.79", "shelf", "1",
                "status", "0", "publishTime", "2024-05-01 10:00:00", "createTime", "2024-05-01 10:00:" + (10 + n),
                "visitCount", "0", "workType", workType, "workTypeName", "工种" + workType, "countType", "1",
                "countTypeName", "1-5人", "primaryContent", "代表工程",
                "imgAttachObjs", new ArrayList<>(Arrays.asList("http://old/a.jpg")),
                "primaryImgAttachObjs", new ArrayList<>(Arrays.asList("http://old/pia.jpg")),
                "businessLicenseAttachObjs", new ArrayList<>(Arrays.asList("http://old/blt.jpg")),
                "jobAttachObjs", new ArrayList<>(Arrays.asList("http://old/ja.jpg"))));
    }

    /** Hears what the service manager hears. */
    public static class Manager {
        /**
         * Holds events in the order EventBus delivered them.
         */
        final List<MyServiceManageError> posted = new ArrayList<>();

        /**
         * EventBus finds this method by its annotation and event type, and calls it for every
         * MyServiceManageError posted while the subscriber is registered.
         */
        @Subscribe
        public void on(MyServiceManageError event) {
            posted.add(event);
        }
    }

    /** A finger dragging over the view from one height to another. */
    private static void pull(View view, float fromY, float toY) {
        // All four events share the down time t and are 10 ms apart, so the view sees them as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The finger moves twice, first halfway and then to the end, before lifting.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void save(Activity screen, String name) {
        // Draws the whole window, decor included.
        save(screen.getWindow().getDecorView(), name);
    }

    private static void save(View root, String name) {
        // Measured and laid out at 1080 by 1920 before drawing, because an unmeasured view draws
        // nothing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this call draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        // Written as PNG at quality 100; any IO failure fails the test.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
