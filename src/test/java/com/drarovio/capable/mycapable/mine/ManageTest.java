/*
 * Runs one shared scenario, manage(), against each of the three managers for projects, devices and
 * services. The runs differ only in the screen, the mine-tab cell and count that lead to it, the
 * table, the dialog messages, and the detail and edit screens a row opens. The scenario opens the
 * released tab, takes an entry off the shelf, moves to the unreleased tab, cancels and then
 * confirms a delete, and puts the entry back on the shelf, checking the store and the three counts
 * after each step. A separate test checks that the licence picker refuses to confirm when no photo
 * was picked.
 */
package com.drarovio.capable.mycapable.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.LicenceActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesReleaseActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectReleaseActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceReleaseActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyDeviceManageActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyProjectManageActivity;
import com.drarovio.capable.mycapable.activity.mine.manage.MyServiceManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * In each manager: released tab, take off the shelf, unreleased tab, delete, put back on the shelf.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManageTest extends MineTestBase {

    @Test
    public void projects() throws Exception {
        // Each kind has its own wording for the off-shelf and on-shelf dialogs, so the messages
        // are passed in.
        manage(MyProjectManageActivity.class, R.id.ll_project_release, R.id.tv_project_all_number, "item", "该工程项目信息已下架", "该工程项目信息已上架",
                ProjectInfoActivity.class, ProjectReleaseActivity.class);
    }

    @Test
    public void devices() throws Exception {
        manage(MyDeviceManageActivity.class, R.id.ll_device_release, R.id.tv_device_all_number, "device", "该项目已取消发布", "该项目已发布成功",
                DeviceInfoActivity.class, DevicesReleaseActivity.class);
    }

    @Test
    public void services() throws Exception {
        manage(MyServiceManageActivity.class, R.id.ll_service_release, R.id.tv_service_all_number, "service", "该工程项目信息已下架成功", "该工程项目信息已发布成功",
                ServiceInfoActivity.class, ServiceReleaseActivity.class);
    }

    @Test
    public void licencePickerLeftWithNothing() {
        // Starts with type "1" and an empty photo list, so the screen has nothing to confirm.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LicenceActivity.class)
                .putExtra("type", "1").putExtra("list", new ArrayList<String>());
        Activity licence = Robolectric.buildActivity(LicenceActivity.class, intent).setup().get();
        click(licence.findViewById(R.id.rl_image));
        Intent pick = shadowOf(licence).getNextStartedActivityForResult().intent;
        // A cancelled picker result returns no photo, so confirming must still give the upload
        // toast and keep the screen open.
        shadowOf(licence).receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
        click(licence.findViewById(R.id.rl_comfire));
        assertEquals("请先上传相片", ShadowToast.getTextOfLatestToast());
        assertFalse(licence.isFinishing());
    }

    private void manage(Class<? extends Activity> screen, int releasedCell, int allCount, String table, String offMessage, String onMessage,
                        Class<?> details, Class<?> release) throws Exception {
        // Seeds one released and one draft entry for the user, plus one released entry for someone
        // else that must never be counted.
        String me = (String) loggedInUser("13800000010").get("id");
        Map<String, Object> released = entry(table, me, "已发布的", "1");
        Map<String, Object> draft = entry(table, me, "未发布的", "0");
        entry(table, "someone-else", "别人的", "1");
        Activity tab = openMineTab();
        // The all-count of 2 excludes the other user's entry, and it shows that the tab has loaded
        // before its cell is tapped.
        waitUntil(() -> "2".equals(shown(mine(tab), allCount)));
        click(mine(tab).findViewById(releasedCell));
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the manager from the exact intent the tab fired, so it gets the extras the tab
        // put in.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        waitUntil(() -> rows(activity) == 1 && "1".equals(shown(activity, R.id.tv_release_number)));
        assertEquals("已发布的", ((TextView) row(activity, 0, R.id.tv_name)).getText().toString());
        assertEquals("取消发布", ((TextView) row(activity, 0, R.id.tv_btn_three)).getText().toString());
        png(activity, "manage_" + table);

        // open, edit, add
        click(row(activity, 0, R.id.ll_item));
        Intent open = shadowOf(activity).getNextStartedActivity();
        // Joining class name and id lets one assertion show both values when either one is wrong.
        assertEquals(details.getName() + "|" + released.get("id"), open.getComponent().getClassName() + "|" + open.getStringExtra("id"));
        click(row(activity, 0, R.id.ll_edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(release.getName() + "|" + released.get("id"), edit.getComponent().getClassName() + "|" + edit.getStringExtra("id"));
        click(activity.findViewById(R.id.iv_right));
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(release.getName(), add.getComponent().getClassName());

        // off the shelf: it leaves the released tab, the counts follow
        click(row(activity, 0, R.id.ll_btn_three));
        // After going off the shelf: the stored shelf is "0", the released tab is empty, and the
        // unreleased count becomes 2 (draft plus this entry). answerDialog returns the dialog's
        // message and taps the given button.
        waitUntil(() -> "0".equals(released.get("shelf")) && rows(activity) == 0 && "2".equals(shown(activity, R.id.tv_no_release_number)));
        assertEquals("0|2", shown(activity, R.id.tv_release_number) + "|" + shown(activity, R.id.tv_all_number));
        assertEquals(offMessage, answerDialog(R.id.tv_goto));

        // unreleased tab holds both; delete the draft after confirming
        click(activity.findViewById(R.id.ll_no_release));
        waitUntil(() -> rows(activity) == 2);
        click(row(activity, position(activity, "未发布的"), R.id.ll_delect));
        answerDialog(R.id.tv_cancel);
        // The table holds 3 rows including the other user's, so 3 − 1 = 2 shows that cancelling
        // deleted nothing.
        assertEquals(2, server.store.table(table).size() - 1);
        click(row(activity, position(activity, "未发布的"), R.id.ll_delect));
        answerDialog(R.id.tv_goto);
        waitUntil(() -> rows(activity) == 1 && "1".equals(shown(activity, R.id.tv_all_number)));
        // Confirming removes the draft from the store as well as from the list.
        assertNull(server.store.find(table, (String) draft.get("id")));

        // back on the shelf: it leaves the unreleased tab
        click(row(activity, 0, R.id.ll_btn_three));
        waitUntil(() -> "1".equals(released.get("shelf")) && rows(activity) == 0 && "1".equals(shown(activity, R.id.tv_release_number)));
        // Putting it back on the shelf also sets status to "0".
        assertEquals("0", released.get("status"));
        assertEquals("0|1", shown(activity, R.id.tv_no_release_number) + "|" + shown(activity, R.id.tv_all_number));
        assertEquals(onMessage, answerDialog(R.id.tv_goto));
    }
}
