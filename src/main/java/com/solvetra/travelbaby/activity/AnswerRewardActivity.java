/*
 * Shows the server's answer page for one reward question in a WebView and runs the paid-audio flow
 * around it. onCreate builds the page address from the intent's qid and the stored token and uid,
 * sets up the WebView and then loads the page, whose script can call the app through the object
 * named native. Payment, stop-audio and reload requests arrive as EventBus events on the main
 * thread. A payment result of success fires GetVoiceRequest with the stored event's order number,
 * and its answer goes back to the page as a playAudio call.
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
import android.widget.TextView;
import android.widget.Toast;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;
import com.solvetra.travelbaby.custom.ProgressWheel;
import com.solvetra.travelbaby.model.Account;
import com.solvetra.travelbaby.model.WebViewPayVoiceInterface;
import com.solvetra.travelbaby.model.eventbus.CloseVoice;
import com.solvetra.travelbaby.model.eventbus.FreshWeb;
import com.solvetra.travelbaby.model.eventbus.WebOpenPay;
import com.solvetra.travelbaby.network.GetVoiceRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import de.greenrobot.event.EventBus;

/**
 * 回答悬赏问题: the server's answer page for the reward question qid.
 */
@SuppressLint("SetJavaScriptEnabled") public class AnswerRewardActivity extends BaseActivity {
    private WebView mWebView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String url;
    private TextView chanelListTitle;
    private String qid;
    private ImageView back;
    /**
     * Set by the latest payment event and read later by onActivityResult and by the voice
     * request's success handler, so it must still hold that event when the payment screen returns.
     */
    private WebOpenPay webOpenPay;
    private ProgressWheel progressWheel;
    /**
     * Tags the payment screen's launch, so onActivityResult ignores results that carry any other
     * request code.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Built once in initDefaultSettings and fired again after each successful payment.
     */
    private GetVoiceRequest getVoiceRequest;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_web);
        // Registered before the page loads, so events that the page's actions cause reach the
        // three onEventMainThread methods.
        EventBus.getDefault().register(this);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        qid = getIntent().getStringExtra("qid");
        // Token and uid are read only once, here, so a later change of login does not reach the
        // page already loaded.
        url = "http://m.webapp.example/App/answerReward?qid="+qid+"&token="+ Account.getToken()+"&uid="+Account.getId();
        LogUtil.v("webUrl qid="+qid);
        back = (ImageView) findViewById(R.id.happy_back);
        mWebView = (WebView) findViewById(R.id.webview);
        chanelListTitle = (TextView) findViewById(R.id.web_chanel_title);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the page to reset its audio before the activity closes, which is the same
                // call a CloseVoice event makes.
                mWebView.loadUrl("javascript:initAudio()");
                finish();
            }
        });
        // Settings, clients and the native interface must be in place before the first loadUrl, or
        // the first page would load without them.
        initDefaultSettings();
        mWebView.loadUrl(url);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void initDefaultSettings() {
        getVoiceRequest = new GetVoiceRequest(new GetVoiceRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String url, String after) {
                // Wraps each argument in single quotes, so a url of a.mp3, an id of 7 and an after
                // of x give javascript:playAudio('a.mp3','7','x').
                mWebView.loadUrl("javascript:playAudio(\'" + url + "\',\'" + webOpenPay.getId() + "\',\'" + after
                        + "\')");
            }
            @Override
            public void getCodeFailed(String msg) {
                ToastUtil.show(AnswerRewardActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        webViewClient = new WebViewClient() {

            // Returning true for every link keeps all navigation inside this activity. Only links
            // whose host is this server load, in this same WebView, while any other link,
            // including hostless ones such as tel:, does nothing.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("m.webapp.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                }
                return true;
            }
        };

        webChromeClient = new WebChromeClient() {

            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header shows whatever title the loaded page reports.
                chanelListTitle.setText(title);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // Page script reaches this object as the global native; it receives both the activity and
        // the WebView.
        mWebView.addJavascriptInterface(new WebViewPayVoiceInterface(this,mWebView), "native");
    }

    public void onEventMainThread(WebOpenPay webOpenPay) {//支付相关
        // Kept so that the order number and id are still at hand when the payment screen returns.
        this.webOpenPay = webOpenPay;
        progressWheel.spin();
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", webOpenPay.getmData());
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public void onEventMainThread(CloseVoice voice) {//关闭声音
        mWebView.loadUrl("javascript:initAudio()");
    }

    public void onEventMainThread(FreshWeb freshWeb) {//刷新网页
        mWebView.reload();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                LogUtil.v("支付返回值:"+result);
                // Only these three result strings are handled; any other string shows nothing.
                if(result.equals("success")){
                    getVoiceRequest.setMapPramas(webOpenPay.getmOderNo()).fire();
                }else if(result.equals("fail")){
                    ToastUtil.show(this, "对不起,付款失败,请稍后重试", Toast.LENGTH_SHORT);
                }else if(result.equals("invalid")){
                    ToastUtil.show(this, "对不起,您的手机未装微信，请安装后再试", Toast.LENGTH_SHORT);
                }
            }
            // Runs for every result under this request code, whether OK or not, so the wheel
            // started in the payment handler also stops when the user backs out.
            progressWheel.stopSpinning();
        }
    }
}
