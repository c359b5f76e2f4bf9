/*
 * Shows a remote question detail page in a WebView and connects it to native payment, sharing and
 * audio playback. The page URL is built from the cid and qid extras plus the account token and id.
 * Between EventBus registration in onCreate and unregistration in onDestroy, the activity handles
 * WebOpenPay, ShareContent, CloseVoice and FreshWeb events on the main thread. A WebOpenPay event
 * stores the order and opens the payment screen. A successful result fires GetVoiceRequest, whose
 * success callback calls the page's playAudio using that stored order, so a payment event must
 * come before any voice request.
 */
package com.solvetra.travelbaby.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import com.solvetra.travelbaby.model.eventbus.ShareContent;
import com.solvetra.travelbaby.model.eventbus.WebOpenPay;
import com.solvetra.travelbaby.network.GetVoiceRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled") public class WebDetailActivity extends BaseActivity {
    private WebView mWebView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String url;
    private TextView chanelListTitle;
    private String uid,cid,qid;
    private ImageView back,shareBtn;
    /**
     * The last payment event received. onActivityResult reads its order number from here, and the
     * voice callback reads its id.
     */
    private WebOpenPay webOpenPay;
    private ProgressWheel progressWheel;
    /**
     * Ties the payment screen's result to this activity's onActivityResult. Any other request code
     * is ignored there.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private GetVoiceRequest getVoiceRequest;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_web);
        EventBus.getDefault().register(this);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        cid = getIntent().getStringExtra("cid");
        qid = getIntent().getStringExtra("qid");
        uid = getIntent().getStringExtra("uid");
        // The token and uid query values come from Account, while cid and qid are concatenated
        // exactly as received. A missing extra therefore appears as the literal text null in the
        // query.
        url = "http://m.webapp.example/App/showDetail?cid="+cid+"&qid="+qid+"&token="+ Account.getToken()+"&uid="+Account.getId();
        LogUtil.v("webUrl cid="+cid+"&qid="+qid);
        if (url == null) {
            finish();
        } else {
            back = (ImageView) findViewById(R.id.happy_back);
            mWebView = (WebView) findViewById(R.id.webview);
            chanelListTitle = (TextView) findViewById(R.id.web_chanel_title);
            shareBtn = (ImageView) findViewById(R.id.share_btn);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the page's initAudio before closing, the same call the share button
                    // makes first.
                    mWebView.loadUrl("javascript:initAudio()");
                    finish();
                }
            });
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mWebView.loadUrl("javascript:initAudio()");//停止正在播放的语音
                    // This only calls the page script. The share screen itself is opened by the
                    // ShareContent event handler below.
                    mWebView.loadUrl("javascript:getShareText()");
                }
            });
            // The clients, settings and the native bridge must be in place before loadUrl, so that
            // the first page already runs with JavaScript and can reach native code.
            initDefaultSettings();
            mWebView.loadUrl(url);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called once from onCreate after mWebView is found. It creates the voice request whose
     * callbacks write back into the page, turns off file access and caching, enables JavaScript,
     * and installs both clients and the bridge.
     */
    protected void initDefaultSettings() {
        getVoiceRequest = new GetVoiceRequest(new GetVoiceRequest.ViewHandler() {
            @Override
            public void getCodeSuccess(String url, String after) {
                // Wraps each argument in single quotes inside a javascript: URL. For example, url
                // a.mp3, id 7 and after x become javascript:playAudio('a.mp3','7','x'). webOpenPay
                // must already have been set by a payment event.
                mWebView.loadUrl("javascript:playAudio(\'" + url + "\',\'" + webOpenPay.getId() + "\',\'" + after
                        + "\')");
            }
            @Override
            public void getCodeFailed(String msg) {
                ToastUtil.show(WebDetailActivity.this, msg, Toast.LENGTH_SHORT);
            }
        });
        // All three file-access switches are off, so pages in this view cannot read local files.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowFileAccess(false);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        webViewClient = new WebViewClient() {

            // A link whose host exactly equals the app host (case-sensitive) is loaded in this
            // view. Any other link, including one with no host, is sent to the system as
            // ACTION_VIEW. Both branches return true, so the WebView never navigates on its own.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if ("m.webapp.example".equals(uri.getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    LogUtil.v("no activity for " + url);
                }
                return true;
            }
        };

        webChromeClient = new WebChromeClient() {

            // Copies each page title into the header text view.
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                chanelListTitle.setText(title);
            }

            // Only defers to the default behaviour; the progress wheel is not driven from here.
            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        };
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // Page scripts reach WebViewPayVoiceInterface under the name native.
        mWebView.addJavascriptInterface(new WebViewPayVoiceInterface(this,mWebView), "native");
    }

    /**
     * A View-argument close handler. Unlike the back button, it finishes without calling
     * initAudio.
     */
    public void doBack(View view) {
        finish();
    }

    /**
     * Stores the event, starts the spinner, and passes the charge data to the Ping++
     * PaymentActivity under its CHARGE extra. The result returns through onActivityResult with
     * REQUEST_CODE_PAYMENT.
     */
    public void onEventMainThread(WebOpenPay webOpenPay) {//支付相关
        this.webOpenPay = webOpenPay;
        progressWheel.spin();
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", webOpenPay.getmData());
        startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    public void onEventMainThread(ShareContent content) {
        Intent intent = new Intent(this,ShareMainActivity.class);
        LogUtil.v("分享:cid="+cid+"&qid="+qid+"&isShared=shared");
        // The shared link carries cid, qid and isShared=shared, but no token or uid.
        intent.putExtra("url","http://m.webapp.example/App/showDetail?cid="+cid+"&qid="+qid+"&isShared=shared");
        // cid must be non-null here. When cid is "1", only the fixed title is sent. For any other
        // cid, a different title is sent along with the event's text as shareContent.
        if(cid.equals("1")){
            intent.putExtra("title", "在线等！快回答我一下，有奖励！");
        }else{
            intent.putExtra("title", "honey，让我们谈谈心");
            intent.putExtra("shareContent", content.getmData());
        }
        intent.putExtra("cid",cid);
        startActivity(intent);
    }

    public void onEventMainThread(CloseVoice voice) {//关闭声音
        mWebView.loadUrl("javascript:initAudio()");
    }

    public void onEventMainThread(FreshWeb freshWeb) {//刷新网页
        mWebView.reload();
    }

    /**
     * The spinner stops for every result code, including a cancelled payment. pay_result is read
     * only on RESULT_OK, where data and its extras must be present.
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
                // A success result fetches the voice for the paid order number, and
                // GetVoiceRequest's callback then plays it in the page. A fail or invalid result
                // shows a toast, and any other value is only logged.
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
