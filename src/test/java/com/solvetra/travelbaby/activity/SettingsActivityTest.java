package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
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
 * Job 5: logging out from Settings, reached from the man's Me tab, after the confirm dialog.
 */
public class SettingsActivityTest extends AppTestBase {

    @Test
    public void logOutClosesMainAndReturnsToTheStart() throws Exception {
        final Activity main = start(MEMBER_MAN);
        main.findViewById(R.id.tab_personal).performClick();
        // The settings button is wired once the profile has loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return "1000".equals(((TextView) main.findViewById(R.id.money_text)).getText().toString());
            }
        });
        main.findViewById(R.id.setting_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);

        settings.findViewById(R.id.out_login_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录吗", ((TextView) confirm.findViewById(R.id.tip)).getText().toString());
        confirm.findViewById(R.id.sure_btn).performClick();

        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertFalse(Account.isLogined());
        assertEquals("", new SharedPreferencesStorage().getData("token", "x"));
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
}
