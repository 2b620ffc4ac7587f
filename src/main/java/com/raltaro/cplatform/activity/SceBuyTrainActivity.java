/*
 * Opens the page passed in the "url" extra in a WebView with JavaScript enabled, and reports the
 * page to StatService in onResume and onPause.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;

/**
 * Booking page (train, flight, ticket or room) opened at the "url" extra; links stay in this
 * WebView.
 */
public class SceBuyTrainActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buytrain);
		WebView web = (WebView) findViewById(R.id.activity_xiecheng_web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onResume() {
		// StatService.onResume here and StatService.onPause below are called in pairs, one pair
		// per period this page is in front.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
