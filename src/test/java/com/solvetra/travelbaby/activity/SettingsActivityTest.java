/*
 * Drives the settings screen of a logged-in member man through four paths: logging out, keeping
 * the switches, clearing the image cache and opening the about page. Each test reaches settings
 * the same way: the Me tab is shown, a check waits until the profile has filled in, and then the
 * settings button is clicked. The logout test builds the app from the welcome screen through
 * start(); the others begin from openMe(). Dialogs and toasts are read as the latest one shown, so
 * each read has to follow the click that raises it.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.SwitchView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.utils.SharedPreferencesStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, reached from the man's Me tab: logging out after the confirm dialog; the switches are
 * kept by the server, the image cache is cleared after the confirmation, and "about" opens the
 * about page.
 */
public class SettingsActivityTest extends MeTabTestBase {

    @Test
    public void logOutClosesMainAndReturnsToTheStart() throws Exception {
        // start() runs the launcher path, so this main screen is the one that logging out must
        // later finish.
        final Activity main = start(MEMBER_MAN);
        main.findViewById(R.id.tab_personal).performClick();
        // The settings button is wired once the profile has loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each check idles the main looper for 100 ms so posted UI updates can run. The
                // money text reads 1000 only once the profile response has been applied, and that
                // is when the settings button becomes usable.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return "1000".equals(((TextView) main.findViewById(R.id.money_text)).getText().toString());
            }
        });
        // Clicking before the wait has passed could hit a button that is not yet wired, so the
        // click must come after it.
        main.findViewById(R.id.setting_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);

        settings.findViewById(R.id.out_login_btn).performClick();
        // The confirm dialog is taken as the latest dialog right after the click, before anything
        // else can replace it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗", ((TextView) confirm.findViewById(R.id.tip)).getText().toString());
        confirm.findViewById(R.id.sure_btn).performClick();

        // Confirming has four visible effects: the logged-out toast, the main screen finishing,
        // the login flag cleared and the stored token blanked.
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertFalse(Account.isLogined());
        // The token is read with the default "x", so getting "" back shows a blank stored value
        // rather than the default.
        assertEquals("", new SharedPreferencesStorage().getData("token", "x"));
        // Settings starts the welcome screen, which finishes by itself. With no login left, it
        // leads to the sex choice screen instead of main.
        final Activity welcome = next(settings, WelcomeActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        next(welcome, SexChoseActivity.class);
    }

    /** Starts the app with a stored login, as its launcher does; returns the main screen. */
    private Activity start(String phone) throws Exception {
        // The login is stored, and the application's onCreate is run again so it sees that login
        // before WelcomeActivity reads it. The welcome screen then finishes and hands over to
        // main.
        login(phone);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        return next(welcome, MainActivity.class);
    }

    @Test
    public void switchesAreKeptForTheNextVisit() throws Exception {
        // For this member the switches start from the server's values: notices on and address
        // hiding off.
        SettingsActivity settings = openSettings(openMe(MEMBER_MAN));
        SwitchView notice = (SwitchView) settings.findViewById(R.id.message_switch_view);
        SwitchView hiding = (SwitchView) settings.findViewById(R.id.addr_switch_view);
        assertTrue(notice.isOpened());
        assertFalse(hiding.isOpened());
        // Each click flips one switch and sends its new state. settle() comes before the second
        // visit so those states are the ones read back.
        notice.performClick();
        hiding.performClick();
        settle();

        // the next visit of the Me tab reads them from the server
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.tab_personal).performClick();
        settings = openSettings(again);
        assertFalse(((SwitchView) settings.findViewById(R.id.message_switch_view)).isOpened());
        assertTrue(((SwitchView) settings.findViewById(R.id.addr_switch_view)).isOpened());
        // The phone switch is never clicked in this test and is expected to be on.
        assertTrue(((SwitchView) settings.findViewById(R.id.phone_switch_view)).isOpened());
    }

    @Test
    public void imageCacheIsClearedAfterConfirming() throws Exception {
        SettingsActivity settings = openSettings(openMe(MEMBER_MAN));
        settings.findViewById(R.id.clear_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清空本地的缓存数据？", ((TextView) confirm.findViewById(R.id.tip)).getText().toString());
        confirm.findViewById(R.id.sure_btn).performClick();
        // The done toast appears only after clearing finishes, so it is waited for rather than
        // read at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已清理完毕!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aboutOpensTheAboutPage() throws Exception {
        SettingsActivity settings = openSettings(openMe(MEMBER_MAN));
        settings.findViewById(R.id.abount_us).performClick();
        WebActivity about = next(settings, WebActivity.class);
        // Robolectric's WebView only records the URL given to it, so the check is on that URL, not
        // on page content.
        assertEquals("http://m.company.example/App/about",
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The settings as the Me tab opens them once its profile is loaded. */
    private SettingsActivity openSettings(final MainActivity main) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // meTab() can be null before the tab fragment exists, so it is checked first. A
                // non-empty name marks the profile as loaded.
                return meTab(main) != null && text(meTab(main), R.id.person_name).length() > 0;
            }
        });
        meTab(main).findViewById(R.id.setting_btn).performClick();
        return next(main, SettingsActivity.class);
    }
}
