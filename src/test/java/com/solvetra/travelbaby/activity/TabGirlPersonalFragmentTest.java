/*
 * Checks the woman's Me tab using the inherited openMe and meTab helpers. The tests read her
 * profile fields and wait for a gift to appear after a man signs up and a refresh event is posted.
 * They make album uploads fail in two ways, switch to a data set for a woman with no trips, and
 * turn off the phone switch before checking a man's view of her profile.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.SwitchView;
import com.solvetra.travelbaby.model.eventbus.PersonPageFresh;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The woman's Me tab: her profile, the gifts she gets, a failed album upload, and the switch that
 * lets men see her phone.
 */
public class TabGirlPersonalFragmentTest extends MeTabTestBase {

    @Test
    public void profileShowsHerData() throws Exception {
        View me = meTab(openMe(VERIFIED_WOMAN));
        assertEquals("小雨", text(me, R.id.person_name));
        // The uid is shown with a "UID:" prefix.
        assertEquals("UID:1002", text(me, R.id.person_uid));
        assertEquals("1", text(me, R.id.travel_num));
    }

    @Test
    public void giftsShowOnceTheyCome() throws Exception {
        final View me = meTab(openMe(VERIFIED_WOMAN));
        // The gift section stays hidden while she has no gifts.
        assertEquals(View.GONE, me.findViewById(R.id.my_gift).getVisibility());

        // he signs up for her trip with the 58 gold gift
        openMe(MEMBER_MAN);
        signUpForHerTrip();

        // Logging her back in makes the refresh load her data and not his.
        login(VERIFIED_WOMAN);
        // Posting the refresh event makes the tab reload, which is what shows the gift.
        EventBus.getDefault().post(new PersonPageFresh());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.findViewById(R.id.my_gift).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, me.findViewById(R.id.hua_layout).getVisibility());
        // A single gift of this kind is shown as "x1".
        assertEquals("x1", text(me, R.id.hua_num));
    }

    @Test
    public void failedUploadsLeaveTheAddButtonsWorking() throws Exception {
        pictures(1);
        MainActivity main = openMe(VERIFIED_WOMAN);
        networkDown();
        // Each call checks one failed upload, and the second call proves the add buttons still
        // work after the first failure.
        addingPictureFails(main);
        // an answer that is no JSON
        serverAnswers("<html>busy</html>");
        addingPictureFails(main);
    }

    @Test
    public void tripsWithNoneAreTold() throws Exception {
        server.stop();
        // This data set holds the user who has published no trips.
        server = StubServer.start("girl-personal-data.json");
        System.setProperty("travelbaby.server", server.url());
        View me = meTab(openMe("13800000003"));
        me.findViewById(R.id.my_travel).performClick();
        // The toast appears right on the tap, with no screen started.
        assertEquals("您还未发布旅行约会哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedPhoneIsHiddenFromMen() throws Exception {
        SwitchView phoneSwitch = (SwitchView) meTab(openMe(VERIFIED_WOMAN)).findViewById(R.id.look_phone_switch_view);
        // The switch starts out open.
        assertTrue(phoneSwitch.isOpened());
        phoneSwitch.performClick();
        // settle lets the switch change reach the server before the man looks.
        settle();

        // a man opens her profile from his home list
        login(MEMBER_MAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GirlPersonalActivity.class).putExtra("uid", "1002");
        final GirlPersonalActivity profile = Robolectric.buildActivity(GirlPersonalActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) profile.findViewById(R.id.personal_name)).getText().toString().equals("小雨");
            }
        });
        // With her switch off, the phone button on her profile is hidden from men.
        assertEquals(View.GONE, profile.findViewById(R.id.look_phone_btn_sec).getVisibility());
    }
}
