/*
 * Runs one sign-up from start to finish with Robolectric. A man launches through the welcome
 * screen and signs up for the first trip on the home list with a gift message. He then opens a
 * fresh sign-ups screen, cancels that row in its confirm dialog, and checks the gold on the Me tab
 * and on a second sign-ups screen. After each click the test polls with await or waitForText until
 * a view reads the expected text, because the screens fill in asynchronously.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.custom.refreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/**
 * My sign-ups. He signs up for her trip from the home list, finds it waiting in his
 * sign-ups (opened as the message list opens it) and cancels it within the configured hours, which
 * keeps the configured share of the gift.
 */
public class MyJoinTravelActivityTest extends AppTestBase {

    @Test
    public void cancelSignUpRefundsTheConfiguredShare() throws Exception {
        MainActivity main = start(MEMBER_MAN);
        final ListView home = list(main, R.id.str_recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row has to exist and carry its join label before it can be clicked, because
                // the first layout can still be empty.
                return home.getChildCount() > 0 && home.getChildAt(0).findViewById(R.id.isJoinText) != null;
            }
        });
        home.getChildAt(0).findViewById(R.id.isJoinText).performClick();
        // The gift dialog shown by the click is the latest dialog.
        Dialog gift = ShadowDialog.getLatestDialog();
        ((EditText) gift.findViewById(R.id.happy_edit)).setText("一起去看海吧");
        gift.findViewById(R.id.question_send_btn).performClick();
        // The label changes only after the sign-up is accepted, so the sign-ups screen opened next
        // has a row to show.
        waitForText(home.getChildAt(0), R.id.isJoinText, "发消息");

        // This is a plain intent with no extras. setup runs create, start and resume, so the list
        // starts loading.
        Activity signUps = Robolectric.buildActivity(MyJoinTravelActivity.class,
                new Intent(main, MyJoinTravelActivity.class)).setup().get();
        View row = firstRow(signUps);
        // The pending status and her name pick out the sign-up that was just made.
        waitForText(row, R.id.join_status, "待对方确认");
        assertEquals("小雨", text(row.findViewById(R.id.name)));
        row.findViewById(R.id.join_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("24小时内取消报名需扣除报名费用的80%,您确定取消吗？", text(confirm.findViewById(R.id.tip)));
        confirm.findViewById(R.id.sure_btn).performClick();
        // The cancelled button text and the ended status both come from the same reply to the
        // confirm click.
        waitForText(row, R.id.join_btn, "您已取消报名");
        assertEquals("已结束", text(row.findViewById(R.id.join_status)));

        // 1000 - 58 + 20% of 58 back, as the server keeps it.
        main.findViewById(R.id.tab_personal).performClick();
        // 1000 minus 58 is 942, and 20% of 58 is 11.6, which gives 953.6. The expected text shows
        // it as 953.
        waitForText(main.findViewById(R.id.main_content), R.id.money_text, "953");
        // A newly built screen reloads from the server, so the ended status shows the cancellation
        // was stored and not only redrawn on the old row.
        Activity again = Robolectric.buildActivity(MyJoinTravelActivity.class,
                new Intent(main, MyJoinTravelActivity.class)).setup().get();
        waitForText(firstRow(again), R.id.join_status, "已结束");
    }

    /** Starts the app with a stored login, as its launcher does; returns the main screen. */
    private MainActivity start(String phone) throws Exception {
        login(phone);
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The welcome screen finishes itself once it has passed the stored login on.
        final Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        // next returns the activity the welcome screen started.
        return next(welcome, MainActivity.class);
    }

    private ListView list(Activity activity, int id) {
        // The pull-to-refresh wrapper holds the real ListView, and its child views are the rows.
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    private View firstRow(Activity activity) throws Exception {
        final ListView list = list(activity, R.id.travel_recyclerview);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This waits for the button view inside the row, so the row is bound to data
                // before it is returned.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.join_btn) != null;
            }
        });
        return list.getChildAt(0);
    }

    private void waitForText(final View parent, final int id, final String expected) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is looked up again on every poll, so a row rebound after the call still
                // counts.
                return expected.equals(text(parent.findViewById(id)));
            }
        });
    }

    private static String text(View view) {
        // This throws ClassCastException if the id does not belong to a TextView.
        return ((TextView) view).getText().toString();
    }
}
