/*
 * Opens MainActivity against the test server and waits for the home list to fill. It then taps the
 * mine tab and the home tab and checks that the two fragments' views swap between visible and
 * gone.
 */
package com.drarovio.capable.mycapable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startsOnTheHomeTabAndSwitchesToMine() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.rcv_item)).getAdapter().getItemCount() == 6);
        // Fragment index 0 is taken as home and index 1 as mine; the visibility assertions below
        // rely on that order.
        View home = activity.getSupportFragmentManager().getFragments().get(0).getView();
        View mine = activity.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals(View.VISIBLE, home.getVisibility());
        assertEquals(View.GONE, mine.getVisibility());

        activity.findViewById(R.id.tv_tab_mine).performClick();
        waitUntil(() -> mine.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.getVisibility());

        activity.findViewById(R.id.tv_tab_main).performClick();
        waitUntil(() -> home.getVisibility() == View.VISIBLE);
    }
}
