/*
 * Tests the men's home list against a four-trip stub data set that is loaded before every test,
 * and clears the location property after each one. start launches through the welcome screen. The
 * list helpers lay the ListView out on a 480 by 8000 canvas so that every loaded card exists as a
 * child, then compare the card names in order. The tests page on with a simulated scroll stop,
 * toggle the nearby sort with and without a position, sign up with a gift, and pay to see a phone.
 * They then read the remaining gold from the Me tab.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The men's home list: women's trips page by page, the nearby sort from the
 * phone's position, signing up for a trip with a gift and paying to see her phone, from the cards.
 */
public class TabHomeFragmentTest extends AppTestBase {
    /**
     * A man whose gold is too low for either a gift or the phone price, so both lead to recharge.
     */
    private static final String MAN_WITHOUT_GOLD = "13800000004";

    @Before
    public void fourTrips() throws Exception {
        server.stop();
        server = StubServer.start("home-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @After
    public void noPosition() {
        System.clearProperty("travelbaby.location");
    }

    @Test
    public void scrollingLoadsTheNextPageUntilTheEnd() throws Exception {
        Activity main = start(MEMBER_MAN);
        ListView list = homeList(main);
        // The first page holds three trips, and the second scroll adds the fourth.
        waitForNames(list, "小雨", "朵朵", "晓晓");
        scrollToEnd(list);
        waitForNames(list, "小雨", "朵朵", "晓晓", "阿珊");
        scrollToEnd(list);
        // A third scroll finds no more pages and says so in a toast.
        await(toast("没有更多数据咯~"));
    }

    @Test
    public void nearbySortsByThePhonesPosition() throws Exception {
        // The property gives province, city, latitude and longitude in Guangzhou as the phone's
        // position.
        System.setProperty("travelbaby.location", "广东省,广州市,23.13,113.26");
        Activity main = start(MEMBER_MAN);
        ListView list = homeList(main);
        waitForNames(list, "小雨", "朵朵", "晓晓");
        TextView nearby = (TextView) main.findViewById(R.id.distance_btn);
        nearby.performClick();
        // While the nearby sort is on, the button offers to cancel it.
        assertEquals("取消", nearby.getText().toString());
        // She is in Guangzhou, where the phone is; he lives in Beijing.
        waitForNames(list, "阿珊", "小雨", "朵朵");
    }

    @Test
    public void nearbyWithoutAFixSaysSo() throws Exception {
        Activity main = start(MEMBER_MAN);
        ListView list = homeList(main);
        waitForNames(list, "小雨", "朵朵", "晓晓");
        main.findViewById(R.id.distance_btn).performClick();
        // With no position the toast appears and the list keeps its original order.
        await(toast("定位失败，请检查网络"));
        waitForNames(list, "小雨", "朵朵", "晓晓");
    }

    @Test
    public void giftSignUpTakesTheGold() throws Exception {
        Activity main = start(MEMBER_MAN);
        View card = firstCard(main);
        Dialog gift = openGift(card);
        GridView gifts = (GridView) gift.findViewById(R.id.lv_listview);
        // Position 1 picks the second gift, and its price is what leaves 842 gold.
        gifts.performItemClick(null, 1, 0);
        send(gift, "一起去看海吧");
        await(tip("您已成功报名，当对方接受后方可聊天，若超过48小时对方未接受，您可取消报名并且礼物全额返还。"));
        assertEquals("发消息", text(firstCard(main), R.id.isJoinText));
        assertGoldOnMeTab(main, "842");
    }

    @Test
    public void giftWithTooLittleGoldAsksToRecharge() throws Exception {
        Activity main = start(MAN_WITHOUT_GOLD);
        send(openGift(firstCard(main)), "一起去看海吧");
        await(tip("您当前余额不足，请先充值。"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        next(main, RechargeActivity.class);
    }

    @Test
    public void giftWithoutMessageIsNotSent() throws Exception {
        Activity main = start(MEMBER_MAN);
        send(openGift(firstCard(main)), "");
        await(toast("内容不能为空哦"));
        settle();
        // The label has not changed, so the empty message sent no sign-up.
        assertEquals("约她", text(firstCard(main), R.id.isJoinText));
    }

    @Test
    public void phoneIsPaidOnceWithTheConfiguredGold() throws Exception {
        Activity main = start(MEMBER_MAN);
        firstCard(main).findViewById(R.id.isPrePhone).performClick();
        // The price of 30 comes from the configuration and is shown in the confirm tip.
        assertEquals("查看手机号需要扣除30金币,是否继续？", text(ShadowDialog.getLatestDialog(), R.id.tip));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        // The tip shows her phone number, which is the VERIFIED_WOMAN login.
        await(tip(VERIFIED_WOMAN));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        // Seen once, the number shows again without paying.
        firstCard(main).findViewById(R.id.isPrePhone).performClick();
        await(tip(VERIFIED_WOMAN));
        // 970 means a single deduction of 30, because a second charge would leave 940.
        assertGoldOnMeTab(main, "970");
    }

    @Test
    public void phoneWithTooLittleGoldOpensRecharge() throws Exception {
        Activity main = start(MAN_WITHOUT_GOLD);
        firstCard(main).findViewById(R.id.isPrePhone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        // The short-gold toast appears right after the sure tap, and recharge is started next.
        assertEquals("对不起,您的金币不足,请充值", ShadowToast.getTextOfLatestToast());
        next(main, RechargeActivity.class);
    }

    /** Starts the app with a stored login, as its launcher does; returns the main screen. */
    private Activity start(String phone) throws Exception {
        login(phone);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        return next(welcome, MainActivity.class);
    }

    private ListView homeList(Activity main) {
        return ((PullToRefreshListView) main.findViewById(R.id.str_recyclerview)).getRefreshableView();
    }

    private View firstCard(Activity main) throws Exception {
        ListView list = homeList(main);
        // Waits for the first page so that child 0 is the top card.
        waitForNames(list, "小雨", "朵朵", "晓晓");
        return list.getChildAt(0);
    }

    private Dialog openGift(View card) {
        // The join label on a card opens the gift dialog.
        card.findViewById(R.id.isJoinText).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void send(Dialog gift, String message) {
        ((EditText) gift.findViewById(R.id.happy_edit)).setText(message);
        gift.findViewById(R.id.question_send_btn).performClick();
    }

    /** The Me tab reads the gold from the server. */
    private void assertGoldOnMeTab(final Activity main, final String gold) throws Exception {
        main.findViewById(R.id.tab_personal).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The Me tab loads the gold asynchronously, so the text is polled.
                return gold.equals(text(main, R.id.money_text));
            }
        });
    }

    /** The user scrolls to the bottom and lets go. */
    private void scrollToEnd(ListView list) {
        // Laying out first gives the list its children. Calling the scroll listener with IDLE then
        // acts as if a fling had stopped with the last card on screen.
        layOut(list);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private void waitForNames(final ListView list, final String... names) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The match is on exact order, so an extra, missing or moved card keeps it
                // waiting.
                return Arrays.asList(names).equals(names(list));
            }
        });
    }

    /** The names on the cards, all cards laid out on a tall screen. */
    private List<String> names(ListView list) {
        // A ListView makes child views only for rows that fit, so the 8000-pixel layout makes room
        // for every loaded card.
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.home_user_name);
            // Rows without the name view are skipped.
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    private void layOut(ListView list) {
        // EXACTLY specs force the list to this size no matter what its parent is.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
    }

    /** The latest dialog is a tip with this text. */
    private Callable<Boolean> tip(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog must be showing and hold a tip view, so an older dialog that was
                // dismissed does not match.
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tip) != null && text.equals(text(dialog, R.id.tip));
            }
        };
    }

    /**
     * Three overloads read a TextView's text from an activity, a dialog or a row view, and each
     * throws if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
