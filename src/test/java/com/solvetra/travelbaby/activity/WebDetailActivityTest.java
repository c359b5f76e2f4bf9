/*
 * Reaches a question's page from the travel channel as the verified woman and pays with an empty
 * balance. It then returns the Ping++ PaymentActivity's own result code and intent to the page's
 * screen.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.content.Intent;

import com.pingplusplus.android.PaymentActivity;
import com.solvetra.travelbaby.model.Account;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a question's page, a balance short of 1 yuan hands the charge to the payment app,
 * whose stand-in answers unpaid: nothing plays and the answer stays locked.
 */
public class WebDetailActivityTest extends WebPageTestBase {

    @Test
    public void shortBalanceGoesToPaymentAndStaysUnpaid() throws Exception {
        login(VERIFIED_WOMAN);
        final WebDetailActivity detail = detail(travelChannel(false));
        String url = loaded(detail);
        String qid = firstQid(detail);
        // The detail page comes from a different host than the channel list, with the question id
        // found on this page itself.
        assertEquals("http://m.webapp.example/App/showDetail?cid=3&qid=" + qid + "&token=" + Account.getToken() + "&uid=1002", url);
        assertTrue(page(url).contains("大理几月去最好？"));

        Intent request = chargeForThePaymentApp(detail, qid);
        // The charge handed over in the Ping++ charge extra must name alipay as its channel.
        assertTrue(request.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("alipay"));
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, request).setup().get();
        shadowOf(detail).receiveResult(request, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        settle();
        // The WebView's last URL is still the page itself, so no playAudio call was loaded.
        assertEquals(url, loaded(detail));
        assertTrue(page(url).contains("1元偷听"));
    }
}
