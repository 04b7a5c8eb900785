package com.drarovio.capable.mycapable.member;

import android.content.Intent;

import com.drarovio.capable.mycapable.R;
import com.drarovio.capable.mycapable.activity.main.SearchActivity;
import com.drarovio.capable.mycapable.activity.main.device.DevicesListActivity;
import com.drarovio.capable.mycapable.activity.main.project.ProjectListActivity;
import com.drarovio.capable.mycapable.activity.main.service.ServiceListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends MemberTestBase {

    @Test
    public void searchLeadsToEachList() throws Exception {
        loggedInUser("13800000008");
        SearchActivity activity = follow(home(), R.id.tv_search, SearchActivity.class).get();
        draw(activity, "search");
        int[] rows = {R.id.ll_search_project, R.id.ll_search_device, R.id.ll_search_service};
        Class<?>[] lists = {ProjectListActivity.class, DevicesListActivity.class, ServiceListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(activity.findViewById(rows[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(lists[i].getName(), intent.getComponent().getClassName());
        }
    }
}
