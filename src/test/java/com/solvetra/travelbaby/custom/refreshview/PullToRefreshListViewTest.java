/*
 * Sets up a PullToRefreshListView the way the list screens configure theirs: pull-down refresh on,
 * pull-up load off and scroll load on. It then lays the view out at 480x800 and sends scroll
 * states to the list's listener by hand. The pages field counts onPullUpToRefresh calls as more
 * data is switched off and back on: an idle scroll state raises it from 0 to 1, leaves it at 1
 * after setHasMoreData(false), and raises it to 2 once more data is allowed again.
 */
package com.solvetra.travelbaby.custom.refreshview;

import android.app.Activity;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scroll loading as the list screens set it up: reaching the end asks for the next page only while
 * the screen has said there is more data.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    /**
     * Counts onPullUpToRefresh calls; JUnit makes a new instance for each test, so the count
     * starts at 0.
     */
    private int pages;

    @Test
    public void pullUpAsksForNextPageOnlyWhileThereIsMoreData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The null AttributeSet is used because the view is built in code, not inflated.
        final PullToRefreshListView pullToRefreshListView = new PullToRefreshListView(activity, null);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pages++;
            }
        });
        activity.setContentView(pullToRefreshListView);
        // Measuring and laying out explicitly gives the view and its list a real 480x800 size
        // before any scroll state is sent.
        pullToRefreshListView.measure(exactly(480), exactly(800));
        pullToRefreshListView.layout(0, 0, 480, 800);
        // This is the listener the view put on its own ListView, taken from the shadow so scroll
        // states can be sent without touch events.
        AbsListView.OnScrollListener scrollListener = shadowOf(listView).getOnScrollListener();

        scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The first idle state asks for a page, so the count goes from 0 to 1.
        assertEquals(1, pages);

        // the page came back empty: the screen marks the end
        pullToRefreshListView.setHasMoreData(false);
        // The load in progress is ended with more data switched off, so the next idle state leaves
        // the count at 1.
        pullToRefreshListView.onPullUpRefreshComplete();
        scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pages);

        pullToRefreshListView.setHasMoreData(true);
        // Only switching more data back on changes, and the same idle state now takes the count
        // from 1 to 2.
        scrollListener.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, pages);
    }

    private static int exactly(int size) {
        // An EXACTLY spec makes the view take exactly the given pixel size.
        return android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY);
    }
}
