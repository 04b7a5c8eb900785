/*
 * Checks the six counters on the referral summary screen against referrals that are seeded
 * straight into the backend store, then checks the screen's two links. referral() is also used by
 * ReferralListTest. It creates a user, links that user to the inviter through a memberShare row,
 * and adds one vip row for each paid plan type given, all stamped with the same time. The counts
 * are therefore worked out entirely from memberShare and vip rows whose times the test controls.
 */
package com.drarovio.capable.mycapable.member;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.MyQRCodeActivity;
import com.drarovio.capable.mycapable.activity.mine.MyRecommendActivity;
import com.drarovio.capable.mycapable.adapter.RcvRecommendAdapter;
import com.drarovio.capable.mycapable.bean.MyRecomendBean;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Store;
import backend.Users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReferralCountTest extends MemberTestBase {

    /** A user who signed up through the inviter's code at the given time, paid for the given plans. */
    static Map<String, Object> referral(Store store, Object inviterId, String phone, String name, String time, String... paid) {
        // Creates the referred account first, because both the memberShare and vip rows point at
        // its generated id.
        Map<String, Object> user = Users.create(store, phone, "123456", name);
        store.insert("memberShare", Store.row("inviterId", inviterId, "userId", user.get("id"), "createTime", time));
        // With no plan types passed, no vip row is written, so the user counts as invited but not
        // paying.
        for (String type : paid) {
            store.insert("vip", Store.row("userId", user.get("id"), "vipRuleType", type, "price", "1", "createTime", time));
        }
        return user;
    }

    @Test
    public void countsComeFromMyReferrals() throws Exception {
        Map<String, Object> me = loggedInUser("13800000006");
        // Formats the current time in the same pattern as the stored times, so rows stamped with
        // it fall into both the "today" and "this month" counters.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        referral(server.store, me.get("id"), "13600000001", "张三", now, "1");
        referral(server.store, me.get("id"), "13600000002", "李四", now);
        referral(server.store, me.get("id"), "13600000003", "王五", "2020-03-05 10:00:00", "5");
        // This row belongs to another inviter and must not show up in any counter.
        referral(server.store, "someone-else", "13600000004", "赵六", now, "2");

        Activity main = mineTab();
        // Waits until the mine tab has made the referral entry visible, because tapping it while
        // it is hidden would not reach the summary screen.
        waitUntil(() -> main.findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE);
        MyRecommendActivity activity = follow(main, R.id.ll_recommend, MyRecommendActivity.class).get();
        RecyclerView grid = activity.findViewById(R.id.rcv_list);
        List<MyRecomendBean> cells = ((RcvRecommendAdapter) grid.getAdapter()).getData();
        // Cell 4 holds the all-time invite count, so it only reads 3 once the server's figures
        // have replaced what the adapter started with.
        waitUntil(() -> "3".equals(cells.get(4).getValue()));
        // Worked numbers: today and this month each have 2 invites (张三 and 李四) and 1 payer (张三).
        // The all-time total is 3 once 王五 from 2020 is added, and there are 2 payers in total (张三
        // and 王五). 赵六 is excluded because he has a different inviter.
        String[] expected = {"今日邀请", "2", "今日付费用户", "1", "本月邀请", "2", "本月付费用户", "1", "历史邀请", "3", "总付费用户", "2"};
        for (int i = 0; i < 6; i++) {
            assertEquals(expected[2 * i], cells.get(i).getName());
            assertEquals(expected[2 * i + 1], cells.get(i).getValue());
        }
        draw(activity, "my_recommend");

        // The QR cell opens the code screen, and the referral cell opens the full referral list.
        tap(activity.findViewById(R.id.ll_qr_code));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyQRCodeActivity.class.getName(), next.getComponent().getClassName());
        tap(activity.findViewById(R.id.ll_recommend));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.drarovio.capable.mycapable.activity.mine.RecommendListActivity", next.getComponent().getClassName());
    }
}
