/*
 * Exercises DevicesListActivity against the test server: narrowing the list by type and then
 * brand, opening a row's detail, and loading a second page with a pull-up gesture. Each test logs
 * in a different user, creates devices through the base class's device helper, and waits on the
 * RecyclerView before asserting. Native graphics mode turns on real rendering for the picture
 * taken of the list.
 */
package com.drarovio.capable.mycapable.device;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6, find: the device list narrowed by type then brand, and paged; a row opens its detail. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceListTest extends DeviceTestBase {

    @Test
    public void typeThenBrandNarrowTheList() throws Exception {
        loggedInUser("13800000002");
        device("吊车", "1", "2");
        device("挖掘机", "2", "1");
        device("挖掘机二号", "2", "3");
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class, tile(home(), 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        save(list, "device_list.png");

        // Tapping brand before any type only shows a toast. The pause and looper run give a picker
        // time to appear, so the null check below proves none opened.
        click(list, R.id.ll_select_three);
        assertEquals("请选择设备类型", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no brand picker before a type", ShadowAlertDialog.getLatestAlertDialog());
        pick(list, R.id.ll_select_two, 1);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        pick(list, R.id.ll_select_three, 0);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("挖掘机", title(rows, 0));
        // a new type drops the brand filter too
        pick(list, R.id.ll_select_two, 0);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && "吊车".equals(title(rows, 0)));
        // The brand label is back to its placeholder, which shows that the brand choice was
        // cleared.
        assertEquals("设备品牌", text(list, R.id.tv_select_three));
    }
    @Test
    public void rowOpensItsDevice() {
        loggedInUser("13800000006");
        device("吊车", "1", "2");
        Map<String, Object> newest = device("挖掘机", "2", "1");
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class, tile(home(), 1)).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        waitUntil(() -> rows.getChildCount() == 2);
        // Row 0 is the device created last, so the list shows the newest first; that device's id
        // must travel in the intent's id extra.
        rows.getChildAt(0).findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(newest.get("id"), detail.getStringExtra("id"));
    }

    @Test
    public void pullUpLoadsTheNextPageOnce() {
        loggedInUser("13800000005");
        for (int i = 1; i <= 7; i++) {
            device("设备" + i, "1", "" + i);
        }
        DevicesListActivity list = Robolectric.buildActivity(DevicesListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rcv_list);
        // With seven devices, the first load shows six rows, so the page holds six.
        waitUntil(() -> rows.getAdapter().getItemCount() == 6);
        View refresh = list.findViewById(R.id.smart_refresh);
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from y 1500 up to 700 within 100 ms acts as the pull-up on the refresh layout
        // that asks for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 700, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 500, 700, 0));
        waitUntil(() -> rows.getAdapter().getItemCount() > 6);
        // Exactly seven rows proves the next page was loaded once, not twice; the oldest device
        // ends up last, at index 6.
        assertEquals(7, rows.getAdapter().getItemCount());
        assertEquals("设备1", title(rows, 6));
    }
}
