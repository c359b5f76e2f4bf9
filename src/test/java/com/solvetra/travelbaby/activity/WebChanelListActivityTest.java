/*
 * Opens the travel channel through WebPageTestBase and drives its listen button by calling the
 * page's native bridge, since the WebView only records the URL it was told to load. One test pays
 * from the member man's balance, then checks the audio call, the page and the balance the server
 * reports. The other, for the verified woman, goes through chargeForThePaymentApp and then returns
 * a paid result.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.Account;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * In a question channel, the member man pays 1 yuan from his balance to hear an answer.
 */
public class WebChanelListActivityTest extends WebPageTestBase {

    @Test
    public void answerIsPaidFromTheBalanceAndPlays() throws Exception {
        login(MEMBER_MAN);
        final WebChanelListActivity channel = travelChannel(true);
        assertEquals("旅行", ((TextView) channel.findViewById(R.id.web_chanel_title)).getText().toString());
        String url = loaded(channel);
        // The channel page is loaded with the channel id 3 passed to showChannel, the session
        // token and the man's uid 1001.
        assertEquals("http://m.tripapp.example/App/channelList?cid=3&token=" + Account.getToken() + "&uid=1001", url);
        assertTrue(page(url).contains("大理几月去最好？"));
        assertTrue(page(url).contains("1元偷听"));

        final String qid = firstQid(channel);
        bridge(channel).payment(qid, qid);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要花费1元听取回答吗？", ((TextView) confirm.findViewById(R.id.tip)).getText().toString());
        confirm.findViewById(R.id.sure_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After confirming, the WebView must be told to run playAudio with the answer's
                // file URL on the server, the question id and a duration of 12.
                return loaded(channel).equals("javascript:playAudio('" + server.url() + "/files/answer.amr','" + qid + "','12')");
            }
        });
        // no payment screen: the balance paid, and the answer is his now
        assertNull(payment(channel));
        assertTrue(page(url).contains("免费听"));
        // Asked straight from the server with the session token in the token header: Money 19 is
        // what remains after the one yuan shown in the dialog.
        URLConnection money = new URL(server.url() + "/v1/user/money").openConnection();
        money.setRequestProperty("token", Account.getToken());
        assertTrue(new Scanner(money.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("\"Money\":19"));
    }

    @Test
    public void answerThatCantBeFetchedAfterPaymentIsTold() throws Exception {
        login(VERIFIED_WOMAN);
        WebChanelListActivity channel = travelChannel(false);
        Intent request = chargeForThePaymentApp(channel, firstQid(channel));
        // the payment app says paid, but the server has no payment for the order (yet)
        shadowOf(channel).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        // The expected toast is the Msg that the server's GET qa/hear answers with while the
        // order's paid flag is false.
        waitFor(toast("订单未支付"));
    }
}
