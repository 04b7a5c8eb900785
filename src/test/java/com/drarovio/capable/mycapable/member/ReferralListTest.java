package com.drarovio.capable.mycapable.member;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.mine.RecommendListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.drarovio.capable.mycapable.member.ReferralCountTest.referral;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class ReferralListTest extends MemberTestBase {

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

        RecommendListActivity activity = start(RecommendListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0);
        assertEquals("王五", text(first, R.id.tv_name));
        assertEquals("2021-01-01", text(first, R.id.tv_time));
        View unnamed = row(list, 1);
        assertEquals("13600000012", text(unnamed, R.id.tv_name));
        assertEquals("联系电话：13600000012", text(unnamed, R.id.tv_phone));
        assertNull(((ImageView) unnamed.findViewById(R.id.iv_device_numbers)).getDrawable());
        View both = row(list, 2);
        assertNotNull(((ImageView) both.findViewById(R.id.iv_device_numbers)).getDrawable());
        assertNotNull(((ImageView) both.findViewById(R.id.iv_service_numbers)).getDrawable());
        draw(activity, "recommend_list");

        pick(activity, R.id.tv_start_time, 2020, 3, 1);
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2020-03-01", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
        pick(activity, R.id.tv_end_time, 2020, 6, 10);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("13600000012", text(row(list, 0), R.id.tv_name));
        assertEquals("张三", text(row(list, 1), R.id.tv_name));

        pick(activity, R.id.tv_end_time, 2020, 3, 4);
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_no_data).getVisibility());
    }
}
