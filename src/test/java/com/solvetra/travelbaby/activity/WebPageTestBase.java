package com.solvetra.travelbaby.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.solvetra.travelbaby.AppTestBase;
import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.model.WebViewDiscoveryInterface;
import com.solvetra.travelbaby.model.WebViewPayVoiceInterface;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The question pages against web-question-data.json. Robolectric's WebView fetches
 * nothing: the page a screen asked for is fetched from the server stand-in here, and its buttons'
 * calls go to the screen's `native` bridge directly.
 */
public abstract class WebPageTestBase extends AppTestBase {

    @Before
    public void questionData() throws Exception {
        server.stop();
        server = StubServer.start("web-question-data.json");
        System.setProperty("travelbaby.server", server.url());
    }

    protected MainActivity main(boolean man) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("sexTag", man);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The bridge of the Q&A entry page (X5), whose screen is not in this source: here on the main screen. */
    protected WebViewDiscoveryInterface entry(MainActivity main) {
        return new WebViewDiscoveryInterface(main, new com.tencent.smtt.sdk.WebView(main));
    }

    /** The travel channel as the entry page opens it. */
    protected WebChanelListActivity travelChannel(boolean man) {
        MainActivity main = main(man);
        entry(main).showChannel("3", "旅行");
        return next(main, WebChanelListActivity.class);
    }

    /** The question's page as a tap on its row in the channel opens it. */
    protected WebDetailActivity detail(WebChanelListActivity channel) throws Exception {
        bridge(channel).showDetail("3", firstQid(channel));
        return next(channel, WebDetailActivity.class);
    }

    protected WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    protected String loaded(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    protected WebViewPayVoiceInterface bridge(Activity activity) {
        return (WebViewPayVoiceInterface) shadowOf(web(activity)).getJavascriptInterface("native");
    }

    /** The payment screen started since the last look, or null. */
    protected ShadowActivity.IntentForResult payment(Activity activity) {
        ShadowActivity.IntentForResult next, pay = null;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent().getClassName().equals(PaymentActivity.class.getName())) {
                pay = next;
            }
        }
        return pay;
    }

    /** With no balance to pay from: the listen button's payment, by Alipay, up to the charge handed to the payment app. */
    protected Intent chargeForThePaymentApp(final Activity screen, String qid) throws Exception {
        bridge(screen).payment(qid, qid);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.pay_money) != null;
            }
        });
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("(帐户余额：0.0元)", ((TextView) pay.findViewById(R.id.count_yu_e)).getText().toString());
        assertEquals("1.00元", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());
        pay.findViewById(R.id.sure_btn).performClick();
        final ShadowActivity.IntentForResult[] charge = new ShadowActivity.IntentForResult[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                charge[0] = payment(screen);
                return charge[0] != null;
            }
        });
        return charge[0].intent;
    }

    /** The page the screen asked for, as the server stand-in serves it. */
    protected String page(String url) throws Exception {
        // as a browser sends it: non-ASCII characters percent-encoded
        return new Scanner(new URL(new URI(url.replaceFirst("^[^/]*//[^/]*", server.url())).toASCIIString()).openStream(), "UTF-8")
                .useDelimiter("\\A").next();
    }

    /** The question id the first answer's listen button of the shown page passes to payment(). */
    protected String firstQid(Activity activity) throws Exception {
        Matcher m = Pattern.compile("native\\.payment\\('(\\d+)'").matcher(page(loaded(activity)));
        assertTrue(m.find());
        return m.group(1);
    }
}
