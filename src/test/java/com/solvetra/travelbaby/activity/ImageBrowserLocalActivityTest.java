/*
 * Checks how the discovery tab's red-packet photo post is unlocked, using browse-data. One man
 * pays and then sees the photo in the browser. Another, with too little gold, is sent to recharge.
 * openRedPost runs a guest start, logs in, opens the discovery tab and taps the post of type 2.
 * unlock waits for the photo grid, taps it and confirms the payment dialog, returning the price
 * quoted in that dialog. waitShown runs the looper clock, because the lists refresh after delayed
 * posts.
 */
package com.solvetra.travelbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.MultiImageView;
import com.solvetra.travelbaby.custom.PubilcRedDialogSec;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.DynamicModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man unlocks the woman's red-packet photo post from the discovery tab; the photos then
 * open in the browser. Too little gold leads to the recharge page instead.
 */
public class ImageBrowserLocalActivityTest extends AppTestBase {
    /**
     * The stub data must give this account less gold than the post's price for the recharge path
     * to be taken.
     */
    private static final String POOR_MAN = "13800000004";

    /**
     * Both tests need the red-packet post, so each one starts a fresh stub on browse-data.json in
     * place of the default.
     */
    @Before
    public void redPacketData() throws Exception {
        server.stop();
        server = StubServer.start("browse-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @Test
    public void unlockingMovesGoldAndOpensThePictures() throws Exception {
        final DynamicDetailActivity detail = openRedPost(MEMBER_MAN);
        // Read before paying, so the drop can be compared afterwards.
        final int gold = Account.getGoldNum();
        // The price is the dialog's text; parseInt throws if that text is not a plain integer.
        final int price = Integer.parseInt(unlock(detail));
        // paid: the gold goes down by the price and the post reloads with one buyer
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the gold can change before the post reloads, and a
                // buyer count starting with 1 shows the reload. With 100 gold and a price of 10,
                // the wait is for 90.
                return Account.getGoldNum() == gold - price && ((TextView) detail.findViewById(R.id.look_red_num_tip))
                        .getText().toString().startsWith("1个人");
            }
        });

        // The same tap that asked for payment now opens the browser, because the post is unlocked.
        tapPhoto(detail);
        ImageBrowserLocalActivity browser = next(detail, ImageBrowserLocalActivity.class);
        // One page for the post's single photo, shown as 1/1.
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void tooLittleGoldLeadsToRecharge() throws Exception {
        final DynamicDetailActivity detail = openRedPost(POOR_MAN);
        unlock(detail);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for a started activity means the app has reacted to the refused payment,
                // so the toast can be read.
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        assertEquals("对不起,您的金币不足,请充值再操作", ShadowToast.getTextOfLatestToast());
        // next fails unless the started activity is RechargeActivity.
        next(detail, RechargeActivity.class);
    }

    /** Main screen → discovery tab → the red-packet post. */
    private DynamicDetailActivity openRedPost(String phone) throws Exception {
        final MainActivity main = startLoggedIn(phone);
        // Until the tab has been shown, main_content may have fewer than two children, which
        // discoveryList reports as null.
        main.findViewById(R.id.tab_discovery).performClick();
        final int[] red = {-1};
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = discoveryList(main);
                if (list == null) {
                    return false;
                }
                ListAdapter adapter = list.getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                // The null check covers a list with no adapter yet; type "2" picks the red-packet
                // post, and the last match wins.
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                    if (((DynamicModel) adapter.getItem(i)).getType().equals("2")) {
                        red[0] = i;
                    }
                }
                return red[0] >= 0;
            }
        });
        // Both the position and the id passed are the wrapped adapter's index.
        discoveryList(main).performItemClick(null, red[0], red[0]);
        return next(main, DynamicDetailActivity.class);
    }

    /**
     * The app's start as a guest (the welcome screen stores the server's configs), then a login and
     * the main screen as the login screen opens it.
     */
    private MainActivity startLoggedIn(String phone) throws Exception {
        // Building the welcome screen first lets its startup run as it would for a guest, before
        // any login.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        // a guest goes on to choose a gender and log in
        assertEquals(SexChoseActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        login(phone);
        Intent intent = new Intent(welcome, MainActivity.class);
        intent.putExtra("sexTag", Account.getIsMan());
        intent.putExtra("topVisible", false);
        // Built with the same sexTag and topVisible extras the login path uses.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The discovery page is the second child of main_content; null is returned until it has been
     * added.
     */
    private static ListView discoveryList(MainActivity main) {
        ViewGroup content = (ViewGroup) main.findViewById(R.id.main_content);
        if (content.getChildCount() < 2) {
            return null;
        }
        return ((PullToRefreshListView) content.getChildAt(1).findViewById(R.id.str_recyclerview)).getRefreshableView();
    }

    /** Taps the post's photo once it is shown and confirms the quoted price; returns the price. */
    private String unlock(final DynamicDetailActivity detail) throws Exception {
        // Waits until the photo grid has at least one child, so tapPhoto has something to tap.
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MultiImageView photos = (MultiImageView) detail.findViewById(R.id.miv_photo);
                return photos != null && photos.getChildCount() > 0;
            }
        });
        tapPhoto(detail);
        waitShown(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the payment dialog by its class, so any other dialog is ignored.
                return ShadowDialog.getLatestDialog() instanceof PubilcRedDialogSec;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String price = ((TextView) dialog.findViewById(R.id.red_money_text)).getText().toString();
        // Confirms payment; the result comes back asynchronously, so callers wait for its effects.
        dialog.findViewById(R.id.public_red_btn).performClick();
        return price;
    }

    /**
     * Taps the first photo of the grid; getChildAt returns null if the grid is empty.
     */
    private static void tapPhoto(DynamicDetailActivity detail) {
        ((MultiImageView) detail.findViewById(R.id.miv_photo)).getChildAt(0).performClick();
    }

    /** Like waitFor, but lets the clock run, for the lists' delayed refresh. */
    private void waitShown(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall clock, advancing the looper 100 ms of virtual time and sleeping 20
        // ms each pass.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
