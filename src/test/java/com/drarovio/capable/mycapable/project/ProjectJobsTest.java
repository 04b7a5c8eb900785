/*
 * Robolectric tests of the project screens: finding projects with city, type and stage filters,
 * paging the list, and the detail page with distance and call. They also cover releasing, saving a
 * draft, editing, and releases that are refused. Rows are seeded into the test server with item,
 * screens are opened from home or with start, and the app's requests go to that server, so each
 * check waits for the reply with waitUntil. Each test opens the list or form, picks or fills, then
 * taps.
 */
package com.drarovio.capable.mycapable.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.login.LoginOneActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectListActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectReleaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProjectJobsTest extends ProjectTestBase {

    private ProjectListActivity openList() {
        // The list is opened straight away with the position extra "0".
        return start(ProjectListActivity.class, new Intent().putExtra("position", "0"));
    }

    private List<String> titles(Activity list) {
        return texts(list.findViewById(R.id.rcv_list), R.id.tv_name);
    }

    /**
     * Four events with a midpoint move make a real drag for the refresh layout. 900→100 pulls up
     * to load more, and 100→900 pulls down to refresh.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    private static void phoneIsAt(double lat, double lng) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        // An enabled GPS provider with a last known location lets the detail screen work out the
        // distance to the project.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @Test
    public void findNarrowsByCityThenByTypeAndStage() {
        String owner = (String) loggedInUser("13800000001").get("id");
        item(owner, "深圳地铁站", "440300", "1", "4", "1", "2026-01-03 10:00:00");
        item(owner, "南京长江桥", "320100", "1", "4", "1", "2026-01-02 10:00:00");
        item(owner, "深圳污水厂", "440300", "2", "3", "1", "2026-01-01 10:00:00");
        // The row passing "0" where the others pass "1" stays off the list, so only three titles
        // appear, newest time first.
        item(owner, "深圳草稿", "440300", "1", "4", "0", "2026-01-04 10:00:00");
        ProjectListActivity list = fromHome("我找项目", ProjectListActivity.class);
        waitUntil(() -> titles(list).size() == 3);
        assertEquals(Arrays.asList("深圳地铁站", "南京长江桥", "深圳污水厂"), titles(list));

        click(list.findViewById(R.id.ll_select_one));
        // Choosing a city keeps only the 440300 rows, and the filter label shows the city.
        chooseCity(list, "广东省", "深圳市");
        waitUntil(() -> titles(list).size() == 2);
        assertEquals(Arrays.asList("深圳地铁站", "深圳污水厂"), titles(list));
        assertEquals("深圳市", text(list, R.id.tv_select_one));

        click(list.findViewById(R.id.ll_select_two));
        choose("房建工程");
        waitUntil(() -> titles(list).size() == 1);
        assertEquals("深圳地铁站", titles(list).get(0));
        assertEquals("房建工程", text(list, R.id.tv_select_two));

        click(list.findViewById(R.id.ll_select_three));
        // No row has this stage, so the list empties and the no-data view shows; picking 施工 again
        // brings the one row back.
        choose("招标");
        waitUntil(() -> titles(list).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_no_data).getVisibility());
        click(list.findViewById(R.id.ll_select_three));
        choose("施工");
        waitUntil(() -> titles(list).size() == 1);

        clickRow(list.findViewById(R.id.rcv_list), R.id.tv_name, "深圳地铁站");
        Intent open = started(list, ProjectInfoActivity.class);
        // The detail screen gets the server row's id as its id extra.
        assertEquals(server.store.where("item", r -> "深圳地铁站".equals(r.get("title"))).get(0).get("id"), open.getStringExtra("id"));
    }

    @Test
    public void listRefreshesAndLoadsTheNextPageWithoutRepeats() {
        String owner = (String) loggedInUser("13800000001").get("id");
        // Eight rows dated 01-01 to 01-08, so 项目8 is the newest.
        for (int i = 1; i <= 8; i++) {
            item(owner, "项目" + i, "440300", "1", "4", "1", "2026-01-0" + i + " 10:00:00");
        }
        ProjectListActivity list = openList();
        // The first page holds six rows, newest first: 项目8 down to 项目3.
        waitUntil(() -> titles(list).size() == 6);
        assertEquals("项目8", titles(list).get(0));
        View refresh = list.findViewById(R.id.smart_refresh);
        drag(refresh, 900, 100);
        waitUntil(() -> titles(list).size() == 8);
        // Loading more adds only the two oldest, 项目2 and 项目1, for eight rows with no repeats.
        assertEquals(Arrays.asList("项目2", "项目1"), titles(list).subList(6, 8));
        // Moving the clock on 2 seconds lets delayed work from the load-more run before the next
        // drag.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        drag(refresh, 100, 900);
        // Pulling down refreshes back to the first page only, six rows.
        waitUntil(() -> titles(list).size() == 6);
    }

    @Test
    public void detailShowsTheProjectAndHowFarItIs() {
        String owner = (String) loggedInUser("13800000001").get("id");
        Map<String, Object> row = item(owner, "深圳地铁站", "440300", "1", "4", "1", "2026-01-03 10:00:00");
        row.put("cityName", "广东省深圳市");
        row.put("itemTypeName", "房建工程");
        row.put("itemStageName", "施工");
        row.put("imgAttachObjs", Arrays.asList(server.url() + "/files/a.jpg", server.url() + "/files/b.jpg"));
        phoneIsAt(22.55, 114.05);

        ProjectInfoActivity info = start(ProjectInfoActivity.class, new Intent().putExtra("id", (String) row.get("id")));
        waitUntil(() -> "深圳地铁站".equals(text(info, R.id.tv_project_title)));
        assertEquals("张三", text(info, R.id.tv_name));
        assertEquals("房建工程", text(info, R.id.tv_content));
        assertEquals("施工", text(info, R.id.tv_stage));
        assertEquals("广东省深圳市某路1号", text(info, R.id.tv_address));
        // The phone's position set above and the row's stored position give the 1.1km shown.
        assertEquals("1.1km", text(info, R.id.tv_distance));
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.rcv_pictures)).getAdapter().getItemCount());

        // With CALL_PHONE granted, the tap goes straight to the confirm dialog instead of asking
        // for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(info.findViewById(R.id.iv_phone));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_goto));
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call uses the owner's phone, tel:13800000001.
        assertEquals("tel:13800000001", call.getDataString());

        // a project kept without a place (a draft's empty lat and lng) and without pictures still shows
        row.put("lat", "");
        row.put("lng", "");
        row.remove("imgAttachObjs");
        ProjectInfoActivity bare = start(ProjectInfoActivity.class, new Intent().putExtra("id", (String) row.get("id")));
        waitUntil(() -> "深圳地铁站".equals(text(bare, R.id.tv_project_title)));
        assertEquals("广东省深圳市某路1号", text(bare, R.id.tv_address));
        // Empty lat and lng give an empty distance, and the other fields still show.
        assertEquals("", text(bare, R.id.tv_distance));
        assertEquals(0, ((RecyclerView) bare.findViewById(R.id.rcv_pictures)).getAdapter().getItemCount());
    }

    @Test
    public void releasedProjectIsStoredAndListed() {
        loggedInUser("13900000002");
        ProjectReleaseActivity release = fromHome("项目发布", ProjectReleaseActivity.class);
        fillForm(release, "深圳湾地铁站");
        // fillForm picked one permit and two contracts, and the labels count them.
        assertEquals("已上传1张许可证", text(release, R.id.tv_xukezheng));
        assertEquals("已上传2张合同", text(release, R.id.tv_contract));
        assertEquals("广东省深圳市", text(release, R.id.tv_select_city));
        assertEquals("深圳湾公园", text(release, R.id.tv_position));
        click(release.findViewById(R.id.tv_release));
        waitUntil(release::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The only row in the table is the one just released.
        Map<String, Object> row = server.store.table("item").get(0);
        assertEquals("深圳湾地铁站", row.get("title"));
        assertEquals("1", row.get("shelf"));
        assertEquals("440300", row.get("city"));
        assertEquals("广东省深圳市", row.get("cityName"));
        assertEquals("22.52", row.get("lat"));
        assertEquals("房建工程", row.get("itemTypeName"));
        assertEquals("施工", row.get("itemStageName"));
        assertEquals("急招", row.get("remarks"));
        assertEquals(2, ((List<?>) row.get("imgAttachObjs")).size());
        assertEquals(1, ((List<?>) row.get("startWorkAttachObjs")).size());
        assertEquals(2, ((List<?>) row.get("itemContractAttachObjs")).size());
        assertEquals(1, ((List<?>) row.get("itemBiddingAttachObjs")).size());

        ProjectListActivity list = fromHome("我找项目", ProjectListActivity.class);
        waitUntil(() -> titles(list).contains("深圳湾地铁站"));
        // The released project also shows on the home screen.
        assertEquals(Arrays.asList("深圳湾地铁站"), homeTitles());

        phoneIsAt(22.53, 113.94);
        clickRow(list.findViewById(R.id.rcv_list), R.id.tv_name, "深圳湾地铁站");
        // The detail screen is started with the very intent the list produced, so the id carries
        // over.
        ProjectInfoActivity info = start(ProjectInfoActivity.class, started(list, ProjectInfoActivity.class));
        waitUntil(() -> "深圳湾地铁站".equals(text(info, R.id.tv_project_title)));
        assertEquals("广东省深圳市深圳湾公园", text(info, R.id.tv_address));
        assertEquals("新建地铁站主体", text(info, R.id.tv_introduce));
        assertEquals("施工", text(info, R.id.tv_stage));
        assertEquals("1.1km", text(info, R.id.tv_distance));
    }

    @Test
    public void draftIsKeptOffTheList() {
        loggedInUser("13900000002");
        ProjectReleaseActivity release = fromHome("项目发布", ProjectReleaseActivity.class);
        fillForm(release, "草稿项目");
        click(release.findViewById(R.id.tv_no_release));
        waitUntil(release::isFinishing);
        // Saving as a draft stores shelf "0", and the list then shows nothing.
        assertEquals("0", server.store.table("item").get(0).get("shelf"));
        ProjectListActivity list = openList();
        waitUntil(() -> list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void editSendsTheIdAndOnlyTheChangedPictures() {
        String owner = (String) loggedInUser("13900000002").get("id");
        Map<String, Object> row = item(owner, "旧名称", "440300", "1", "4", "1", "2026-01-03 10:00:00");
        row.put("cityName", "广东省深圳市");
        // The stored photos are kept so the test can check they come back unchanged after the
        // edit.
        List<?> photos = (List<?>) row.get("imgAttachObjs");
        ProjectReleaseActivity edit = start(ProjectReleaseActivity.class, new Intent().putExtra("id", (String) row.get("id")));
        waitUntil(() -> "旧名称".equals(((EditText) edit.findViewById(R.id.et_project_name)).getText().toString()));
        assertEquals("项目修改", text(edit, R.id.tv_title));
        assertEquals("确认修改", text(edit, R.id.tv_release));
        // In edit mode the draft button is hidden, and the title and button read as an edit.
        assertEquals(View.GONE, edit.findViewById(R.id.tv_no_release).getVisibility());
        assertEquals("已上传1张许可证", text(edit, R.id.tv_xukezheng));

        // The permit handed to the licence screen can be confirmed as it is.
        click(edit.findViewById(R.id.ll_xukezheng));
        Intent sent = started(edit, LicenceActivity.class);
        LicenceActivity licence = start(LicenceActivity.class, sent);
        // Confirming the permit unchanged returns RESULT_OK, and back hands that result to the
        // edit screen.
        click(licence.findViewById(R.id.rl_comfire));
        assertEquals(Activity.RESULT_OK, shadowOf(licence).getResultCode());
        back(edit, sent, licence);

        // The contracts are replaced with three picked pictures.
        document(edit, R.id.ll_contract, com.drarovio.capable.mycapable.activity.main.ContractActivity.class, 3);
        ((EditText) edit.findViewById(R.id.et_project_name)).setText("新名称");
        click(edit.findViewById(R.id.tv_release));
        waitUntil(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The edit updates the same row rather than adding one.
        assertEquals(1, server.store.table("item").size());
        assertEquals("新名称", row.get("title"));
        assertEquals(photos, row.get("imgAttachObjs"));
        assertEquals(1, ((List<?>) row.get("startWorkAttachObjs")).size());
        assertEquals(3, ((List<?>) row.get("itemContractAttachObjs")).size());
        // The new contract list must not contain the c.jpg URL.
        assertFalse(((List<?>) row.get("itemContractAttachObjs")).contains(server.url() + "/files/c.jpg"));
    }

    @Test
    public void releaseRefusedByTheServerOrUnsentKeepsTheForm() {
        loggedInUser("13900000002");
        ProjectReleaseActivity release = start(ProjectReleaseActivity.class, new Intent().putExtra("id", ""));
        fillForm(release, "深圳湾地铁站");
        String token = LSSP.getAccessToken();
        // With a token the server does not know, the release is refused with a login toast and
        // LoginOneActivity is started.
        LSSP.setAccessToken("expired");
        click(release.findViewById(R.id.tv_release));
        waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        started(release, LoginOneActivity.class);
        LSSP.setAccessToken(token);
        // With the server stopped, the request fails, the busy toast shows, the form stays open
        // and no row is stored.
        server.stop();
        click(release.findViewById(R.id.tv_release));
        waitUntil(() -> "服务繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());
        assertTrue(server.store.table("item").isEmpty());
    }

    @Test
    public void releaseWithAMissingFieldIsRefused() {
        loggedInUser("13900000002");
        ProjectReleaseActivity release = start(ProjectReleaseActivity.class, new Intent().putExtra("id", ""));
        click(release.findViewById(R.id.tv_release));
        // With nothing filled in, the first check is the detail pictures.
        assertEquals("请上传详情图片", ShadowToast.getTextOfLatestToast());
        click(release.findViewById(R.id.ll_photo));
        // Picking five is over the limit of four, so a toast refuses it.
        pickPictures(release, 5);
        assertEquals("最多只能选4张", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_project_name)).setText("缺介绍");
        click(release.findViewById(R.id.tv_release));
        // With a name but no introduction, the introduction check refuses the release; the screen
        // stays and nothing is stored.
        assertEquals("请填写项目介绍", ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
        assertTrue(server.store.table("item").isEmpty());
    }
}
