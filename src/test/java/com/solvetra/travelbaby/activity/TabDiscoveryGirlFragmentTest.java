/*
 * Tests a woman's discovery tab, which lists men's trip invitations. discovery() builds
 * MainActivity in the woman's mode with no login of its own, switches to the tab and idles for a
 * second. list() takes the second content child's list. row() waits for data and then lays the
 * list out so its first row exists. One test opens the man's profile as a verified woman; the
 * other follows as a guest.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The men's trip invitations on a woman's discovery tab.
 */
public class TabDiscoveryGirlFragmentTest extends AppTestBase {

    @Test
    public void hisInvitationIsListedAndOpensHisProfile() throws Exception {
        login(VERIFIED_WOMAN);
        MainActivity main = discovery();
        ListView list = list(main);
        View row = row(list);
        assertEquals("老周", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("邀约对象: 大理", ((TextView) row.findViewById(R.id.go_place_text)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The profile is opened with his uid, 1001, as its "uid" extra.
        assertEquals("1001", next(main, OldManPersonalActivity.class).getIntent().getStringExtra("uid"));
    }

    @Test
    public void guestFollowingIsSentToRegister() throws Exception {
        MainActivity main = discovery();
        CheckBox follow = (CheckBox) row(list(main)).findViewById(R.id.favirate_check);
        follow.performClick();
        // As a guest, the follow box does not stay checked, and registration starts.
        assertFalse(follow.isChecked());
        next(main, RegistActivity.class);
    }

    private MainActivity discovery() {
        // sexTag false selects the woman's tabs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("sexTag", false)).setup().get();
        main.findViewById(R.id.tab_discovery).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    private ListView list(MainActivity main) {
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_content);
        // The discovery tab is taken as the second child of the content view, so this depends on
        // the order of the tabs.
        return ((PullToRefreshListView) tabs.getChildAt(1).findViewById(R.id.str_recyclerview)).getRefreshableView();
    }

    /** The first row, laid out once the list has loaded. */
    private View row(final ListView list) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter can have items while the list has no child views yet, so layout
                // still has to follow.
                return list.getAdapter().getCount() > 0;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without measure and layout a ListView has no child views, and getChildAt(0) would be
        // null.
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }
}
