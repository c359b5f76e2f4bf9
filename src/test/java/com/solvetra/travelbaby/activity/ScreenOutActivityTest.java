/*
 * Tests the men's home-list filter. With browse-data.json loaded, a logged-in man's home list
 * starts at two trips. The filter screen, opened for a result, is then set to video-verified only,
 * and after its result is delivered the list must drop to one. startLoggedIn repeats the app's
 * start as a guest and then logs in. rows counts the adapter's own items, leaving out any header
 * wrapper. waitShown polls a condition and advances the main looper's clock each round, so delayed
 * list refreshes can run.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The filter screen, opened from the men's home tab, changes what the home list shows.
 */
public class ScreenOutActivityTest extends AppTestBase {

    @Test
    public void videoFilterLeavesOnlyVerifiedWomen() throws Exception {
        // The default server is replaced with one holding browse data, and the property points the
        // app at it before any screen is built.
        server.stop();
        server = StubServer.start("browse-data.json");
        System.setProperty("travelbaby.server", server.url());
        final MainActivity main = startLoggedIn(MEMBER_MAN);
        // Child 0 of main_content is taken as the home tab, and its inner ListView is read.
        final ListView list = ((PullToRefreshListView) ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0)
                .findViewById(R.id.str_recyclerview)).getRefreshableView();
        // two women's trips: the verified woman's and the unverified one's
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 2;
            }
        });

        main.findViewById(R.id.screen_btn).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        // The filter screen must have been started for a result; its intent is used both to build
        // that screen and to match the result back.
        assertEquals(ScreenOutActivity.class.getName(), forResult.intent.getComponent().getClassName());
        ScreenOutActivity screen = Robolectric.buildActivity(ScreenOutActivity.class, forResult.intent).setup().get();
        ((CheckBox) screen.findViewById(R.id.screen_video)).setChecked(true);
        screen.findViewById(R.id.screen_sure).performClick();
        // Confirming must set result code 1, and that same code and result intent are then handed
        // to the main screen.
        assertEquals(1, shadowOf(screen).getResultCode());
        shadowOf(main).receiveResult(forResult.intent, 1, shadowOf(screen).getResultIntent());

        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == 1;
            }
        });
    }

    /**
     * The app's start as a guest (the welcome screen stores the server's configs), then a login and
     * the main screen as the login screen opens it.
     */
    private MainActivity startLoggedIn(String phone) throws Exception {
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peekNextStartedActivity leaves the intent in the queue, so the next line can
                // take it and check it.
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        // a guest goes on to choose a gender and log in
        assertEquals(SexChoseActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        login(phone);
        Intent intent = new Intent(welcome, MainActivity.class);
        // sexTag comes from the stored account after login, so the main screen matches the
        // member's gender.
        intent.putExtra("sexTag", Account.getIsMan());
        intent.putExtra("topVisible", false);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, whose
        // count includes those rows; unwrapping counts only data rows, and a missing adapter
        // counts as 0.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Like waitFor, but lets the clock run, for the list's delayed refresh. */
    private void waitShown(Callable<Boolean> condition) throws Exception {
        // The limit is 10 seconds of wall-clock time. Each round moves the looper clock 100 ms,
        // checks the condition, then sleeps 20 ms to give other threads time.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // Reached only when the condition never held before the limit.
        fail("timed out");
    }
}
