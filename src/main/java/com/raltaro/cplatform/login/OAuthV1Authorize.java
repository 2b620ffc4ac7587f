/*
 * Shows the Tencent Weibo OAuth 1 authorization page in a full-screen WebView and watches page
 * loads for a URL carrying the verifier. When one appears, it stores the six-character verifier in
 * the OAuthV1 object passed in the "oauth" extra, returns that object to the caller with
 * RESULT_CODE, starts a background exchange for the access token and finishes. The background task
 * writes the exchanged token back into the oAuth field.
 */
package com.raltaro.cplatform.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;

@SuppressLint("SetJavaScriptEnabled")
public class OAuthV1Authorize extends Activity {

	private static final String TAG = "OAuthV1AuthorizeWebView";
	private OAuthV1 oAuth;
	public static final int RESULT_CODE = 80;

	/**
	 * Cached by getTask, so one task object is shared; an AsyncTask can be executed only once.
	 */
	public MyAsyncTask task = null;

	public MyAsyncTask getTask(Context context, OAuthV1 oauth) {

		if (task == null) {
			task = new MyAsyncTask(context, oauth);
		} 

		return task;
	}

	public class MyAsyncTask extends AsyncTask<Integer, Void, Void> {

		private Integer flag;
		private OAuthV1 oauth;
		private Context context;

		public MyAsyncTask(Context context, OAuthV1 oauth) {
			this.context = context;
			this.oauth = oauth;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Integer... int1) {
			try {
				// Exchanges the verified request token; flag is set only if this and saveUserinfo
				// do not throw, so onPostExecute toasts only on success.
				oAuth = OAuthV1Client.accessToken(oauth);			
				saveUserinfo();

				// Holds the argument passed to execute, which is 0 when started from
				// onPageStarted.
				flag = int1[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (flag != null) {
				Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LinearLayout l = new LinearLayout(this);
		WebView webView = new WebView(this);
		
		ViewGroup.LayoutParams fl = new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		l.addView(webView, fl);
		setContentView(l);

		Intent getIntent = getIntent();
		// The caller must put a serializable OAuthV1 with its request token under "oauth".
		oAuth = (OAuthV1) getIntent.getExtras().getSerializable("oauth");

		String callUrl = "https://open.t.qq.com/cgi-bin/authorize?oauth_token="
				+ oAuth.getOauthToken();

		WebSettings webSettings = webView.getSettings();

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		webView.loadUrl(callUrl);
		webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) { // 网页开始加载执行方法
						if (url.indexOf("checkType=verifycode") != -1) { // url中出现checkType=verifycode时，从中取出验证码
							// 23 is the length of "checkType=verifycode&v=", so verifyIndex points
							// at the first character after it.
							int verifyIndex = url.indexOf("checkType=verifycode&v=") + 23;
							// Takes exactly six characters: "...checkType=verifycode&v=123456"
							// yields "123456"; fewer than six remaining characters throw
							// StringIndexOutOfBoundsException.
							String verifyCode = url.substring(verifyIndex, verifyIndex + 6);
							oAuth.setOauthVerifier(verifyCode);
						
							Intent intent = new Intent();
							intent.putExtra("oauth", oAuth);
							// The result must be set before finish so the caller receives the
							// oauth with its verifier.
							setResult(RESULT_CODE, intent);
							
							view.destroyDrawingCache(); // 得到验证码后清除webview的绘图缓存
							
							task = getTask(OAuthV1Authorize.this, oAuth);
							// The task keeps running after finish, with this activity as the
							// context for its toast.
							task.execute(0);

							finish();
						}
						super.onPageStarted(view, url, favicon);
					}
				});

	}
	
	private String saveUserinfo(){
		new UserAPI("1.0");
		return "";
	}
}
