/*
 * The member man first joins the woman's trip with a gift through the app's own requests. Her Me
 * tab gift row then opens the gift list. The list must load one gift from him, load an empty next
 * page when scrolled to the end, and open his profile when the row is tapped. done builds the
 * polling condition for the one-slot result arrays that the request callbacks fill.
 */
package com.solvetra.travelbaby.activity;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.MyGiftModel;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.network.GetUserInfoRequest;
import com.solvetra.travelbaby.network.JoinTravelRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gifts a woman received, from the gift row of her Me tab.
 */
public class MyGiftsListActivityTest extends MeTabTestBase {

    @Test
    public void receivedGiftIsListed() throws Exception {
        // Runs first, with the man logged in, so the gift exists on the server when her list
        // loads.
        signUpWithGift();

        MainActivity main = openMe(VERIFIED_WOMAN);
        View gifts = meTab(main).findViewById(R.id.my_gift);
        assertEquals(View.VISIBLE, gifts.getVisibility());
        gifts.performClick();
        MyGiftsListActivity list = next(main, MyGiftsListActivity.class);
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.soucang_travel_recyclerview)).getRefreshableView();
        // the first load comes from a delayed pull-down
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        MyGiftModel gift = (MyGiftModel) rows.getAdapter().getItem(0);
        assertEquals("老周", gift.getNickName());

        // scrolled to the end: the next page is empty
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // Reporting idle at the end of the list makes the list load the next page.
        shadowOf(rows).getOnScrollListener().onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "没有更多数据咯~".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // getChildAt(0) has a view only because of the layout above.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("1001", next(list, OldManPersonalActivity.class).getIntent().getStringExtra("uid"));
    }

    /** The member man signs up for her trip with the 58 gold gift, through the app's own requests. */
    private void signUpWithGift() throws Exception {
        login(MEMBER_MAN);
        final String[] tid = new String[1];
        new GetUserInfoRequest(new GetUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(PersonalInfo personalInfo) {
                // Takes the first trip's id; if the request fails, tid stays null and waitFor
                // times out.
                tid[0] = personalInfo.getArr().get(0).getTid();
            }

            @Override
            public void getCodeFailed(String error) {
            }
        }).setMapPramas("1002", null, null).fire();
        waitFor(done(tid));
        final String[] joined = new String[1];
        new JoinTravelRequest(new JoinTravelRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                joined[0] = "ok";
            }

            @Override
            public void getCodeFailed(String errMsg) {
                joined[0] = errMsg;
            }
        }).setMapPramas(tid[0], "58", "1002", "一起去吧").fire();
        waitFor(done(joined));
        assertEquals("ok", joined[0]);
    }

    /**
     * The condition is true once a handler has written into the first slot, whether success or
     * error.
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
