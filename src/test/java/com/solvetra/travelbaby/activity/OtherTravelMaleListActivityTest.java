/*
 * Opens the man's profile for the woman and waits for the more-trips row to become visible once
 * the profile has loaded. It then follows that row to his trip list and checks the title and both
 * places.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A woman opens all his trips from his profile.
 */
public class OtherTravelMaleListActivityTest extends TripListTestBase {

    @Test
    public void womanSeesHisTrips() throws Exception {
        login(VERIFIED_WOMAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OldManPersonalActivity.class).putExtra("uid", "1001");
        final OldManPersonalActivity profile = Robolectric.buildActivity(OldManPersonalActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row is visible only after the profile data has arrived; clicking earlier
                // would not lead to the list.
                return profile.findViewById(R.id.more_travle_layout).getVisibility() == View.VISIBLE;
            }
        });
        profile.findViewById(R.id.more_travle_layout).performClick();
        // next fails unless the row started OtherTravelMaleListActivity.
        OtherTravelMaleListActivity trips = next(profile, OtherTravelMaleListActivity.class);
        assertEquals("老周的旅行", text(trips.findViewById(android.R.id.content), R.id.whose_travel));
        waitForPlaces((ListView) trips.findViewById(R.id.travel_recyclerview), "稻城", "大理");
    }
}
