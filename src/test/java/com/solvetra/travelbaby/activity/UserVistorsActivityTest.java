/*
 * Checks that a man's look at a woman's profile appears in her visitors list. As the member man,
 * the test first sends the profile request that viewing her page sends, and waits for its result.
 * openMessages() then gives her message list, and the visitors entry opens a list that should hold
 * one row. A scroll to the end raises the end-of-list toast, and tapping the row opens his profile
 * with uid 1001.
 */
package com.solvetra.travelbaby.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.PersonalInfo;
import com.solvetra.travelbaby.model.UserVisitorModel;
import com.solvetra.travelbaby.network.GetUserInfoRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The woman opens her visitors from the message list and sees the man who looked at her profile.
 */
public class UserVistorsActivityTest extends MessageListTestBase {

    @Test
    public void visitorIsListedAndTheEndIsTold() throws Exception {
        // he looks at her profile, through the request his view of it sends
        login(MEMBER_MAN);
        // The result is kept in a one-element array, since the anonymous handler can only write
        // through a final reference.
        final PersonalInfo[] seen = new PersonalInfo[1];
        new GetUserInfoRequest(new GetUserInfoRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(PersonalInfo personalInfo) {
                seen[0] = personalInfo;
            }

            @Override
            public void getCodeFailed(String error) {
            }
        }).setMapPramas("1002", null, null).fire();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A failure never sets the result, so only a successful lookup ends the wait.
                return seen[0] != null;
            }
        });

        MainActivity main = openMessages(VERIFIED_WOMAN);
        main.findViewById(R.id.message_visitors).performClick();
        UserVistorsActivity visitors = next(main, UserVistorsActivity.class);
        final ListView list = ((PullToRefreshListView) visitors.findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of exactly 1 means his visit is the only one recorded.
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("老周", ((UserVisitorModel) list.getAdapter().getItem(0)).getNickName());

        // scrolled to the end: the next page is empty
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Layout gives the list the child view that the item click below uses.
        list.layout(0, 0, 480, 800);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast comes only after the empty next page returns, so it is waited for.
                return "没有更多数据咯~".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The tapped row is the only one, his, so his uid 1001 is passed on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("1001", next(visitors, OldManPersonalActivity.class).getIntent().getStringExtra("uid"));
    }
}
