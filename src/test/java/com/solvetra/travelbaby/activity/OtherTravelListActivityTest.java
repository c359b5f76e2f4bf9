/*
 * Opens the woman's profile directly for the man and waits until it reports one trip. It then
 * follows the more-trips row to her list and checks the title, the place and the sign-up button
 * text, which is polled because it comes from a later load.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * A member man opens all her trips from her profile.
 */
public class OtherTravelListActivityTest extends TripListTestBase {

    @Test
    public void memberSeesHerTrips() throws Exception {
        login(MEMBER_MAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GirlPersonalActivity.class).putExtra("uid", "1002");
        final GirlPersonalActivity profile = Robolectric.buildActivity(GirlPersonalActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView count = (TextView) profile.findViewById(R.id.travel_num);
                // travel_num may not be there yet, so null counts as not ready.
                return count != null && count.getText().toString().equals("她有1条旅行");
            }
        });
        profile.findViewById(R.id.more_travle_layout).performClick();
        final OtherTravelListActivity trips = next(profile, OtherTravelListActivity.class);
        assertEquals("小雨的旅行", text(trips.findViewById(android.R.id.content), R.id.whose_travel));
        waitForPlaces((ListView) trips.findViewById(R.id.travel_recyclerview), "三亚");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button text updates after the list, so it is polled rather than asserted
                // once.
                return text(trips.findViewById(android.R.id.content), R.id.look_her_phone).equals("报名赴约");
            }
        });
    }
}
