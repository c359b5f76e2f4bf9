/*
 * Checks that the verified woman's trip row on the Me tab opens her trip list, which shows her one
 * trip with no sign-ups yet.
 */
package com.solvetra.travelbaby.activity;

import android.widget.ListView;

import com.solvetra.travelbaby.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Me tab's trip row lists her trips. (With none she is told so:
 * TabGirlPersonalFragmentTest.)
 */
public class GirlTravelListActivityTest extends TripListTestBase {

    @Test
    public void herTripsAreListed() throws Exception {
        MainActivity main = openMe(VERIFIED_WOMAN);
        meTab(main).findViewById(R.id.my_travel).performClick();
        GirlTravelListActivity trips = next(main, GirlTravelListActivity.class);
        ListView list = (ListView) trips.findViewById(R.id.travel_recyclerview);
        waitForPlaces(list, "三亚");
        // Builds the first row through the adapter rather than the laid-out list, so the check
        // does not depend on layout.
        assertEquals("还没有人报名", text(list.getAdapter().getView(0, null, list), R.id.join_count));
    }
}
