/*
 * Checks that a trip published in PublicTravelActivity reaches the other gender's list. A woman's
 * trip, published through the main screen's publish menu, must appear as a HomePageGirlItem on a
 * man's home tab. A man's trip must appear as a DiscoveryGirlModle on a woman's discovery tab.
 * Each test fills the form with pick, commits, waits for the screen to finish, then logs in as the
 * other member and polls the visible tab's list. main builds MainActivity with the sexTag extra,
 * and list advances the main looper so the tab's first load runs before its adapter is read.
 */
package com.solvetra.travelbaby.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.custom.wheelview.WheelView;
import com.solvetra.travelbaby.model.DiscoveryGirlModle;
import com.solvetra.travelbaby.model.HomePageGirlItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trip published by one gender shows in the other gender's list.
 */
public class PublicTravelActivityTest extends AppTestBase {

    @Test
    public void womansTripShowsOnMansHome() throws Exception {
        login(VERIFIED_WOMAN);
        MainActivity main = main(false);
        main.findViewById(R.id.travel_public).performClick();
        PublicMainActivity menu = next(main, PublicMainActivity.class);
        menu.findViewById(R.id.public_travel).performClick();
        final PublicTravelActivity publish = next(menu, PublicTravelActivity.class);
        publish.findViewById(R.id.travel_place_text).performClick();
        // pick reads the latest popup, so each call must follow the click that opens that picker.
        // Row 0 sets the travel-place text that is read back later.
        pick(0);
        publish.findViewById(R.id.travel_go_place_text).performClick();
        pick(1);
        publish.findViewById(R.id.travel_time_text).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date dialog is accepted with its preset date. Idling the main looper runs any work
        // posted by that click, so the time text read next holds the chosen date.
        shadowOf(Looper.getMainLooper()).idle();
        // Place and time are read from the screen instead of being fixed, so the list check
        // matches whatever the pickers produced. Place is later compared with getMode and time
        // with getTime.
        final String place = text(publish, R.id.travel_place_text);
        final String time = text(publish, R.id.travel_time_text);
        publish.findViewById(R.id.commit_btn).performClick();
        waitFor(finished(publish));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // Switching the logged-in member before building a fresh main screen makes the list load
        // for the man; main(true) passes sexTag true.
        login(MEMBER_MAN);
        final ListView list = list(main(true));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof HomePageGirlItem) {
                        HomePageGirlItem item = (HomePageGirlItem) adapter.getItem(i);
                        // The go-place is compared with a fixed name, expected from row 1 of the
                        // go-place picker. Mode and time must equal the values read before the
                        // commit.
                        if (item.getGoPlace().equals("丽江") && item.getMode().equals(place) && item.getTime().equals(time)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void mansTripShowsInWomansDiscovery() throws Exception {
        login(MEMBER_MAN);
        MainActivity main = main(true);
        // The man's main screen has its own publish button, which opens PublicTravelActivity
        // directly, without the publish menu.
        main.findViewById(R.id.travel_public_man).performClick();
        final PublicTravelActivity publish = next(main, PublicTravelActivity.class);
        publish.findViewById(R.id.travel_place_text).performClick();
        pick(0);
        publish.findViewById(R.id.travel_go_place_text).performClick();
        pick(3);
        publish.findViewById(R.id.travel_money_text).performClick();
        // Go-place row 3 and money row 1 are expected to yield the destination and the AA payment
        // type checked below.
        pick(1);
        publish.findViewById(R.id.commit_btn).performClick();
        waitFor(finished(publish));

        login(VERIFIED_WOMAN);
        MainActivity womanMain = main(false);
        // Tapping the discovery tab changes which child of main_content is visible, so list, which
        // takes the visible child, returns the discovery list.
        womanMain.findViewById(R.id.tab_discovery).performClick();
        final ListView list = list(womanMain);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListAdapter adapter = list.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (adapter.getItem(i) instanceof DiscoveryGirlModle) {
                        DiscoveryGirlModle item = (DiscoveryGirlModle) adapter.getItem(i);
                        if (item.getDestination().equals("厦门") && item.getMonyType().equals("AA")) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private MainActivity main(boolean man) {
        // sexTag is the only extra set; setup takes the activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sexTag", man);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The list of the shown tab; its first load comes from a delayed pull-down, so the clock is moved on. */
    private ListView list(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_content);
        // The first VISIBLE child of main_content is treated as the current tab; when no child is
        // visible the method returns null.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
                return ((PullToRefreshListView) tabs.getChildAt(i).findViewById(R.id.str_recyclerview)).getRefreshableView();
            }
        }
        return null;
    }

    /** Turns the wheel of the open picker to the given row and confirms. */
    private void pick(int row) {
        // getLatestPopupWindow returns the most recently shown popup, so a picker must have been
        // opened just before. Each picker's wheel is looked up under id_province.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(R.id.id_province)).setCurrentItem(row);
        popup.getContentView().findViewById(R.id.select_sure).performClick();
    }

    private String text(PublicTravelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polled by waitFor after the commit; isFinishing turning true marks the publish screen as
     * closed.
     */
    private Callable<Boolean> finished(final PublicTravelActivity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
