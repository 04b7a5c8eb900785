/*
 * Tests the suggestion screen: the contact phone is filled in from the logged-in account, a
 * submission stores one proposal row with the content, the edited phone and the user's id, and
 * then the screen closes. Content that is only whitespace is refused with a toast, the screen
 * stays open and nothing is stored.
 */
package com.drarovio.capable.mycapable.member;

import android.widget.EditText;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.SuggestionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SuggestionTest extends MemberTestBase {

    @Test
    public void suggestionIsStoredWithTheContactPhone() throws Exception {
        Map<String, Object> user = loggedInUser("13800000004");
        SuggestionActivity activity = follow(home(), R.id.ll_suggest, SuggestionActivity.class).get();
        // The phone field starts with the login account's number before the test overwrites it.
        assertEquals("13800000004", ((EditText) activity.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_content)).setText("希望增加按地区筛选");
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000000");
        draw(activity, "suggestion");
        tap(activity.findViewById(R.id.tv_submit));
        // The screen finishing is the sign that the server accepted the submission, so the store
        // is only checked after it.
        waitUntil(activity::isFinishing);
        List<Map<String, Object>> rows = server.store.table("proposal");
        assertEquals(1, rows.size());
        assertEquals("希望增加按地区筛选", rows.get(0).get("content"));
        // The stored phone is the edited one, not the account number.
        assertEquals("13900000000", rows.get(0).get("phone"));
        assertEquals(user.get("id"), rows.get(0).get("userId"));
    }

    @Test
    public void emptySuggestionIsRefused() {
        loggedInUser("13800000005");
        SuggestionActivity activity = start(SuggestionActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        tap(activity.findViewById(R.id.tv_submit));
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.store.table("proposal").isEmpty());
    }
}
