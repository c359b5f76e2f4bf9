/*
 * Checks where the app's launch sends each kind of user under Robolectric. Where a login is
 * stored, startMain clears the video status, reruns the application's onCreate and builds
 * WelcomeActivity. Once that activity finishes, the activity it started shows the route:
 * MainActivity for a login, with TabHomeFragment for a man and TabHomeManFragment for a woman, or
 * SexChoseActivity without one. The kick-out test logs the same account in from outside the app
 * and expects MainActivity to finish, clear the login and token, and relaunch WelcomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.WrapperListAdapter;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshBase;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: BabyApplication, then the launcher WelcomeActivity, which loads the configuration and
 * sends a stored login to the main screen of its gender and a new user to the gender choice.
 */
public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void loggedInManGetsWomensTrips() throws Exception {
        login(MEMBER_MAN);
        MainActivity main = startMain();
        // The fragment in main_content is the tab on show, so this checks which home tab the man's
        // login selected.
        assertTrue(shownTab(main) instanceof TabHomeFragment);
        waitForHomeList(main);
    }

    @Test
    public void loggedInWomanGetsMen() throws Exception {
        login(VERIFIED_WOMAN);
        MainActivity main = startMain();
        assertTrue(shownTab(main) instanceof TabHomeManFragment);
        waitForHomeList(main);
        // The session start reads her video status, which her tabs check.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(Account.getIsVideo());
            }
        });
    }

    @Test
    public void loginInThisProcessCountsOnTheNextLaunch() throws Exception {
        login(MEMBER_MAN);
        // Unlike startMain, this neither reruns the application's onCreate nor resets the video
        // status, so the login made earlier in this process must reach WelcomeActivity by itself.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForFinish(welcome);
        next(welcome, MainActivity.class);
    }

    @Test
    public void newUserChoosesGenderThenBrowsesAsGuest() throws Exception {
        // No login is made here, so WelcomeActivity has to route to the gender choice.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForFinish(welcome);
        SexChoseActivity choose = next(welcome, SexChoseActivity.class);
        // Man and then sure leads to MainActivity with the same TabHomeFragment that a logged-in
        // man gets, without any login.
        choose.findViewById(R.id.chose_man_btn).performClick();
        choose.findViewById(R.id.sure_btn).performClick();
        MainActivity main = next(choose, MainActivity.class);
        assertTrue(shownTab(main) instanceof TabHomeFragment);
    }

    @Test
    public void loginElsewhereSendsBackToWelcome() throws Exception {
        login(MEMBER_MAN);
        // Another device signs in with the same account, so the stored token no longer matches.
        HttpURLConnection other = (HttpURLConnection) new URL(server.url() + "/v1/user/login").openConnection();
        other.setDoOutput(true);
        try (OutputStream out = other.getOutputStream()) {
            out.write(("phone=" + MEMBER_MAN + "&password=" + PASSWORD + "&sms_to_server=1").getBytes("UTF-8"));
        }
        // The second login must have succeeded before the app starts, or the kick-out below would
        // never come.
        assertEquals(200, other.getResponseCode());

        final MainActivity main = startMain();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper on by 20 ms, so posted and delayed work can run
                // while the test waits for MainActivity to finish.
                advance();
                return main.isFinishing();
            }
        });
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您的账号在其他设备登录了"));
        assertFalse(Account.isLogined());
        // The default "x" tells an emptied token, which reads as "", apart from a missing key,
        // which would read as "x".
        assertEquals("", new SharedPreferencesStorage().getData("token", "x"));
        Intent back = shadowOf(main).peekNextStartedActivity();
        // The flags are masked so that only CLEAR_TOP is compared and any other flag on the intent
        // is ignored.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        WelcomeActivity welcome = next(main, WelcomeActivity.class);
        waitForFinish(welcome);
        // Once logged out, the relaunch goes to the gender choice, as it does for a new user.
        next(welcome, SexChoseActivity.class);
    }

    /** Starts the app again with the stored login, as after a restart (no video status yet), from the launcher. */
    private MainActivity startMain() throws Exception {
        // The video status is cleared so that the woman's wait can only pass on a value read by
        // this launch, not one left from earlier.
        Account.setIsVideo(null);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForFinish(welcome);
        return next(welcome, MainActivity.class);
    }

    private Fragment shownTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private void waitForFinish(final WelcomeActivity welcome) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
    }

    /** The home list fills from the server (its first load runs after a delay). */
    private void waitForHomeList(MainActivity main) throws Exception {
        // The list is the refreshable view inside the PullToRefreshBase with id str_recyclerview,
        // used as an AbsListView.
        final AbsListView list = (AbsListView) ((PullToRefreshBase<?>) shownTab(main).getView()
                .findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                advance();
                // Rows only: the list's load-more footer sits in a wrapping adapter.
                Adapter adapter = list.getAdapter();
                // With the adapter unwrapped, a load-more footer alone cannot satisfy the count
                // check; only rows from the server make getCount greater than 0.
                if (adapter instanceof WrapperListAdapter) {
                    adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
                }
                return adapter != null && adapter.getCount() > 0;
            }
        });
    }

    private void advance() {
        // Advances the Robolectric main looper's clock by 20 ms and runs the tasks that fall due
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
