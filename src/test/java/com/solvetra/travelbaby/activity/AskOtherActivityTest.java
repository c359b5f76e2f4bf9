/*
 * Drives AskOtherActivity against the stub server started by the base class. A logged-in man opens
 * the ask screen with the "uid" and "name" extras, waits for the price to load, picks a channel on
 * SelectChannelActivity and sends the question. The channel choice reaches the ask screen only
 * because the test replays the picker's result code and intent into it by hand; Robolectric builds
 * each activity separately. The second test checks that confirming when no price came back leaves
 * the screen open.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man asks a woman a paid question in a channel chosen in SelectChannelActivity.
 */
public class AskOtherActivityTest extends AppTestBase {

    @Test
    public void asksInChosenChannel() throws Exception {
        login(MEMBER_MAN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskOtherActivity.class)
                .putExtra("uid", "1002").putExtra("name", "小雨");
        final AskOtherActivity ask = Robolectric.buildActivity(AskOtherActivity.class, intent).setup().get();
        // The price text is filled in from the server reply, so nothing is clicked until it reads
        // "￥5". Otherwise later steps could fail for the wrong reason.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) ask.findViewById(R.id.question_money)).getText().toString().equals("￥5");
            }
        });
        // Sending with an empty question field must be refused with this toast, before any confirm
        // dialog appears.
        ask.findViewById(R.id.question_send_btn).performClick();
        assertEquals("请填写您需要问的问题", ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.chanel_btn).performClick();
        final SelectChannelActivity select = next(ask, SelectChannelActivity.class);
        final LinearLayout channels = (LinearLayout) select.findViewById(R.id.channel_list);
        // Channel rows are added to channel_list only after the server answers. Three is the row
        // count this test expects from the stub data, so editing that data changes this number.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return channels.getChildCount() == 3;
            }
        });
        assertEquals("旅行", ((TextView) channels.getChildAt(1).findViewById(R.id.channel_name)).getText().toString());
        // Clicking the second row (index 1, "旅行") finishes the picker. The ask screen must have
        // started it for a result with REQUEST_CHANNEL_PAYMENT, which the next lines check.
        channels.getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(ask).getNextStartedActivityForResult();
        assertEquals(AskOtherActivity.REQUEST_CHANNEL_PAYMENT, started.requestCode);
        // receiveResult hands the picker's result code and intent to the ask screen's result
        // handling. That handling is what fills chanel_name with the chosen channel.
        shadowOf(ask).receiveResult(started.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("旅行", ((TextView) ask.findViewById(R.id.chanel_name)).getText().toString());

        ((EditText) ask.findViewById(R.id.happy_edit)).setText("大理几月去最好？");
        ask.findViewById(R.id.question_send_btn).performClick();
        // The confirm dialog's sure_btn sends the question. The screen finishes only once the
        // server accepts it, so the test waits on isFinishing before checking the toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ask.isFinishing();
            }
        });
        assertEquals("您已成功提问", ShadowToast.getTextOfLatestToast());
        // The question stands in the chosen channel's page.
        try (InputStream in = new URL(server.url() + "/App/channelList?cid=3").openStream()) {
            // Reads the channel page straight from the stub server over HTTP, with cid=3 as the
            // chosen channel. The "\\A" delimiter makes Scanner return the whole body as one
            // token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("大理几月去最好？"));
        }
    }

    @Test
    public void confirmWithoutAPriceStaysOnTheScreen() throws Exception {
        login(MEMBER_MAN);
        // the server knows no such user, so no price comes back
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskOtherActivity.class)
                .putExtra("uid", "9999").putExtra("name", "小雨");
        AskOtherActivity ask = Robolectric.buildActivity(AskOtherActivity.class, intent).setup().get();
        // settle() is called before sending, so the price request for the unknown uid has had its
        // chance to answer.
        settle();
        ((EditText) ask.findViewById(R.id.happy_edit)).setText("大理几月去最好？");
        ask.findViewById(R.id.question_send_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        settle();
        // With no price, confirming must not finish the screen. The second settle() means any late
        // reply would already have taken effect.
        assertFalse(ask.isFinishing());
    }
}
