/*
 * Loads the page from the url extra into a title-less WebView, keeps navigation on that page's
 * host, and connects it to native payment and voice playback. onCreate registers with EventBus and
 * onDestroy unregisters. In between, a WebOpenPay event stores the order, spins the progress wheel
 * and opens the payment screen. A successful payment fires GetVoiceRequest with the order number,
 * and its success callback injects playAudio into the page using the stored payment id. Without a
 * url extra the activity finishes at once.
 */
package com.solvetra.travelbaby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.model.WebViewPayVoiceInterface;
import com.solvetra.travelbaby.model.eventbus.WebOpenPay;
import com.solvetra.travelbaby.network.GetVoiceRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled") public class WebMyAskActivity extends BaseActivity {
    private WebView mWebView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    /**
     * Set by the payment event. The result handler and the voice callback both read it afterwards.
     */
    private WebOpenPay webOpenPay;
    private ProgressWheel progressWheel;
    private static final int REQUEST_CODE_PAYMENT = 1;
    private ImageView back;
    private GetVoiceRequest getVoiceRequest;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_ask);
        String url = getIntent().getStringExtra("url");
        // Registered even when url is null and the activity finishes. onDestroy unregisters in
        // either case.
        EventBus.getDefault().register(this);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        if (url == null) {
            finish();
        } else {
            mWebView = (WebView) findViewById(R.id.webview);
           back = (ImageView) findViewById(R.id.happy_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    finish();
                }
            });
            // Runs before loadUrl, so the first page already has JavaScript and the bridge.
            initDefaultSettings();
            mWebView.loadUrl(url);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates the voice request, turns off file access and caching, enables JavaScript, and
     * installs the clients and the bridge on mWebView.
     */
    protected void initDefaultSettings() {
        getVoiceRequest = new GetVoiceRequest(new GetVoiceRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String url, String after) {
                // Each value is single-quoted inside a javascript: URL. For example, url a.mp3, id
                // 7 and after x give javascript:playAudio('a.mp3','7','x').
                mWebView.loadUrl("javascript:playAudio(\'" + url + "\',\'" + webOpenPay.getId() + "\',\'" + after
                        + "\')");
            }
            @Override
            public void getCodeFailed(String msg) {
                ToastUtil.show(WebMyAskActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        webViewClient = new WebViewClient() {

            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Hosts are compared case-insensitively against the url extra's host, which is
                // re-read on every link. A link on the same host loads here. A link on another
                // host, or with no host, is ignored. Returning true in both cases keeps the
                // WebView from navigating by itself.
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        };

        webChromeClient = new WebChromeClient() {

            // No title view exists in this screen, so the title is only passed to the default
            // handler.
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // Page scripts reach WebViewPayVoiceInterface under the name native.
        mWebView.addJavascriptInterface(new WebViewPayVoiceInterface(this,mWebView), "native");
    }

    public void doBack(View view) {
        finish();
    }

    /**
     * Stores the order, starts the spinner, and sends the charge data to PaymentActivity. The
     * result returns with REQUEST_CODE_PAYMENT.
     */
    public void onEventMainThread(WebOpenPay webOpenPay) {//支付相关
        this.webOpenPay = webOpenPay;
        progressWheel.spin();
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", webOpenPay.getmData());
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /**
     * The spinner stops for every result code, including a cancel. pay_result is read only on
     * RESULT_OK, where data and its extras must exist.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                 String result = data.getExtras().getString("pay_result");//获取pingpp返回的支付结果
                LogUtil.v("result"+result);
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "invalid" - payment plugin not installed
                 */  LogUtil.v("支付返回值:"+result);
                String error_msg = data.getExtras().getString("error_msg");
                String extra_msg = data.getExtras().getString("extra_msg");
                LogUtil.v("errorMsg:"+error_msg+"extraMsg:"+extra_msg);
                // A success result requests the voice for the paid order number, and the callback
                // plays it in the page. A fail or invalid result shows a toast, and any other
                // value is only logged.
                if(result.equals("success")){
                   getVoiceRequest.setMapPramas(webOpenPay.getmOderNo()).fire();
                }else if(result.equals("fail")){
                    ToastUtil.show(this, "对不起,付款失败,请稍后重试", Toast.LENGTH_SHORT);
                }else if(result.equals("invalid")){
                    ToastUtil.show(this, "对不起,您的手机未装微信，请安装后再试", Toast.LENGTH_SHORT);
                }

            }
            progressWheel.stopSpinning();

        }
    }
}
