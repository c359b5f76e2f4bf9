/*
 * Sets up a like with the app's own requests, as the member man. GetDynamicListRequest fetches
 * posts for "1002" and keeps the first post's id, then PraiseRequest likes that post. The woman
 * opens the likes-and-comments list from the message tab and expects exactly one entry, by 老周.
 * Clicking the entry must open DynamicDetailActivity for the same post id. Each request's result
 * lands in a one-element array that done() waits on.
 */
package com.solvetra.travelbaby.activity;

import android.widget.ListView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.DynamicMessageModel;
import com.solvetra.travelbaby.model.DynamicModel;
import com.solvetra.travelbaby.network.GetDynamicListRequest;
import com.solvetra.travelbaby.network.PraiseRequest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * Likes and comments: the woman opens them from the message list and sees the man's like of her post.
 */
public class DynamicRedMessageActivityTest extends MessageListTestBase {

    @Test
    public void likeOfHerPostIsListed() throws Exception {
        // he likes her post, through the app's own requests
        login(MEMBER_MAN);
        final String[] did = new String[1];
        new GetDynamicListRequest(new GetDynamicListRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(ArrayList<DynamicModel> models, String serverTime) {
                // Only the first post is used. If the list came back empty, get(0) would throw
                // inside this callback.
                did[0] = models.get(0).getDid();
            }

            @Override
            public void getCodeFailed(String errmsg) {
            }
        }).setMapPramas("1002", "8", "1", null).fire();
        waitFor(done(did));
        final String[] liked = new String[1];
        new PraiseRequest(new PraiseRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                liked[0] = "ok";
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                // A failure stores the server's message, so the assertion below shows that text
                // instead of "ok".
                liked[0] = errorMessage;
            }
        }).setMapPramas(did[0]).fire();
        waitFor(done(liked));
        assertEquals("ok", liked[0]);

        MainActivity main = openMessages(VERIFIED_WOMAN);
        main.findViewById(R.id.message_praise).performClick();
        DynamicRedMessageActivity messages = next(main, DynamicRedMessageActivity.class);
        final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        DynamicMessageModel like = (DynamicMessageModel) list.getAdapter().getItem(0);
        assertEquals("老周", like.getNickName());
        // The item click uses a null view at position 0. The started detail screen's "did" extra
        // must be the liked post's id.
        list.performItemClick(null, 0, 0);
        assertEquals(did[0], next(messages, DynamicDetailActivity.class).getIntent().getStringExtra("did"));
    }

    private static Callable<Boolean> done(final String[] result) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        };
    }
}
