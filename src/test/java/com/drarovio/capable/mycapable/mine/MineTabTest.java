/*
 * Tests the mine tab fragment. It checks the profile name, phone and membership badges taken from
 * the user record, and the released, unreleased and total counts for each kind taken from seeded
 * entries. It covers reloading when LoginSucessEvent or BuyMenbersStatusEvent is posted on the
 * default EventBus, and each count cell opening its manager with type 1, 2 or 3. It also checks
 * the customer-service dial dialog, the logged-out state and the fragment working again after its
 * view is recreated. Counts only include entries whose owner is the logged-in user.
 */
package com.drarovio.capable.mycapable.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.mine.manage.MyDeviceManageActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyProjectManageActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyServiceManageActivity;
import com.drarovio.capable.mycapable.db.LSSP;
import com.drarovio.capable.mycapable.event.BuyMenbersStatusEvent;
import com.drarovio.capable.mycapable.event.LoginSucessEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineTabTest extends MineTestBase {

    @Test
    public void showsProfileBadgesAndCountsOfMyEntries() throws Exception {
        Map<String, Object> user = loggedInUser("13800000001");
        // Edits the user record that the server reports, before the tab loads, so the tab shows
        // these values.
        user.put("name", "张工");
        user.put("tel", "13911112222");
        user.put("deviceStatus", "1");
        user.put("memberType", "0");
        String me = (String) user.get("id");
        // Projects: 3 of the user's own (2 released, 1 draft), since the other user's 别人的 is not
        // counted. Devices come to 0/1/1 and services to 1/0/1.
        entry("item", me, "住宅楼", "1");
        entry("item", me, "厂房", "1");
        entry("item", me, "草稿", "0");
        entry("device", me, "挖掘机", "0");
        entry("service", me, "木工班组", "1");
        entry("item", "someone-else", "别人的", "1");

        Activity tab = openMineTab();
        waitUntil(() -> "3".equals(shown(mine(tab), R.id.tv_project_all_number)) && "张工".equals(shown(mine(tab), R.id.tv_name)));
        assertEquals("2", shown(mine(tab), R.id.tv_project_release_number));
        assertEquals("1", shown(mine(tab), R.id.tv_project_no_release_number));
        assertEquals("0|1|1", shown(mine(tab), R.id.tv_device_release_number) + "|" + shown(mine(tab), R.id.tv_device_no_release_number) + "|" + shown(mine(tab), R.id.tv_device_all_number));
        assertEquals("1|0|1", shown(mine(tab), R.id.tv_service_release_number) + "|" + shown(mine(tab), R.id.tv_service_no_release_number) + "|" + shown(mine(tab), R.id.tv_service_all_number));
        assertEquals("联系电话：13911112222", shown(mine(tab), R.id.tv_phone));
        // deviceStatus "1" gives the device member badge; with no labourServiceStatus set, the
        // service badge is the non-member one.
        assertEquals(R.mipmap.ic_device_members, shadowOf(((ImageView) mine(tab).findViewById(R.id.iv_device_numbers)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_no_service_members, shadowOf(((ImageView) mine(tab).findViewById(R.id.iv_service_numbers)).getDrawable()).getCreatedFromResId());
        // memberType "0" keeps the referral entry hidden.
        assertEquals(View.GONE, mine(tab).findViewById(R.id.ll_recommend).getVisibility());
        // Loading the tab stores the login account locally.
        assertEquals("13800000001", LSSP.getUserAccount());
        png(tab, "mine_tab");

        // reloaded after a login: a member type other than "0" shows "我的推荐"
        user.put("memberType", "1");
        EventBus.getDefault().post(new LoginSucessEvent());
        waitUntil(() -> mine(tab).findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE);
        // and after a purchase: the new membership's badge
        user.put("labourServiceStatus", "1");
        EventBus.getDefault().post(new BuyMenbersStatusEvent(true, "支付成功"));
        waitUntil(() -> shadowOf(((ImageView) mine(tab).findViewById(R.id.iv_service_numbers)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_service_member);
    }

    @Test
    public void eachCountOpensItsManagerOnTheMatchingTab() {
        Map<String, Object> user = loggedInUser("13800000002");
        String me = (String) user.get("id");
        entry("device", me, "挖掘机", "1");
        entry("device", me, "吊车", "0");
        entry("device", me, "推土机", "0");
        Activity tab = openMineTab();
        waitUntil(() -> "3".equals(shown(mine(tab), R.id.tv_device_all_number)));

        // Each pair holds a cell and the type extra it must send: 1 released, 2 unreleased, 3 all.
        // i / 3 picks the screen, because each kind has three cells in a row.
        int[][] clicks = {{R.id.ll_project_release, 1}, {R.id.ll_project_no_release, 2}, {R.id.ll_project_release_all, 3},
                {R.id.ll_device_release, 1}, {R.id.ll_device_no_release, 2}, {R.id.ll_device_all, 3},
                {R.id.ll_service_release, 1}, {R.id.ll_service_no_release, 2}, {R.id.ll_service_release_all, 3}};
        Class<?>[] screens = {MyProjectManageActivity.class, MyDeviceManageActivity.class, MyServiceManageActivity.class};
        for (int i = 0; i < clicks.length; i++) {
            click(mine(tab).findViewById(clicks[i][0]));
            Intent intent = shadowOf(tab).getNextStartedActivity();
            assertEquals(screens[i / 3].getName(), intent.getComponent().getClassName());
            assertEquals(String.valueOf(clicks[i][1]), intent.getStringExtra("type"));
        }

        click(mine(tab).findViewById(R.id.ll_device_no_release));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        // The intent also carries the three counts: all 3, released 1, unreleased 2.
        assertEquals("3|1|2", intent.getStringExtra("all") + "|" + intent.getStringExtra("release") + "|" + intent.getStringExtra("noRelease"));
        Activity manager = Robolectric.buildActivity(MyDeviceManageActivity.class, intent).setup().get();
        waitUntil(() -> rows(manager) == 2);
        // The manager opened on the unreleased tab lists the two drafts and not the released 挖掘机.
        assertEquals(-1, position(manager, "挖掘机"));
    }

    @Test
    public void customerServiceAsksThenDials() {
        loggedInUser("13800000003");
        Activity tab = openMineTab();
        click(mine(tab).findViewById(R.id.ll_phone));
        // Cancelling returns the dialog's question and starts nothing.
        assertEquals("是否拨打有本事客服电话？", answerDialog(R.id.tv_cancel));
        assertNull(shadowOf(tab).getNextStartedActivity());

        click(mine(tab).findViewById(R.id.ll_phone));
        answerDialog(R.id.tv_goto);
        Intent dial = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0123-4567890", dial.getDataString());
        // After dialling, the dialog has been dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutTabShowsNoUserAndSendsTapsToLogin() {
        // A login status of "-1" puts the tab in its logged-out state: a placeholder name, and
        // taps that go to the login screen.
        LSSP.setLoginStatus("-1");
        Activity tab = openMineTab();
        assertEquals("用户名", shown(mine(tab), R.id.tv_name));
        click(mine(tab).findViewById(R.id.ll_device_all));
        assertTrue(shadowOf(tab).getNextStartedActivity().getComponent().getClassName().endsWith("LoginOneActivity"));
    }

    @Test
    public void theTabWorksAgainAfterItsViewWasDestroyed() {
        Map<String, Object> user = loggedInUser("13800000005");
        Activity tab = openMineTab();
        waitUntil(() -> "用户0005".equals(shown(mine(tab), R.id.tv_name)));
        FragmentManager manager = ((AppCompatActivity) tab).getSupportFragmentManager();
        Fragment fragment = mineFragment(tab);
        // Detaching destroys the fragment's view and attaching builds a new one. The event that
        // follows must update the new view, which shows that the fragment's references and event
        // handling survive the rebuild.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        user.put("name", "张工");
        EventBus.getDefault().post(new LoginSucessEvent());
        waitUntil(() -> "张工".equals(shown(mine(tab), R.id.tv_name)));
        // Detaches once more after the update, so the fragment also tears down cleanly after a
        // rebuild.
        manager.beginTransaction().detach(fragment).commitNow();
    }
}
