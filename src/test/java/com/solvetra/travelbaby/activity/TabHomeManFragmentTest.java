/*
 * Tests a verified woman's home tab, which lists men in a grid. The first child of the content
 * view is taken as the home tab, and its grid is awaited until it holds the one man in the data.
 * The grid is then laid out and its row read. A scroll to the end then raises the no-more-data
 * toast, and tapping the man opens his profile, whose name is awaited.
 */
package com.solvetra.travelbaby.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A woman's home tab lists the men; a tap opens his profile; the end of the list is told.
 */
public class TabHomeManFragmentTest extends AppTestBase {

    @Test
    public void menAreListedAndOpenTheirProfile() throws Exception {
        login(VERIFIED_WOMAN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("sexTag", false)).setup().get();
        // One second of idling lets the tabs be created before the content view's children are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View tab = ((ViewGroup) main.findViewById(R.id.main_content)).getChildAt(0);
        final GridView grid = ((PullToRefreshGridView) tab.findViewById(R.id.str_recyclerview)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The data holds exactly one man, so a count of 1 means the first page has loaded.
                return grid.getAdapter().getCount() == 1;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Without a layout pass the grid has no child views to read.
        grid.layout(0, 0, 480, 800);
        assertEquals("老周", ((TextView) grid.getChildAt(0).findViewById(R.id.home_user_name)).getText().toString());

        // scrolled to the end: the next page is empty
        shadowOf(grid).getOnScrollListener().onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The end-of-list toast appears only after the next page returns empty, so it is
                // waited for.
                return "没有更多数据咯~".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        OldManPersonalActivity profile = next(main, OldManPersonalActivity.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name comes from the profile response, so it is waited for rather than read
                // at once.
                return "老周".equals(((TextView) profile.findViewById(R.id.personal_name)).getText().toString());
            }
        });
    }
}
