/*
 * Drives the device release flow through real screens under Robolectric and checks both what
 * reaches the server store and what the screens later show. A logged-in user opens the release
 * screen from a home tile, and fillForm fills every field through its own picker, dialog or result
 * screen. Each test then taps release and reads the device table. The member test follows the new
 * row into the device list, the home tab's device list and the detail screen, ending with a phone
 * call. The non-member test gets a membership offer and keeps a draft, and the edit test opens the
 * screen with an existing row's id.
 */
package com.drarovio.capable.mycapable.device;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.DrivingLicenseActivity;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.MyMapActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesListActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesReleaseActivity;
import com.drarovio.capable.mycapable.activity.main.member.BuyMembersActivity;
import com.drarovio.capable.mycapable.adapter.RcvMainDeviceAdapter;
import com.drarovio.capable.mycapable.utils.AppUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: release a device (member or not), view it, edit it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceReleaseTest extends DeviceTestBase {

    @Test
    public void memberReleasesDeviceWithPhotosAndLicences() throws Exception {
        // Only the member and edit tests set deviceStatus to "1" on the user row; the test that
        // leaves it unset is shown the membership offer instead of a saved device.
        Map<String, Object> user = loggedInUser("13800000001");
        user.put("deviceStatus", "1");
        // The same MainActivity is used later for the device tab and the detail row, so it must
        // stay alive for the whole test.
        Activity home = home();
        // Tile 4 is the one that starts DevicesReleaseActivity; fillForm checks the intent's class
        // before building the screen from it.
        DevicesReleaseActivity screen = fillForm(tile(home, 4));
        // save only writes a PNG snapshot under target/screens and asserts nothing.
        save(screen, "device_release.png");

        // The screen finishes itself once the release goes through, so waiting for isFinishing
        // means the row is in the store before it is read.
        click(screen, R.id.tv_release);
        waitUntil(screen::isFinishing);
        // get(0) assumes the device table was empty before this test, so the only row is the one
        // just released.
        Map<String, Object> row = server.store.table("device").get(0);
        assertEquals("挖掘机出租", row.get("title"));
        // The date picker was set to 2019 and 7 and shows "2019年07月", but the row keeps the
        // year-month form.
        assertEquals("2019-07", row.get("factoryDate"));
        // The stored city is the cCode the city picker answered in fillForm, not its name.
        assertEquals("320100", row.get("city"));
        // "1" is a published row; the draft path in the non-member test stores "0".
        assertEquals("1", row.get("shelf"));
        // Type, brand and billing names come from whatever item sits at the chosen index of each
        // dictionary picker, so they are compared with the screen's text rather than fixed
        // strings.
        assertEquals(text(screen, R.id.tv_device_type), row.get("deviceTypeName"));
        assertEquals(text(screen, R.id.tv_device_brand), row.get("deviceMakeName"));
        assertEquals(text(screen, R.id.tv_billing_method), row.get("feeWayName"));
        // The counts trace back to fillForm: two photos from paths("a.jpg", "b.jpg"), three
        // vehicle licences from the drivingLicence loop and one business licence, "blt.jpg".
        assertEquals(2, ((List<?>) row.get("imgAttachObjs")).size());
        assertEquals(3, ((List<?>) row.get("vehicleLicenseAttachObjs")).size());
        assertEquals(1, ((List<?>) row.get("businessLicenseAttachObjs")).size());

        // it shows in the device list and on the home tab, whose row opens its detail
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class, tile(home, 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        // The list loads asynchronously, so the wait needs both one row and the released title
        // before going on.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && "挖掘机出租".equals(title(rows, 0)));
        // tv_device switches the home list to devices; the wait checks the adapter class because
        // the list shows a different adapter until the switch lands.
        click(home, R.id.tv_device);
        RecyclerView homeRows = home.findViewById(R.id.rcv_list);
        waitUntil(() -> homeRows.getAdapter() instanceof RcvMainDeviceAdapter && homeRows.getAdapter().getItemCount() == 1);
        // Letting the looper run lays the RecyclerView out, so findViewHolderForAdapterPosition(0)
        // returns a holder rather than null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        homeRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item).performClick();
        // The location is set before the detail screen is built, because the distance it shows is
        // measured from this GPS fix.
        LocationManager locations = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.06);
        here.setLongitude(118.79);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Robolectric records started activities without launching them, so the detail screen is
        // built from the intent the row tap started.
        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // A filled tv_name means the detail request has answered and the other fields can be read.
        waitUntil(() -> text(info, R.id.tv_name).length() > 0);
        // The price is the typed cost 800 followed by the billing method name.
        assertEquals("¥ 800 " + row.get("feeWayName"), text(info, R.id.tv_price));
        assertEquals("联系电话：13800000001", text(info, R.id.tv_phone));
        assertEquals("车况良好", text(info, R.id.tv_introduce));
        assertEquals(row.get("deviceMakeName"), text(info, R.id.tv_device_brand));
        assertEquals("2019-07", text(info, R.id.tv_year));
        // The address joins pName, cName and position from fillForm: "江苏省" + "南京市" + "玄武区中山路1号".
        assertEquals("江苏省南京市玄武区中山路1号", text(info, R.id.tv_address));
        assertEquals(2, ((RecyclerView) info.findViewById(R.id.rcv_picture)).getAdapter().getItemCount());
        // The expected text comes from the same AppUtil method, fed this fix (32.06, 118.79) and
        // the map answer (30.27, 120.15). That checks which points the screen uses, not the
        // formula itself.
        assertEquals(AppUtil.DistanceOfTwoPoints(32.06, 118.79, 30.27, 120.15), text(info, R.id.tv_distance));
        save(info, "device_info.png");

        // the phone icon asks, then calls
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The CALL_PHONE grant just above lets the tap go straight to the confirmation dialog.
        click(info, R.id.iv_phone);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话？", ((TextView) ask.findViewById(R.id.tv_title_name)).getText().toString());
        // tv_goto confirms the dialog, and the call intent goes to the number typed in et_phone.
        click(ask, R.id.tv_goto);
        Intent call = shadowOf(info).getNextStartedActivity();
        // Action and data are joined into one string so a single assertion covers both.
        assertEquals(Intent.ACTION_CALL + " tel:13800000001", call.getAction() + " " + call.getData());
    }

    @Test
    public void userWithoutMembershipIsOfferedItAndMayKeepADraft() throws Exception {
        // No deviceStatus is set, so this user has no membership.
        loggedInUser("13800000003");
        DevicesReleaseActivity screen = fillForm(tile(home(), 4));
        click(screen, R.id.tv_release);
        // Waiting for a dialog that has tv_goto tells the offer apart from any dialog shown before
        // it.
        waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_goto) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        save(offer.getWindow().getDecorView(), "device_membership.png");
        // Nothing is stored while the offer is open.
        assertTrue(server.store.table("device").isEmpty());
        click(offer, R.id.tv_goto);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BuyMembersActivity.class.getName(), next.getComponent().getClassName());
        // The membership screen gets type "1" as an extra.
        assertEquals("1", next.getStringExtra("type"));

        // tv_no_release on the release screen saves the filled form with shelf "0" and closes the
        // screen.
        click(screen, R.id.tv_no_release);
        waitUntil(screen::isFinishing);
        assertEquals("0", server.store.table("device").get(0).get("shelf"));
    }

    @Test
    public void editChangesTheDevice() throws Exception {
        // The user is made a member so the edit saves directly.
        loggedInUser("13800000004").put("deviceStatus", "1");
        // device() seeds a published row of type "1" and make "1" owned by this user.
        Map<String, Object> row = device("吊车", "1", "1");
        // An "id" extra opens the release screen in edit mode, which the "设备修改" title confirms.
        DevicesReleaseActivity screen = Robolectric.buildActivity(DevicesReleaseActivity.class,
                new Intent().putExtra("id", (String) row.get("id"))).setup().get();
        // The title field filling with the seeded title shows the row has been loaded into the
        // form.
        waitUntil(() -> "吊车".equals(text(screen, R.id.et_device_title)));
        assertEquals("设备修改", text(screen, R.id.tv_title));
        // The label counts the seeded row's single vehicle licence attachment.
        assertEquals("已上传1张行驶证", text(screen, R.id.tv_driving_license));
        click(screen, R.id.tv_position);
        // In edit mode the map screen gets the row's full cityName; a fresh form passes only the
        // picked city name.
        assertEquals("江苏省南京市", started(screen).getStringExtra("city"));
        type(screen, R.id.et_device_title, "二十五吨吊车");
        type(screen, R.id.et_price, "1200");
        click(screen, R.id.ll_photo);
        // The newly picked photo replaces the old one: after saving, the photo list holds just
        // this file.
        answer(screen, new Intent().putStringArrayListExtra("select_result", paths("new.jpg")));

        click(screen, R.id.tv_release);
        waitUntil(screen::isFinishing);
        // Still one row: an edit updates the stored device rather than adding one.
        assertEquals(1, server.store.table("device").size());
        // row is the map the store returned at insert, and these checks expect the edit to have
        // written into it.
        assertEquals("二十五吨吊车", row.get("title"));
        assertEquals("1200", row.get("cost"));
        List<?> photos = (List<?>) row.get("imgAttachObjs");
        assertEquals(1, photos.size());
        assertTrue(((String) photos.get(0)).endsWith("new.jpg"));
        // The vehicle licences stay as seeded because the edit never opened the licence screen.
        assertEquals(Arrays.asList("http://old/vla.jpg"), row.get("vehicleLicenseAttachObjs"));
    }
    /** The release screen the home tile opened, every field filled in through the screen. */
    private DevicesReleaseActivity fillForm(Intent intent) throws Exception {
        // The tile's intent must target the release screen, or the form would be filled on the
        // wrong activity.
        assertEquals(DevicesReleaseActivity.class.getName(), intent.getComponent().getClassName());
        DevicesReleaseActivity screen = Robolectric.buildActivity(DevicesReleaseActivity.class, intent).setup().get();

        click(screen, R.id.ll_photo);
        // The photo picker is answered with two generated JPEG files under the "select_result"
        // key.
        answer(screen, new Intent().putStringArrayListExtra("select_result", paths("a.jpg", "b.jpg")));
        click(screen, R.id.tv_driving_license);
        Intent driving = started(screen);
        // The licence screen is built and driven for real; a copy of its intent is handed over so
        // the helper's activity gets its own instance.
        shadowOf(screen).receiveResult(driving, Activity.RESULT_OK, drivingLicence(new Intent(driving)));
        assertEquals("已上传3张机动车行驶证", text(screen, R.id.tv_driving_license));
        click(screen, R.id.tv_business_license);
        // peek leaves the intent on Robolectric's list, so the answer() below can still take it
        // off.
        Intent licence = shadowOf(screen).peekNextStartedActivity();
        assertEquals(LicenceActivity.class.getName(), licence.getComponent().getClassName());
        assertEquals("2", licence.getStringExtra("type"));
        // The business licence answer uses the "selected" key, unlike the photo picker's
        // "select_result".
        answer(screen, new Intent().putStringArrayListExtra("selected", paths("blt.jpg")));
        click(screen, R.id.tv_select_city);
        // The city picker answers with both names and codes for province and city.
        answer(screen, new Intent().putExtra("pName", "江苏省").putExtra("pCode", "320000")
                .putExtra("cName", "南京市").putExtra("cCode", "320100"));
        click(screen, R.id.tv_position);
        // Both checks peek, so the map intent stays on the list for the answer() that follows.
        assertEquals("南京市", shadowOf(screen).peekNextStartedActivity().getStringExtra("city"));
        assertEquals(MyMapActivity.class.getName(), shadowOf(screen).peekNextStartedActivity().getComponent().getClassName());
        // The map answers with the street position and lat/lng as strings; the detail screen's
        // address and distance are built from these values.
        answer(screen, new Intent().putExtra("position", "玄武区中山路1号").putExtra("lat", "30.27").putExtra("lng", "120.15"));
        // Each pick waits for a new dictionary dialog and chooses the item at that index.
        pick(screen, R.id.tv_device_type, 0);
        pick(screen, R.id.tv_device_brand, 1);
        pick(screen, R.id.tv_device_specifications, 0);
        pick(screen, R.id.tv_billing_method, 1);
        click(screen, R.id.tv_year);
        Dialog date = ShadowDialog.getLatestDialog();
        save(date.getWindow().getDecorView(), "device_date_picker.png");
        ((NumberPicker) date.findViewById(R.id.np_year)).setValue(2019);
        ((NumberPicker) date.findViewById(R.id.np_month)).setValue(7);
        // The two NumberPicker values are read when tv_date_ok is tapped, and the label reads
        // "2019年07月".
        click(date, R.id.tv_date_ok);
        assertEquals("2019年07月", text(screen, R.id.tv_year));
        // The text fields are filled last, straight through setText.
        type(screen, R.id.et_device_title, "挖掘机出租");
        type(screen, R.id.et_price, "800");
        type(screen, R.id.et_phone, "13800000001");
        type(screen, R.id.et_device_introduce, "车况良好");
        return screen;
    }
    /** Picks three pictures in the licence screen the intent opens and answers its result. */
    private Intent drivingLicence(Intent intent) throws Exception {
        // The intent must target DrivingLicenseActivity before a screen is built from it.
        assertEquals(DrivingLicenseActivity.class.getName(), intent.getComponent().getClassName());
        DrivingLicenseActivity screen = Robolectric.buildActivity(DrivingLicenseActivity.class, intent).setup().get();
        // Each slot opens a picture picker, and each pick answers with one generated file.
        int[] slots = {R.id.iv_picture_i, R.id.iv_picture_ii, R.id.iv_picture_iii};
        for (int i = 0; i < slots.length; i++) {
            click(screen, slots[i]);
            answer(screen, new Intent().putStringArrayListExtra("select_result", paths("vla" + i + ".jpg")));
            // When i is 1, two of the three slots are filled; confirming at that point shows the
            // "请先上传相片" toast instead of closing, so all three are needed.
            if (i == 1) {
                click(screen, R.id.tv_comfire);
                assertEquals("请先上传相片", ShadowToast.getTextOfLatestToast());
            }
        }
        save(screen, "driving_license.png");
        click(screen, R.id.tv_comfire);
        // With all three pictures chosen, confirming finishes the screen.
        assertTrue(screen.isFinishing());
        // The result intent set by the licence screen is returned so fillForm can pass it back to
        // the release screen.
        return shadowOf(screen).getResultIntent();
    }
}
