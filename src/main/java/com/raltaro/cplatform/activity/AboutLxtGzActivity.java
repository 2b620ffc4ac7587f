/*
 * Enables JavaScript on a WebView and loads a fixed mobile Weibo page in onResume, so the page
 * reloads each time the screen returns to the foreground. It extends Activity directly and skips
 * the BaseAppActivity template.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.raltaro.cplatform.R;

/**
 * 关注微博页面
 */
public class AboutLxtGzActivity extends Activity {

	private WebView view;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		view = (WebView) findViewById(R.id.weibo);
		view.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.loadUrl("http://m.weibo.cn/d/example?jumpfrom=weibocom");
	}

}
