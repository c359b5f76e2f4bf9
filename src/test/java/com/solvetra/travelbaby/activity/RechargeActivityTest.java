/*
 * Follows a member with too little gold from a woman's profile to RechargeActivity and through a
 * payment that comes back unpaid. The @Before hook replaces the stub server with one loaded from
 * money-data.json and points travelbaby.server at it before any screen is built. The test logs in
 * and lets WelcomeActivity finish. It then opens GirlPersonalActivity for uid 1002, confirms the
 * phone-number purchase, checks the balance and the offers, picks the second offer and a payment
 * channel. waitForPayment drains the for-result intents until the payment one appears, and its
 * result is fed back so the balance can be checked again.
 */
package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.pingplusplus.android.PaymentActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * A member short of gold for a phone number reaches the top-up offers, chooses one
 * and comes back unpaid with the same balance.
 */
public class RechargeActivityTest extends AppTestBase {

    @Before
    public void moneyData() throws Exception {
        // The previous server is stopped before the field is replaced, and the property update
        // sends later requests to the new URL.
        server.stop();
        server = StubServer.start("money-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    @Test
    public void memberShortOfGoldChoosesOfferAndComesBackUnpaid() throws Exception {
        login("13800000004");
        // The welcome screen runs first and must finish before the profile is opened.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GirlPersonalActivity.class).putExtra("uid", "1002");
        final GirlPersonalActivity girl = Robolectric.buildActivity(GirlPersonalActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polling for VISIBLE keeps the click from being made before the look-phone button
                // is shown.
                return girl.findViewById(R.id.look_phone_btn_sec).getVisibility() == View.VISIBLE;
            }
        });
        girl.findViewById(R.id.look_phone_btn_sec).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("对不起,您的金币不足,请充值", ShadowToast.getTextOfLatestToast());
        // next follows the screen the profile started after the refusal toast.
        final RechargeActivity recharge = next(girl, RechargeActivity.class);

        TextView gold = (TextView) recharge.findViewById(R.id.recharge_gold_num);
        assertEquals("账户余额: 10金币", gold.getText().toString());
        LinearLayout offers = (LinearLayout) recharge.findViewById(R.id.recharge_list);
        assertEquals(3, offers.getChildCount());
        // Child 1 is the second of the three offers; its gold text is checked, and then the same
        // row is clicked.
        assertEquals("300金币", ((TextView) offers.getChildAt(1).findViewById(R.id.recharge_gold_text)).getText().toString());
        offers.getChildAt(1).performClick();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the channel dialog is chosen; the request that follows is expected to start
        // PaymentActivity for a result.
        shadowOf(channels).clickOnItem(2);
        ShadowActivity.IntentForResult pay = waitForPayment(recharge);
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        // receiveResult hands the payment screen's own result code and intent back to the recharge
        // screen's onActivityResult, as a return without paying.
        shadowOf(recharge).receiveResult(pay.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        // The same TextView is read again; a balance still at 10 shows the unpaid return left it
        // unchanged.
        assertEquals("账户余额: 10金币", gold.getText().toString());
    }

    /** The payment screen the recharge request leads to, once the server has made the order. */
    private ShadowActivity.IntentForResult waitForPayment(final Activity activity) throws Exception {
        // A one-element array lets the anonymous Callable store the match, since it can capture
        // only effectively final locals.
        final ShadowActivity.IntentForResult[] pay = new ShadowActivity.IntentForResult[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ShadowActivity.IntentForResult next;
                // Each poll drains every started-for-result intent and keeps the last one aimed at
                // PaymentActivity. Other intents are dropped and cannot be read again.
                while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                    if (next.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())) {
                        pay[0] = next;
                    }
                }
                return pay[0] != null;
            }
        });
        return pay[0];
    }
}
