/*
 * Checks that a user the verified woman has blocked shows on her blacklist and can be removed
 * there. The block is set up with BlocksRequest directly. The screens are then clicked through: Me
 * tab, settings, blacklist, each one taken from the screen that started it. Removal is a long
 * press followed by the first item of the dialog it opens, after which the list must be empty.
 */
package com.solvetra.travelbaby.activity;

import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.BlackMode;
import com.solvetra.travelbaby.network.BlocksRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Unblocking from the blacklist, reached from the Me tab's settings.
 */
public class BlackListActivityTest extends MeTabTestBase {

    @Test
    public void blockedManIsRemoved() throws Exception {
        // she has blocked him, through the app's own request
        login(VERIFIED_WOMAN);
        // The handler writes into a one-element array because an anonymous class can capture only
        // effectively final locals. Null means no reply yet.
        final String[] blocked = new String[1];
        new BlocksRequest(new BlocksRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                blocked[0] = "ok";
            }

            @Override
            public void getCodeFailed(String err) {
                blocked[0] = err;
            }
        }).setMapPramas("1001").fire();
        waitFor(done(blocked));
        assertEquals("ok", blocked[0]);

        MainActivity main = openMe(VERIFIED_WOMAN);
        meTab(main).findViewById(R.id.setting_btn).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.black_btn).performClick();
        BlackListActivity black = next(settings, BlackListActivity.class);
        final ListView list = (ListView) black.findViewById(R.id.travel_recyclerview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows come from a server reply, so the adapter count is waited for. The single
                // row must be the man she blocked, "老周".
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("老周", ((BlackMode) list.getAdapter().getItem(0)).getName());

        // The listener is called directly with a null view and position 0, so it must not rely on
        // the row view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Item 0 of the long-press dialog is the unblock action; the list dropping to 0 rows
        // confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
    }

    /**
     * The condition turns true once either callback has stored a value, success or failure alike.
     * The caller then asserts which one it was.
     */
    private static Callable<Boolean> done(final String[] result) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        };
    }
}
