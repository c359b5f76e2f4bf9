/*
 * Shows a channel-list web page for the current account and connects its JavaScript to native
 * payment and audio playback. onCreate builds the page URL from the intent's channel id and the
 * account token and id, configures the WebView and loads it. Payment events arriving over EventBus
 * open the payment screen. A successful result fires a voice request whose callback calls
 * playAudio in the page. The stored payment event must arrive before the payment result or the
 * voice callback, because both read it.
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
import com.solvetra.travelbaby.model.eventbus.WebChangeState;
import com.solvetra.travelbaby.model.eventbus.WebOpenPay;
import com.solvetra.travelbaby.network.GetVoiceRequest;
import com.solvetra.travelbaby.utils.LogUtil;
import com.solvetra.travelbaby.utils.ToastUtil;
import com.pingplusplus.android.PaymentActivity;

import de.greenrobot.event.EventBus;

@SuppressLint("SetJavaScriptEnabled")
public class WebChanelListActivity extends BaseActivity {
	private WebView mWebView;
	private ImageView back;
	private TextView chanelListTitle;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private ProgressWheel progressWheel;
	/**
	 * Tags the payment launch so onActivityResult can recognise the result coming back from that
	 * screen.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private String cid;
	private String titleString;
	private GetVoiceRequest getVoiceRequest;
	/**
	 * Holds the most recent payment event; onActivityResult reads its order number and the voice
	 * callback reads its id.
	 */
	private WebOpenPay webOpenPay;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_web);
		// Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
		// events only while this activity exists.
		EventBus.getDefault().register(this);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
		cid = getIntent().getStringExtra("cid");
		titleString = getIntent().getStringExtra("name");
		// The page gets the channel id and the account token and id as query parameters.
		String url = "http://m.tripapp.example/App/channelList?cid="+cid+"&token="+Account.getToken()+"&uid="+Account.getId();

		if (url == null) {
			finish();
		} else {
			back = (ImageView) findViewById(R.id.happy_back);
			mWebView = (WebView) findViewById(R.id.webview);
			chanelListTitle =  (TextView) findViewById(R.id.web_chanel_title);
			chanelListTitle.setText(titleString);
			
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Settings, clients and the JavaScript bridge are installed before loadUrl so the
			// first page already runs with them.
			initDefaultSettings();

			mWebView.loadUrl(url);
		}
	}

	protected void initDefaultSettings() {
		getVoiceRequest = new GetVoiceRequest(new GetVoiceRequest.ViewHandler() {
			
			@Override
			public void getCodeSuccess(String videoUrl,String duration) {
				// Passes the audio URL, the stored payment event's id and the duration as three
				// quoted string arguments to the page's playAudio function.
				mWebView.loadUrl("javascript:playAudio('"+videoUrl+"','"+webOpenPay.getId()+"','"+duration+"')");
			}
			
			@Override
			public void getCodeFailed(String errorMessage) {
				ToastUtil.show(WebChanelListActivity.this, errorMessage, Toast.LENGTH_SHORT);
			}
		});
		// File access is switched off, and LOAD_NO_CACHE makes every load fetch the page from the
		// network.
		mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only links whose host matches the channel page's host, compared
				// case-insensitively, are loaded in this WebView.
				if ("m.tripapp.example".equalsIgnoreCase(Uri.parse(url).getHost())) {
					view.loadUrl(url);
				}
				// Returning true for every URL means links to any other host are dropped rather
				// than opened.
				return true;
			}
		};
		
		webChromeClient = new WebChromeClient(){
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			};
			
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		
		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);
		// Page scripts reach the bridge object under the name "native".
		mWebView.addJavascriptInterface(new WebViewPayVoiceInterface(this, mWebView), "native");
	}
	
	public void doBack(View view) {
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Keeps the event for later steps, shows the spinner and passes the event's charge data to the
	 * payment screen under its charge extra key.
	 */
	public void onEventMainThread(WebOpenPay event) {
		webOpenPay = event;
		progressWheel.spin();
		Intent intent = new Intent(WebChanelListActivity.this, PaymentActivity.class);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", event.getmData());
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
	
	public void onEventMainThread(WebChangeState event) {
		// Passes the event's id value to the page's changeState function as a quoted string.
		mWebView.loadUrl("javascript:changeState('"+event.getMqid()+"')");
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    //支付页面返回处理
	    if (requestCode == REQUEST_CODE_PAYMENT) {
	        if (resultCode == Activity.RESULT_OK) {
	            String result = data.getExtras().getString("pay_result");
	            /* 处理返回值
	             * "success" - 支付成功
	             * "fail"    - 支付失败
	             * "invalid" - 支付插件未安装（一般是微信客户端未安装的情况）
	             */
	            String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
	            String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
	            LogUtil.v("errorMsg:" + errorMsg + "extraMsg:" + extraMsg);
	            if(result.equals("success")) {
	            	// After a successful payment, the order number of the stored event drives the
	            	// voice request, whose success callback then plays the audio.
	            	getVoiceRequest.setMapPramas(webOpenPay.getmOderNo()).fire();
	            }else if(result.equals("fail")) {
	            	ToastUtil.show(this, "对不起,付款失败,请稍后重试", Toast.LENGTH_SHORT);
	            }else if(result.equals("invalid")){
	            	ToastUtil.show(this, "对不起,您的手机未装微信，请安装后再试", Toast.LENGTH_SHORT);
	            }
	            
	        }
	        // The spinner stops for any payment result, including results other than RESULT_OK,
	        // because this runs outside that check.
	        progressWheel.stopSpinning();
	    }
	}
	
}
