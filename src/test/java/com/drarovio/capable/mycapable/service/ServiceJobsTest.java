package com.drarovio.capable.mycapable.service;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarovio.capable.mycapable.AppTestBase;
import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.RepresentativeProjectActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.event.MyServiceManageError;
import com.drarovio.capable.mycapable.event.ServiceListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: find, view, release and edit labour services. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServiceJobsTest extends AppTestBase {

    @Test
    public void detailShowsTheDistanceAndThePhoneIconCallsAfterAsking() throws Exception {
        loggedInUser("13800000017");
        Map<String, Object> row = service("钢筋班组", "1", "330100");
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.28);
        here.setLongitude(120.15);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ServiceInfoActivity info = Robolectric.buildActivity(ServiceInfoActivity.class,
                new Intent().putExtra("id", (String) row.get("id"))).setup().get();
        waitUntil(() -> text(info, R.id.tv_distance).length() > 0);
        assertEquals("1.1km", text(info, R.id.tv_distance));
        save(info, "service_info.png");

        info.findViewById(R.id.iv_phone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打电话？", ((TextView) ask.findViewById(R.id.tv_title_name)).getText().toString());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        ask.findViewById(R.id.tv_goto).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000000", call.getDataString());
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /** A published service of the first user on the server, of this work type and city. */
    private Map<String, Object> service(String title, String workType, String city) {
        Map<String, Object> user = server.store.table("user").get(0);
        int n = server.store.table("service").size();
        return server.store.insert("service", Store.row("userId", user.get("id"), "userName", user.get("name"),
                "userImgAttach", "", "phone", "13900000000", "title", title, "content", "介绍", "city", city,
                "cityName", "杭州市", "position", "文三路", "lat", "30.27", "lng", "120.15", "shelf", "1",
                "status", "0", "publishTime", "2024-05-01 10:00:00", "createTime", "2024-05-01 10:00:" + (10 + n),
                "visitCount", "0", "workType", workType, "workTypeName", "工种" + workType, "countType", "1",
                "countTypeName", "人数1", "primaryContent", "代表工程",
                "imgAttachObjs", new ArrayList<>(Arrays.asList("http://old/a.jpg")),
                "primaryImgAttachObjs", new ArrayList<>(Arrays.asList("http://old/pia.jpg")),
                "businessLicenseAttachObjs", new ArrayList<>(Arrays.asList("http://old/blt.jpg")),
                "jobAttachObjs", new ArrayList<>(Arrays.asList("http://old/ja.jpg"))));
    }

    /** Hears what the service manager hears. */
    public static class Manager {
        final List<MyServiceManageError> posted = new ArrayList<>();

        @Subscribe
        public void on(MyServiceManageError event) {
            posted.add(event);
        }
    }

    /** Taps the view that opens a dictionary picker, waits for it and chooses the item. */
    private void pick(Activity screen, int view, int index) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(view).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /** Drags a finger from one height to another over the view. */
    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, toY, 0));
    }

    /** Answers the activity the screen started last with RESULT_OK and data. */
    private static void answer(Activity screen, Intent data) {
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, data);
    }

    private static ArrayList<String> paths(String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("picture " + name).getBytes());
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    @SuppressWarnings("unchecked")
    private static String title(RecyclerView rows, int position) {
        return ((BaseQuickAdapter<ServiceListEvent.ServiceListItemEvent, ?>) rows.getAdapter()).getData().get(position).getTitle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void save(Activity screen, String name) throws Exception {
        save(screen.getWindow().getDecorView(), name);
    }

    private static void save(View root, String name) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
