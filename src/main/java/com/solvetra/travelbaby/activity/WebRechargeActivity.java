/*
 * Hosts the membership recharge web page and runs the native payment it asks for. onCreate reads
 * the membership price from the first stored configuration, builds the page address with the token
 * and uid, configures the WebView and exposes a WebViewInterface to the page's scripts. A
 * WebRecharge event on the event bus opens a payment-method dialog. Choosing a method fires the
 * recharge request, and its success launches the payment library's activity with the returned
 * charge data. onActivityResult reads that activity's outcome and, on success, marks the account
 * as a member and closes the page.
 */
package com.solvetra.travelbaby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.ConfigsModle;
import com.solvetra.travelbaby.model.WebViewInterface;
import com.solvetra.travelbaby.model.eventbus.WebRecharge;
import com.solvetra.travelbaby.network.RechargeRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;
import net.grandcentrix.tray.TrayAppPreferences;

/**
 * 充值网页: the page's pay button (WebViewInterface.goPay) buys membership as VipActivity does.
 */
@SuppressLint("SetJavaScriptEnabled") public class WebRechargeActivity extends BaseActivity {
    private WebView mWebView;
    private ImageView back;
    private TextView title;
    private ProgressWheel progressWheel;
    private String money;
    private RechargeRequest rechargeRequest;
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Request code that onActivityResult matches to recognise the payment activity's reply.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_web);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives WebRecharge
        // events only while this screen exists.
        EventBus.getDefault().register(this);
        // Needs at least one ConfigsModle in Realm, such as the one the startup configuration load
        // stores; findFirst returns null when there is none.
        money = getMyRealm().where(ConfigsModle.class).findFirst().getVipMoney();
        // The page address carries the current token and uid as query parameters.
        String url = "http://m.tripapp.example/App/recharge?token=" + Account.getToken() + "&uid=" + Account.getId();
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        back = (ImageView) findViewById(R.id.happy_back);
        title = (TextView) findViewById(R.id.web_chanel_title);
        mWebView = (WebView) findViewById(R.id.webview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rechargeRequest = new RechargeRequest(new RechargeRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String payData) {
                // The spinner runs while the payment activity is open and is stopped in
                // onActivityResult.
                progressWheel.spin();
                Intent intent = new Intent(WebRechargeActivity.this, PaymentActivity.class);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", payData);
                startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }

            @Override
            public void getCodeFailed(String errorMessage) {
                ToastUtil.show(WebRechargeActivity.this, errorMessage, Toast.LENGTH_SHORT);
            }
        });
        initDefaultSettings();
        mWebView.loadUrl(url);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initDefaultSettings() {
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);
        // Disables the cache, so each load fetches the page from the network again.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Always returns true, so the WebView never follows a link on its own. Links on the
            // recharge host are loaded here explicitly, and all others are dropped, including
            // links with no host.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("m.tripapp.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
                title.setText(t);
            }
        });
        // Page scripts reach this object as the global native, and it receives the price read in
        // onCreate.
        mWebView.addJavascriptInterface(new WebViewInterface(this, money), "native");
    }

    /**
     * The MainThread suffix makes greenrobot EventBus deliver this on the main thread, so the
     * dialog can be built directly here.
     */
    public void onEventMainThread(WebRecharge webRecharge) {//充值
        Builder builder = new AlertDialog.Builder(this);
        final String[] items = new String[]{"请选择支付方式", "支付宝支付", "微信支付"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 is a header, not a payment method; row 1 selects the alipay channel and
                // row 2 the wx channel.
                if (which == 0) {
                    // 标题行不关闭对话框
                    setShowing(dialog, false);
                    return;
                }
                // Restores the flag so that the dismiss below really closes the dialog.
                setShowing(dialog, true);
                rechargeRequest.setMapPramas(money, which == 1 ? CHANNEL_ALIPAY : CHANNEL_WECHAT, "1").fire();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sets Dialog's private mShowing field, found on the superclass of the AlertDialog. While the
     * field is false, dismiss returns early, which keeps the dialog open after a header tap. If
     * the field is not found, the exception is only printed and the dialog closes as usual.
     */
    private void setShowing(DialogInterface dialog, boolean showing) {
        try {
            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the reply extras must be present. A pay_result other than success,
                // fail or invalid shows no message.
                String result = data.getExtras().getString("pay_result");
                LogUtil.v("支付返回值:" + result);
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                LogUtil.v("errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
                if (result.equals("success")) {
                    // Success updates the in-memory account, adds 68 to its gold count and stores
                    // level 1 in tray preferences, then closes the page.
                    Account.setIsLevel("1");
                    Account.setGoldNum(Account.getGoldNum() + 68);
                    new TrayAppPreferences(this).put("level", "1");
                    ToastUtil.show(this, "您当前为正式会员", Toast.LENGTH_SHORT);
                    finish();
                } else if (result.equals("fail")) {
                    ToastUtil.show(this, "对不起,充值失败,请稍后重试", Toast.LENGTH_SHORT);
                } else if (result.equals("invalid")) {
                    ToastUtil.show(this, "对不起,您的手机未装微信，请重装后再试", Toast.LENGTH_SHORT);
                }
            }
            // Runs for every result code of this request, so the spinner started before payment
            // always stops.
            progressWheel.stopSpinning();
        }
    }
}
