/*
 * Seeds three notices, two in category "3" and one in "2", opens the messages screen from the home
 * message icon, and checks that only the two category-3 notices are listed. Tapping the second one
 * starts CompanyActivity with its title and content. That page is then started without the type
 * extra, and its title still shows.
 */
package com.drarovio.capable.mycapable.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.CompanyActivity;
import com.drarovio.capable.mycapable.activity.main.MyMessageActivity;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends MemberTestBase {

    @Test
    public void messagesListTheNoticesAndOpenOne() throws Exception {
        loggedInUser("13800000009");
        server.store.insert("notice", Store.row("title", "系统升级通知", "content", "<p>今晚升级</p>", "category", "3"));
        server.store.insert("notice", Store.row("title", "会员活动", "content", "<p>开通有礼</p>", "category", "3"));
        server.store.insert("notice", Store.row("title", "公司简介", "content", "<p>简介</p>", "category", "2"));
        MyMessageActivity activity = follow(home(), R.id.iv_msg, MyMessageActivity.class).get();
        RecyclerView list = activity.findViewById(R.id.rcv_list);
        // Waits for both the item count and a laid-out view holder at position 1, since the list
        // is filled asynchronously.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("会员活动", ((TextView) second.itemView.findViewById(R.id.tv_title)).getText().toString());
        draw(activity, "my_message");
        tap(second.itemView.findViewById(R.id.ll_item));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), intent.getComponent().getClassName());
        // The messages screen sends type "1" along with the notice's title and its raw HTML
        // content.
        assertEquals("1", intent.getStringExtra("type"));
        assertEquals("会员活动", intent.getStringExtra("title"));
        assertEquals("<p>开通有礼</p>", intent.getStringExtra("content"));

        // a caller showing static text passes no type
        intent.removeExtra("type");
        // Reuses the tapped intent without its type extra, so the page is opened with only the
        // title and content.
        CompanyActivity page = start(CompanyActivity.class, intent);
        assertEquals("会员活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
