/*
 * Helpers that let the device tests drive screens much as a user would under Robolectric. They
 * cover taps that let the main looper run before and after, dictionary-dialog choices, results
 * answered to the last started activity, real JPEG inputs and PNG snapshots. started() and
 * answer() take the newest intent off Robolectric's lists of started activities. Each click that
 * starts a screen should therefore be paired with one of them before the next such click, or a
 * result reaches the wrong intent. device() writes straight into the inherited server store and
 * reads the first user row, so a user must exist already.
 */
package com.drarovio.capable.mycapable.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.MainActivity;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.event.DeviceSelectListEvent;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** What the device tests share: seeded devices, taps, picker choices, answered results, pictures. */
public abstract class DeviceTestBase extends AppTestBase {

    /** The app as the logged-in user opens it, on the home tab. */
    static Activity home() {
        // setup() runs the activity through create, start and resume, and the activity is left
        // running for the test.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the home tab's tile at this position and answers the screen it starts. */
    static Intent tile(Activity home, int position) {
        // The tile list must be laid out before getChildAt works, hence the 100 ms of looper time.
        RecyclerView tiles = home.findViewById(R.id.rcv_item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // position is a child index among the laid-out views, not an adapter position.
        tiles.getChildAt(position).findViewById(R.id.ll_item).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /** A published device of the user on the server, of this type and brand. */
    Map<String, Object> device(String title, String type, String make) {
        // The first user row supplies the owner's id and name, so loggedInUser must have run
        // before this.
        Map<String, Object> user = server.store.table("user").get(0);
        // type is appended as the last digit of the day and make as the last digit of the seconds,
        // so only single-digit values give well-formed times. The attachment lists are ArrayList
        // copies, so they can be replaced or changed in place.
        return server.store.insert("device", Store.row("userId", user.get("id"), "userName", user.get("name"),
                "userImgAttach", "", "phone", "13900000000", "title", title, "content", "介绍", "city", "320100",
                "cityName", "江苏省南京市", "position", "中山路", "lat", "30.27", "lng", "120.15", "shelf", "1",
                "status", "0", "publishTime", "2024-05-0" + type + " 10:00:00", "createTime", "2024-05-0" + type
                        + " 10:00:0" + make, "visitCount", "0", "imgAttach", "http://old/a.jpg",
                "imgAttachObjs", new ArrayList<>(Arrays.asList("http://old/a.jpg")),
                "vehicleLicenseAttachObjs", new ArrayList<>(Arrays.asList("http://old/vla.jpg")),
                "businessLicenseAttachObjs", new ArrayList<>(Arrays.asList("http://old/blt.jpg")),
                "deviceType", type, "deviceTypeName", "类型" + type, "deviceMake", make, "deviceMakeName", "品牌" + make,
                "deviceSpec", "1", "deviceSpecName", "规格1", "feeWay", "1", "feeWayName", "按天", "cost", "500",
                "factoryDate", "2018-05", "remarks", ""));
    }
    /** Taps the view that opens a dictionary picker, waits for it and chooses the item. */
    void pick(Activity screen, int view, int index) {
        // The dialog from before the click is remembered, so the wait spots a new picker even when
        // an earlier one is still the latest.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(screen, view);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }
    /** Answers the activity the screen started last with RESULT_OK and data. */
    static void answer(Activity screen, Intent data) {
        // The result always goes to the newest started activity, taken off the lists by started().
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, data);
    }
    /** Takes the activity started last (for a result) off Robolectric's lists of started ones. */
    static Intent started(Activity screen) {
        // Draining the plain list as well keeps a later getNextStartedActivity from returning this
        // same intent again.
        shadowOf(screen).getNextStartedActivity();
        // If the tap started nothing for a result, this entry is null and reading .intent throws.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    /**
     * Each name becomes a 40×30 JPEG in the app's cache dir. The paths are returned in the order
     * given, and a repeated name overwrites the earlier file.
     */
    static ArrayList<String> paths(String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // The colour comes from the name's hash with full alpha forced, so different names
            // usually give different pictures.
            picture.eraseColor(0xFF000000 | name.hashCode());
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }
    @SuppressWarnings("unchecked")
    static String title(RecyclerView rows, int position) {
        // The cast assumes a BaseQuickAdapter of device rows; reading its data gives the title
        // even before the row's view is bound.
        return ((BaseQuickAdapter<DeviceSelectListEvent.DeviceListItemEvent, ?>) rows.getAdapter()).getData().get(position).getTitle();
    }
    /** A tap as a user makes it: after the screen has settled (ButterKnife drops a second tap in one frame). */
    static void click(Object screen, int id) {
        // Pending main-thread work runs before and after the tap; screen must be an Activity or a
        // Dialog, or the cast throws.
        shadowOf(Looper.getMainLooper()).idle();
        View view = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    /**
     * setText fills the field without focus or key events.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }
    static void save(Activity screen, String name) throws Exception {
        save(screen.getWindow().getDecorView(), name);
    }
    static void save(View root, String name) throws Exception {
        // The view is measured and laid out at a fixed 1080×1920 before drawing, so every snapshot
        // has the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        // The folder is relative to the working directory; a file of the same name is overwritten.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
