/*
 * Checks the Me tab trip row for two men. One with trips sees his list, its title and both places.
 * One without trips sees the publishing tip, and the row opens the publishing screen.
 */
package com.solvetra.travelbaby.activity;

import android.view.View;
import android.widget.ListView;

import com.solvetra.travelbaby.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The Me tab's trip row lists his trips, or opens publishing when he has none.
 */
public class MyTravelListActivityTest extends TripListTestBase {

    @Test
    public void hisTripsAreListed() throws Exception {
        MainActivity main = openMe(MEMBER_MAN);
        // The hidden tip shows that he has trips, so the row is expected to open the list.
        assertEquals(View.GONE, meTab(main).findViewById(R.id.public_tip).getVisibility());
        meTab(main).findViewById(R.id.my_travel).performClick();
        MyTravelListActivity trips = next(main, MyTravelListActivity.class);
        // The content root is passed because text takes a View.
        assertEquals("我的旅行", text(trips.findViewById(android.R.id.content), R.id.whose_travel));
        waitForPlaces((ListView) trips.findViewById(R.id.travel_recyclerview), "稻城", "大理");
    }

    @Test
    public void withoutTripsTheRowOpensPublishing() throws Exception {
        MainActivity main = openMe("13800000003");
        // A visible tip means this account has no trips, so the same row leads to publishing
        // instead.
        assertEquals(View.VISIBLE, meTab(main).findViewById(R.id.public_tip).getVisibility());
        meTab(main).findViewById(R.id.my_travel).performClick();
        next(main, PublicTravelActivity.class);
    }
}
