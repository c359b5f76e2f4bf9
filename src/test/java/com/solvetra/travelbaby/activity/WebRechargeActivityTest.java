/*
 * Runs the recharge path for a logged-in non-member under Robolectric. A StubServer loaded from
 * money-data.json replaces the inherited server, and the application's startup is rerun before
 * WelcomeActivity is built. The filter button on MainActivity raises a members-only tip whose
 * confirm button opens WebRechargeActivity. The page bridge's goPay brings up the channel dialog,
 * and picking a channel starts PaymentActivity for a result. That activity's own result is then
 * fed back to the recharge screen, which must leave the stored level at "0", stay open and show no
 * toast.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.BabyApplication;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.WebViewInterface;
import com.pingplusplus.android.PaymentActivity;

import net.grandcentrix.tray.TrayAppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A man without membership taps a members-only action, reaches the recharge page, pays
 * and comes back unpaid (the payment stand-in answers so), still not a member.
 */
public class WebRechargeActivityTest extends AppTestBase {

    @Before
    public void moneyData() throws Exception {
        // The inherited server is stopped before a StubServer is started from money-data.json, and
        // the travelbaby.server property is then pointed at the new url.
        server.stop();
        server = StubServer.start("money-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @Test
    public void nonMemberPaysOnRechargePageAndStaysNonMember() throws Exception {
        login("13800000003");
        ((BabyApplication) RuntimeEnvironment.getApplication()).onCreate();
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // WelcomeActivity finishes once it has sent the user on, so only after this wait is the
        // started MainActivity taken from it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        MainActivity main = next(welcome, MainActivity.class);
        main.findViewById(R.id.screen_btn).performClick();
        // The text is compared exactly, trailing space included, so any change to this tip string
        // fails here.
        assertEquals("只有成为正式会员才能使用【筛选】功能，首次充值赠送68元金币礼包。 ",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
        // Confirming the tip is the step that starts WebRechargeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        final WebRechargeActivity recharge = next(main, WebRechargeActivity.class);

        // The page's button calls the bridge; the channel dialog follows.
        WebView webView = (WebView) recharge.findViewById(R.id.webview);
        ((WebViewInterface) shadowOf(webView).getJavascriptInterface("native")).goPay();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        // The header row "请选择支付方式" keeps the dialog open.
        shadowOf(channels).clickOnItem(0);
        // Item 0 must leave the dialog open, and this is checked before item 1, a payment channel,
        // is clicked.
        assertTrue(channels.isShowing());
        shadowOf(channels).clickOnItem(1);
        // The payment intent can appear some time after the click, so it is polled for rather than
        // read at once.
        ShadowActivity.IntentForResult pay = waitForPayment(recharge);
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());

        // PaymentActivity is built from the captured intent, so it sets its own result code and
        // data, which receiveResult hands to the recharge screen's onActivityResult.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        shadowOf(recharge).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // Level "0" in the Tray preferences, an unfinished screen and no toast together are how
        // the test recognises an unpaid return.
        assertEquals("0", new TrayAppPreferences(RuntimeEnvironment.getApplication()).getString("level"));
        assertFalse(recharge.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** The payment screen the recharge request leads to, once the server has made the order. */
    private ShadowActivity.IntentForResult waitForPayment(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable hand its find back, because captured
        // locals must be final.
        final ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult next;
                // Drains every intent started for a result so far and skips other activities. If
                // two payment intents were started, the later one is kept.
                while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    if (next.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())) {
                        pay[0] = next;
                    }
                }
                // Returns false until a PaymentActivity intent has been seen, and pay[0] stays set
                // on later polls.
                return pay[0] != null;
            }
        });
        return pay[0];
    }
}
