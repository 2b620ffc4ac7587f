/*
 * Signs a user in through QQ (Tencent) or Sina Weibo authorization, records the returned identity
 * in shared preferences and MyApp's static login fields, then confirms the login with the server.
 * Both paths end in dologin, which shows a progress dialog and runs UtilJsonStatic.Login on a pool
 * thread. The result comes back through handler on the thread that built this object, which closes
 * the dialog and either finishes the activity or shows a failure toast. The status field is
 * written by the worker thread and read by the handler, so it must be set before the message is
 * sent.
 */
package com.raltaro.cplatform.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class LoginUtils {
	
	/**
	 * Server reply of the last dologin run; only "1" counts as success in handler.
	 */
	private	String status="0";
	private Activity mContext;
	private Tencent mTencent;
	// 用于获取、保存信息
	private Oauth2AccessToken accessToken;

	public LoginUtils(Activity mContext,Tencent mTencent) {
		this.mContext=mContext;
		this.mTencent=mTencent;
		// Loads any Weibo token saved earlier, so the field holds a value before sinaLogin
		// replaces it.
		accessToken = AccessTokenKeeper.readAccessToken(mContext);
	}

	// QQ登录
	public void QQLogin() {
		// Tencent calls onComplete on this listener, which BaseUiListener routes to doComplete.
		IUiListener listener = new BaseUiListener() {
			@Override
			protected void doComplete(JSONObject values) {
				// string is reused for each field, so after the three blocks it holds the last one
				// found: the openid when present, otherwise the access token or the expiry.
				String string = "";
				try {
					// 获取令牌有效期
					if (values.has("expires_in")) {
						string = values.getString("expires_in");

						// 计算令牌过期的具体时间
						Long time = System.currentTimeMillis()
								+ Long.parseLong(string) * 1000;
						// expires_in is in seconds and is stored as an absolute millisecond time:
						// 7776000 read at time T stores T + 7,776,000,000.
						Util.saveSharePersistent(mContext,
								"expires_in", time);
					}
					// 获取访问令牌
					if (values.has("access_token")) {
						string = values.getString("access_token");
						Util.saveSharePersistent(mContext,
								"access_token", string);
					}
					// 获取用户唯一标识
					if (values.has("openid")) {
						string = values.getString("openid");
						Util.saveSharePersistent(mContext,
								"open_id", string);
						MyApp.LOGINUSERNAME=string;
					}
					// The tag "2" is written on the QQ path and "4" on the Weibo path, matching
					// MyApp.LOGINUSERTYPE.
					Util.saveSharePersistent(mContext,"login_tag", "2");
					Util.saveSharePersistent(mContext,"user_name", string);
					Util.saveSharePersistent(mContext,"is_login", "true");
					MyApp.LOGINUSERNAME=string;
					MyApp.LOGINUSERTYPE="2";
					MyApp.LOGINTHREE=true;
					MyApp.ISLOGIN=true;
					// The server check runs only after all local state is saved; any exception
					// above, such as a non-numeric expires_in, skips it.
					dologin();
				} catch (Exception ex) {

				}

			}
		};
		// Requests both user-info scopes; the outcome arrives on listener.
		mTencent.login(mContext,"get_user_info,get_simple_userinfo", listener);
	}

	private boolean ready() {
		// A session counts as usable only when it is valid and has an open id.
		boolean ready = mTencent.isSessionValid()&& mTencent.getOpenId() != null;
		return ready;
	}
	
	private void getUserInfo() {
		if (ready()) {
			// The reauth flag is false, so a 100030 reply does not trigger reAuth here.
			mTencent.requestAsync("user/get_simple_userinfo", null,
					"GET", new BaseApiListener("get_simple_userinfo",
							false), null);
		} 
	}

	//新浪登录
	public void sinaLogin(Weibo mWeibo,SsoHandler mSsoHandler) {
		mSsoHandler.authorize(new AuthDialogListener(), null);

	}

	public class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Every value is read from the Bundle as a string, including expires_in, which
			// Oauth2AccessToken takes as given.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			String uidxinlang = values.getString("uid");
			MyApp.LOGINUSERTYPE="4";
			MyApp.LOGINUSERNAME=uidxinlang;
			MyApp.LOGINTHREE=true;
			MyApp.ISLOGIN=true;
			// Replaces the token read in the constructor and persists it through AccessTokenKeeper
			// before the server check.
			accessToken = new Oauth2AccessToken(token, expires_in);
			// 保存令牌
			AccessTokenKeeper.keepAccessToken(mContext, accessToken);
			Util.saveSharePersistent(mContext,"login_tag", "4");
			Util.saveSharePersistent(mContext,"user_name", uidxinlang);
			Util.saveSharePersistent(mContext,"is_login", "true");
			dologin();
		}

		@Override
		public void onError(WeiboDialogError e) {
			// Errors, cancel and exceptions only show a toast; no login state is written and
			// dologin is not called.
			Toast.makeText(mContext,"Auth error : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(mContext, "Auth cancel", Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(mContext,"Auth exception : " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	private void dologin(){
		UtilDialog.showProgressDialog(mContext);
		// The Runnable is wrapped in a Thread object, but it is handed to the pool rather than
		// started directly.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// status must be assigned before sending 5, since the handler reads it on
					// another thread.
					status=UtilJsonStatic.Login("");
					handler.sendEmptyMessage(5);
				} catch (Exception e) {
					// Any exception, including a network failure, is reported as message 6.
					handler.sendEmptyMessage(6);
				}
			}
		});
		ThreadPoolManager.getInstance().addTask(thread);
	}
	/**
	 * Bound to the looper of the thread that creates LoginUtils, so it must be created on a looper
	 * thread such as the UI thread for messages 5 and 6 to arrive.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed first, whatever the outcome.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 5:
				if(status.equals("1")){
					MyApp.ISLOGIN=true;
						UtilToast.showCustom(mContext, "登录成功");
						// Success closes the calling activity.
						mContext.finish();
				}else{
					UtilToast.showCustom(mContext, "登录失败，请重试!");
				}
				break;
			case 6:
				UtilToast.showCustom(mContext, "登录失败，请重试。");
				break;
			}
		}
	};

	private class BaseApiListener implements IRequestListener {
		private String mScope = "all";
		private Boolean mNeedReAuth = false;

		public BaseApiListener(String scope, boolean needReAuth) {
			mScope = scope;
			mNeedReAuth = needReAuth;
		}

		public void onComplete(final JSONObject response, final Object state) {
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			try {
				int ret = response.getInt("ret");
				// For ret 100030 with mNeedReAuth set, reAuth is posted to the UI thread with the
				// stored scope; other ret values fall through.
				if (ret == 100030) {
					if (mNeedReAuth) {
						Runnable r = new Runnable() {
							public void run() {
								mTencent.reAuth(mContext, mScope,new BaseUiListener());
							}
						};
						mContext.runOnUiThread(r);

					}
				}
				// Runs for every reply that has a ret field, whatever its value.
				Util.saveSharePersistent(mContext,"login_tag", "2");
				MyApp.LOGINUSERTYPE="2";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Network and parse failures are ignored.
		 */
		public void onJSONException(JSONException e, Object state) {
		}

		public void onIOException(IOException e, Object state) {
		}

		public void onMalformedURLException(MalformedURLException e,
				Object state) {
		}

		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
		}

		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
		}

		public void onUnknowException(Exception e, Object state) {
		}

		public void onHttpStatusException(HttpStatusException e, Object state) {
		}

		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
		}
	}

	/**
	 * Base for QQ UI callbacks: completions go to doComplete, which subclasses such as the one in
	 * QQLogin override, while errors and cancel do nothing.
	 */
	private class BaseUiListener implements IUiListener {

		public void onComplete(JSONObject response) {
			doComplete(response);
		}

		protected void doComplete(JSONObject values) {

		}

		public void onError(UiError e) {

		}

		public void onCancel() {

		}

	}


}
