/*
 * Shows the page named by the "url" intent extra in a WebView, keeping every navigation inside it,
 * copying the page title into the top bar and showing load progress; without that extra the
 * activity finishes at once.
 */
package com.solvetra.travelbaby.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvetra.travelbaby.R;
import com.solvetra.travelbaby.activity.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {
	private WebView mWebView;
	private TextView mTvTitle;
	private WebViewClient webViewClient;
	private WebChromeClient webChromeClient;
	private ProgressBar mPbLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		String url = getIntent().getStringExtra("url");
		// With no url the views are never bound and the activity closes.
		if (url == null) {
			finish();
		} else {
			mWebView = (WebView) findViewById(R.id.webview);
			mTvTitle = (TextView) findViewById(R.id.topbar_tv_title);
			mPbLoading = (ProgressBar) findViewById(R.id.pb_loading);
			// Settings and clients are installed before loadUrl so that the first load already
			// uses them.
			initDefaultSettings();

			mWebView.loadUrl(url);
		}
	}

	protected void initDefaultSettings() {
		// File access of every kind is turned off while JavaScript is turned on.
		mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
		mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.getSettings().setJavaScriptEnabled(true);
		webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		};
		
		webChromeClient = new WebChromeClient(){
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Null or empty titles are skipped, so the top bar keeps its previous text.
				if (title != null && !"".equals(title)) {
					mTvTitle.setText(title);
				}
			};
			
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown again on any progress event and hidden at 100, so each new page
				// shows it anew.
				if (!mPbLoading.isShown()) {
					mPbLoading.setVisibility(View.VISIBLE);
				}

				mPbLoading.setProgress(newProgress);
				if (newProgress == 100) {
					mPbLoading.setVisibility(View.INVISIBLE);
				}

				super.onProgressChanged(view, newProgress);
			}
		};
		
		mWebView.setWebViewClient(webViewClient);
		mWebView.setWebChromeClient(webChromeClient);

	}
	
	/**
	 * Closes the activity; the View argument is not used.
	 */
	public void doBack(View view) {
		finish();
	}

}
