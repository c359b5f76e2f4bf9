package com.solvetra.travelbaby.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * Starts the app for a logged-in user as the launcher does and opens the Me tab, with the
 * profile loaded.
 */
public abstract class MeTabTestBase extends AppTestBase {

    protected MainActivity openMe(String phone) throws Exception {
        login(phone);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        final MainActivity main = next(welcome, MainActivity.class);
        main.findViewById(R.id.tab_personal).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View me = meTab(main);
                return me != null && ((TextView) me.findViewById(R.id.person_name)).getText().length() > 0;
            }
        });
        return main;
    }

    /** The Me tab's view (the tab added last). */
    protected View meTab(MainActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        return tab == null ? null : tab.getView();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
