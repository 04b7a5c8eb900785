/*
 * Tests the search screen opened from home's tv_search. A word is typed into et_search, and one of
 * three kind buttons, for projects, devices or services, starts the search over the item, device
 * or service table. openSearch runs before each test, logging in and keeping the screen and its
 * list for the helpers. titles() reads only the rows that are laid out, so each check waits for
 * layout to settle into the expected list.
 */
package com.drarovio.capable.mycapable.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.SearchActivity;
import com.drarovio.capable.mycapable.activity.main.device.DeviceInfoActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectInfoActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends MemberTestBase {

    private SearchActivity search;
    private RecyclerView rows;

    @Before
    public void openSearch() {
        loggedInUser("13800000008");
        search = follow(home(), R.id.tv_search, SearchActivity.class).get();
        rows = search.findViewById(R.id.rcv_list);
    }

    /** A released row of the table with the title, holding what the list rows show; newest first. */
    private String row(String table, String title) {
        return (String) server.store.insert(table, Store.row("title", title, "position", "玄武区", "shelf", "1",
                "itemStageName", "在建", "itemTypeName", "房建", "createTime", "2024-05-01 10:00:00",
                "publishTime", "2024-05-01 10:00:00", "cost", "500", "imgAttach", "")).get("id");
    }

    private void search(String word, int kind) {
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        tap(search.findViewById(kind));
    }

    /**
     * Measures and lays out the whole window at 320×640, which makes the RecyclerView create child
     * views without a real display. Only the attached children are read, not every adapter item.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        View screen = search.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 640);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aWordListsTheRowsOfEachKindThatHoldItAndARowOpensItsDetail() throws Exception {
        String[] tables = {"item", "device", "service"};
        int[] kinds = {R.id.ll_search_project, R.id.ll_search_device, R.id.ll_search_service};
        Class<?>[] details = {ProjectInfoActivity.class, DeviceInfoActivity.class, ServiceInfoActivity.class};
        // For each kind, three rows are seeded. The 无锡 row does not contain the word, so only the
        // two 南京 rows are listed, with 南京北 (inserted last) first.
        for (int i = 0; i < tables.length; i++) {
            row(tables[i], "无锡" + i);
            String first = row(tables[i], "南京" + i);
            row(tables[i], "南京北" + i);
            search("南京", kinds[i]);
            List<String> expected = Arrays.asList("南京北" + i, "南京" + i);
            waitUntil(() -> titles().equals(expected));
            // Draws a picture only on the first pass, for projects.
            if (i == 0) {
                draw(search, "search");
            }
            // Child 1 is the plain 南京 row, whose id was kept in first; tapping it must open that
            // kind's detail screen with that id.
            tap(rows.getChildAt(1).findViewById(R.id.ll_item));
            Intent detail = shadowOf(search).getNextStartedActivity();
            assertEquals(details[i].getName(), detail.getComponent().getClassName());
            assertEquals(first, detail.getStringExtra("id"));
        }
    }

    @Test
    public void anEmptyWordAsksForOneAndAWordNothingHoldsShowsNoData() throws Exception {
        row("item", "南京地铁");
        // A lone space is refused like an empty word and gives a toast.
        search(" ", R.id.ll_search_project);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // Waits and idles so that any request the blank search might have sent would have had time
        // to land. The adapter still being null shows that no list was ever set.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertNull(rows.getAdapter());
        search("上海", R.id.ll_search_project);
        // A word that matches nothing still sets an adapter, which is empty, and shows the no-data
        // view.
        waitUntil(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
