/*
 * Tests the list of people the member has referred: the order of the rows, the name and phone
 * text, the membership badges, and narrowing by start and end dates chosen in a picker dialog. It
 * also covers paging by pulling up, starting over by pulling down, and how failed or empty server
 * replies stop the refresh spinner. Data is seeded with ReferralCountTest.referral. The
 * SmartRefreshLayout is driven by synthetic touch drags from drag(). row() fails the test when a
 * position has no bound holder, so callers wait or scroll first.
 */
package com.drarovio.capable.mycapable.member;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.mine.MyRecommendActivity;
import com.drarovio.capable.mycapable.activity.mine.RecommendListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;
import backend.Store;

import static com.drarovio.capable.mycapable.member.ReferralCountTest.referral;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ReferralListTest extends MemberTestBase {

    /**
     * Only holders that are laid out on screen are found, so a row scrolled out of view fails this
     * assertion even when the adapter has it.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a date field and confirms that day in the picker. */
    private static void pick(RecommendListActivity activity, int field, int year, int month, int day) {
        tap(activity.findViewById(field));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_year)).setValue(year);
        ((NumberPicker) dialog.findViewById(R.id.np_month)).setValue(month);
        ((NumberPicker) dialog.findViewById(R.id.np_day)).setValue(day);
        tap(dialog.findViewById(R.id.tv_date_ok));
    }

    @Test
    public void myReferralsListedAndNarrowedByDate() throws Exception {
        Map<String, Object> me = loggedInUser("13800000007");
        referral(server.store, me.get("id"), "13600000011", "张三", "2020-03-05 10:00:00", "1", "5");
        referral(server.store, me.get("id"), "13600000012", "", "2020-06-10 09:00:00");
        referral(server.store, me.get("id"), "13600000013", "王五", "2021-01-01 08:00:00", "2");
        referral(server.store, "someone-else", "13600000014", "赵六", "2020-04-01 08:00:00", "4");

        Activity main = mineTab();
        waitUntil(() -> main.findViewById(R.id.ll_recommend).getVisibility() == View.VISIBLE);
        MyRecommendActivity mine = follow(main, R.id.ll_recommend, MyRecommendActivity.class).get();
        RecommendListActivity activity = follow(mine, R.id.ll_recommend, RecommendListActivity.class).get();
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        // Three rows are listed, because the fourth referral belongs to someone else.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Rows come newest first: 王五 (2021-01-01), then the unnamed user (2020-06-10), then 张三
        // (2020-03-05).
        View first = row(list, 0);
        assertEquals("王五", text(first, R.id.tv_name));
        assertEquals("2021-01-01", text(first, R.id.tv_time));
        View unnamed = row(list, 1);
        // A referral with an empty name shows the phone number in the name field.
        assertEquals("13600000012", text(unnamed, R.id.tv_name));
        assertEquals("联系电话：13600000012", text(unnamed, R.id.tv_phone));
        // A referral with no vip rows shows no device badge.
        assertNull(((ImageView) unnamed.findViewById(R.id.iv_device_numbers)).getDrawable());
        View both = row(list, 2);
        // 张三 paid for plan types 1 and 5, and both badges appear.
        assertNotNull(((ImageView) both.findViewById(R.id.iv_device_numbers)).getDrawable());
        assertNotNull(((ImageView) both.findViewById(R.id.iv_service_numbers)).getDrawable());
        draw(activity, "recommend_list");

        // Choosing only a start date does not filter the list; the screen just asks for an end
        // date.
        pick(activity, R.id.tv_start_time, 2020, 3, 1);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2020-03-01", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
        // Worked range 2020-03-01 to 2020-06-10: 张三 (03-05) stays, and so does the unnamed user at
        // 06-10 09:00, so the end day counts in full. 王五 (2021) drops out, leaving 2 rows.
        pick(activity, R.id.tv_end_time, 2020, 6, 10);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("13600000012", text(row(list, 0), R.id.tv_name));
        assertEquals("张三", text(row(list, 1), R.id.tv_name));

        // An end date of 2020-03-04 falls before every remaining referral, so the list empties and
        // the no-data view shows.
        pick(activity, R.id.tv_end_time, 2020, 3, 4);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
    }

    /** A finger dragged over the view from one height to another. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void moreReferralsLoadPageByPage() {
        Map<String, Object> me = loggedInUser("13800000010");
        // Eight referrals dated 2020-03-01 to 2020-03-08, so 用户8 is the newest and 用户1 the oldest.
        for (int i = 1; i <= 8; i++) {
            referral(server.store, me.get("id"), "1360000010" + i, "用户" + i, "2020-03-0" + i + " 10:00:00");
        }
        RecommendListActivity activity = start(RecommendListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        // The first page holds 6 rows, leaving 2 for the second page.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // Scrolls to the last loaded row and idles the looper so the list rests at its end; the
        // pull-up that follows only loads more from there.
        list.scrollToPosition(5);
        ShadowLooper.idleMainLooper();
        drag(activity.findViewById(R.id.smart_refresh), 300, 40);
        // The second page is added after the first, giving 6 + 2 = 8 rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 8);
        list.scrollToPosition(7);
        waitUntil(() -> list.findViewHolderForAdapterPosition(7) != null);
        // The oldest referral comes last because of newest-first order.
        assertEquals("用户1", text(row(list, 7), R.id.tv_name));

        // Returns to the top so that the downward drag counts as a pull to refresh.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        // a pull from the top starts again at the first page, in place of the rows shown
        drag(activity.findViewById(R.id.smart_refresh), 40, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
    }

    @Test
    public void refreshedRowsAndFailedOrEmptyRepliesEndTheSpinner() {
        Map<String, Object> me = loggedInUser("13800000011");
        referral(server.store, me.get("id"), "13600000021", "甲", "2020-05-01 10:00:00", "2");
        RecommendListActivity activity = start(RecommendListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        SmartRefreshLayout refresh = activity.findViewById(R.id.smart_refresh);
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // Plan type 2 shows the device badge on the single row.
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.iv_device_numbers)).getDrawable());
        // a membership of a kind with no badge: the row bound again shows none
        server.store.table("vip").get(0).put("vipRuleType", "9");
        drag(refresh, 40, 300);
        // Waits for both the spinner to stop and the row to be bound again, so the badge check
        // reads the refreshed row.
        waitUntil(() -> !refresh.isRefreshing() && list.findViewHolderForAdapterPosition(0) != null);
        assertNull(((ImageView) row(list, 0).findViewById(R.id.iv_device_numbers)).getDrawable());

        // From here on, every list request answers 500 with a message.
        server.route("GET", "/user/memberShare/getShareList", call -> {
            throw new BackendServer.Fail(500, "服务繁忙");
        });
        drag(refresh, 40, 300);
        // A failed refresh shows the server's message and must still stop the refreshing state.
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());
        // Clears the toast so that the next wait cannot pass on the message from the refresh.
        ShadowToast.reset();
        drag(refresh, 300, 40);
        // A failed page load must likewise stop the loading state.
        waitUntil(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isLoading());

        // no records at all in the reply
        server.route("GET", "/user/memberShare/getShareList", call -> Store.row("total", 0));
        drag(refresh, 40, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 0 && !refresh.isRefreshing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
    }
}
