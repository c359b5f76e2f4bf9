/*
 * Runs a guest start on the welcome screen against browse-data, logs in the man and builds
 * MainActivity with the extras the login path uses. It then finds a given woman in the home list,
 * opens her profile and taps her second photo. The browser must open on page index 1, shown as
 * 2/2. waitShown advances Robolectric's main looper clock between checks, because the home list
 * and the profile fill in after delayed posts.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.conrtroller.HomeGirlAdapter;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A member man opens a woman's profile from the home list and taps her second photo; the
 * browser opens on it.
 */
public class ImageBrowserActivityTest extends AppTestBase {

    @Test
    public void herPhotoOpensInTheBrowser() throws Exception {
        // The default stub is replaced by one on browse-data.json, and the app is pointed at it
        // through the travelbaby.server property.
        server.stop();
        server = StubServer.start("browse-data.json");
        System.setProperty("travelbaby.server", server.url());
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity does not consume the intent, so the assertion below can
                // still read it.
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        // a guest goes on to choose a gender and log in
        assertEquals(SexChoseActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        login(MEMBER_MAN);
        Intent intent = new Intent(welcome, MainActivity.class);
        // sexTag is taken from Account after login, the same way the login screen opens the main
        // screen.
        intent.putExtra("sexTag", Account.getIsMan());
        intent.putExtra("topVisible", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        // The home page is the first child of main_content; its pull-to-refresh wrapper holds the
        // actual ListView.
        final ListView list = ((PullToRefreshListView) ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0)
                .findViewById(R.id.str_recyclerview)).getRefreshableView();
        final int[] row = {-1};
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list may wrap the adapter to add header views, so it is unwrapped to reach
                // HomeGirlAdapter.
                ListAdapter wrapped = list.getAdapter();
                if (wrapped instanceof HeaderViewListAdapter) {
                    wrapped = ((HeaderViewListAdapter) wrapped).getWrappedAdapter();
                }
                if (!(wrapped instanceof HomeGirlAdapter)) {
                    return false;
                }
                HomeGirlAdapter adapter = (HomeGirlAdapter) wrapped;
                // Scans every row; -1 stays until the uid is found, and if it appeared twice the
                // last index would win.
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i).getUid().equals("1002")) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        });
        // row[0] indexes the wrapped adapter, so the header count is added to reach the same row
        // through the list's adapter: one header and the woman at index 2 give position 3.
        View rowView = list.getAdapter().getView(row[0] + list.getHeaderViewsCount(), null, list);
        rowView.findViewById(R.id.picImg).performClick();
        final GirlPersonalActivity profile = next(main, GirlPersonalActivity.class);

        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The listener is attached only once the profile has loaded; a click before that
                // would do nothing.
                return profile.findViewById(R.id.person_pic_sec).hasOnClickListeners();
            }
        });
        profile.findViewById(R.id.person_pic_sec).performClick();
        ImageBrowserActivity browser = next(profile, ImageBrowserActivity.class);
        // Page index 1 is the second photo, counting from 0.
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_count)).getText().toString());
    }

    /** Like waitFor, but lets the clock run, for the list's delayed refresh. */
    private void waitShown(Callable<Boolean> condition) throws Exception {
        // Allows ten seconds of wall clock; each pass advances the looper by 100 ms of virtual
        // time, then sleeps 20 ms of real time so background threads can answer.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // fail throws an AssertionError, which ends the test.
        fail("timed out");
    }
}
