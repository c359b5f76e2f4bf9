/*
 * Tests the men's discovery tab: opening a post, liking and unliking on a card, reloading after
 * returning from a post, and a guest being sent to sign up. Most tests boot through start(), which
 * stores a login, runs the application's onCreate and passes through the welcome screen.
 * discovery() then switches to the tab, and list() finds the list inside the shown fragment.
 * firstCard() waits for a laid-out post row, and open() taps it to reach the detail screen. rows()
 * counts posts without the load-more footer, and that count is what the paging test relies on.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.network.AddDailyRequestRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The men's Discovery tab: women's posts, opening one, liking and unliking it on
 * its card, coming back from one; a guest is sent to sign up.
 */
public class TabDiscoveryFragmentTest extends AppTestBase {

    @Test
    public void memberOpensAPost() throws Exception {
        Activity main = discovery(start(MEMBER_MAN));
        DynamicDetailActivity detail = open(main);
        // The detail is filled in from a response, so the name is waited for; the content and hint
        // can then be read directly.
        waitForText(detail, R.id.dynamic_name, "小雨");
        assertEquals("今天的晚霞", text(detail.findViewById(R.id.dynamic_content), R.id.view_collapsible_content));
        assertEquals("私密评论，仅您和她可见", ((TextView) detail.findViewById(R.id.edit_comment)).getHint().toString());
    }

    @Test
    public void likeShowsAtOnceAndUnlikeTakesItBack() throws Exception {
        Activity main = discovery(start(MEMBER_MAN));
        View card = firstCard(main);
        // Liking updates the card at once, before the server answers: the count shows 1 and the
        // pressed image is made visible.
        card.findViewById(R.id.ding_check).performClick();
        assertEquals("1", text(card, R.id.ding_num));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ding_check_press).getVisibility());
        // settle() lets the like request finish. A freshly opened detail then reads the total from
        // the server.
        settle();
        waitForText(open(main), R.id.dingNumSec, "共1个赞");

        // Unliking with no likes left shows the button's label instead of 0.
        card.findViewById(R.id.ding_check).performClick();
        assertEquals("点赞", text(card, R.id.ding_num));
        settle();
        waitForText(open(main), R.id.dingNumSec, "共0个赞");
    }

    @Test
    public void comingBackFromAPostOnPageTwoListsEachPostOnce() throws Exception {
        // Six posts are made as the woman before the man logs in, which gives his list more than
        // one page.
        login(VERIFIED_WOMAN);
        for (int i = 0; i < 6; i++) {
            post("动态" + i);
        }
        login(MEMBER_MAN);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("sexTag", true)).setup();
        Activity main = discovery(controller.get());
        firstCard(main);
        ListView list = list(main);
        // Scrolled to the end, on a screen tall enough for the first page.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        // A height of 8000 px lays out every row of the first page, so the list sits at its end.
        list.layout(0, 0, 480, 8000);
        // The idle scroll state at the end asks for the next page.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 7 rows means the next page has been appended to the first.
        waitForRows(list, 7);
        open(main);
        // Pausing and resuming stands for coming back from the post. The list drops back to the 5
        // rows of its first page.
        controller.pause().resume();
        waitForRows(list, 5);
        // After settle() the count is still 5, so no page was appended twice.
        settle();
        assertEquals(5, rows(list));
    }

    @Test
    public void guestTapsGoToSignUp() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForFinish(welcome);
        SexChoseActivity choose = next(welcome, SexChoseActivity.class);
        choose.findViewById(R.id.chose_man_btn).performClick();
        choose.findViewById(R.id.sure_btn).performClick();
        Activity main = discovery(next(choose, MainActivity.class));
        View card = firstCard(main);
        card.findViewById(R.id.ding_check).performClick();
        next(main, RegistActivity.class);
        // A guest's tap on like leads to registration and leaves the label unchanged.
        assertEquals("点赞", text(card, R.id.ding_num));
        // Tapping a row as a guest also leads to registration.
        list(main).performItemClick(card, 0, 0);
        next(main, RegistActivity.class);
    }

    private void post(String content) throws Exception {
        // A one-element array is used because the anonymous handler can only set state through a
        // final reference.
        final boolean[] done = new boolean[1];
        new AddDailyRequestRequest(new AddDailyRequestRequest.ViewHandler() {
            @Override
            public void getCodeSuccess() {
                done[0] = true;
            }

            // A failure leaves the flag unset, so a failed post never satisfies the wait.
            @Override
            public void getCodeFailed(String err) {
            }
        }).setMapPramas(content, "上海市", "", "1", "").fire();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Rows only: once shown, the list's load-more footer sits in a wrapping adapter. */
    private static int rows(ListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        // Once unwrapped, the count covers only the posts.
        return adapter.getCount();
    }

    private void waitForRows(final ListView list, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == count;
            }
        });
    }

    /** Starts the app with a stored login, as its launcher does; returns the main screen. */
    private Activity start(String phone) throws Exception {
        login(phone);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForFinish(welcome);
        return next(welcome, MainActivity.class);
    }

    private Activity discovery(Activity main) {
        main.findViewById(R.id.tab_discovery).performClick();
        // Idling the main looper lets the tab switch take effect before the list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private ListView list(Activity main) {
        // The home tab has a list with the same id; the shown tab's is the discovery list.
        return ((PullToRefreshListView) ((MainActivity) main).getSupportFragmentManager()
                .findFragmentById(R.id.main_content).getView().findViewById(R.id.str_recyclerview)).getRefreshableView();
    }

    private View firstCard(Activity main) throws Exception {
        final ListView list = list(main);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // A first child that holds a name view is a post card.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.dynamic_name) != null;
            }
        });
        return list.getChildAt(0);
    }

    private DynamicDetailActivity open(Activity main) throws Exception {
        // Position 0 is passed with the first card, so it is always the top post that is opened.
        list(main).performItemClick(firstCard(main), 0, 0);
        return next(main, DynamicDetailActivity.class);
    }

    private void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    private void waitForText(final Activity activity, final int id, final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition compares text that a response fills in, so reading the view once
                // could see the old value.
                return expected.equals(text(activity, id));
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This overload reads a text view inside a given card or container rather than on the whole
     * screen.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
