/*
 * Provides a login screen with two modes: username and password, or phone number and verification
 * code. The two mode tabs toggle which input groups are visible and set phone to "0" or "1". The
 * login button then dispatches to login() or loginPhone(). Each of those validates input, stores
 * the username in MyApp.LOGINUSERNAME, runs the request on the thread pool and leaves the server's
 * result code in status, which bindData2View interprets. The code-request button runs getjihuoma
 * on the pool and posts the numeric result to the local handler, which runs a 60-second countdown
 * on success. A successful login finishes every activity collected in MyApp.activities.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilCheckInput;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilSharePreference;
import com.raltaro.cplatform.util.UtilToast;

public class NewLoginActivity extends BaseAppActivity {
	/**
	 * registerLogin and registerPhone act as the mode tabs for password login and code login.
	 */
	private TextView registerLogin, registerPhone;
	private EditText loginPhone, loginYanZhengMa, loginName, loginPassworld;
	private TextView loginFindpass, loginLogin;
	private ImageView titleleft;
	private TextView titletext, titleright;
	private Intent intent;
	private String type;
	private LinearLayout yonghuming, mima, ordinaryLogin, phoneLogin;

	private TextView loginJiaoyan;
	private TextView plain_code;
	private TextView loginOne, loginTwo;
	/**
	 * True while the resend countdown runs; clearing it makes the next tick end the countdown.
	 */
	private boolean ischangnum = false;
	/**
	 * Login mode: "0" is password and "1" is verification code, set by the two tab listeners.
	 */
	private String phone = "0";
	private TextView loginWX, loginQQ, loginXl;

	@Override
	protected void loadAndFindView() {
		// Registered so a successful login can finish this activity together with the others in
		// the list.
		MyApp.activities.add(this);
		setContentView(R.layout.activity_new_login);
		loginName = (EditText) findViewById(R.id.new_login_name);
		registerLogin = (TextView) findViewById(R.id.registerputong);
		registerPhone = (TextView) findViewById(R.id.registerphone);
		loginPassworld = (EditText) findViewById(R.id.new_login_passworld);
		loginPhone = (EditText) findViewById(R.id.login_phone);
		loginYanZhengMa = (EditText) findViewById(R.id.login_yanzhengma);
		loginFindpass = (TextView) findViewById(R.id.login_pass);
		loginLogin = (TextView) findViewById(R.id.login_login);
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		yonghuming = (LinearLayout) findViewById(R.id.yonghuming);
		mima = (LinearLayout) findViewById(R.id.mima);
		ordinaryLogin = (LinearLayout) findViewById(R.id.ordinary_login);
		phoneLogin = (LinearLayout) findViewById(R.id.phone_logion);
		loginJiaoyan = (TextView) findViewById(R.id.login_register_jihuo2);
		plain_code = (TextView) findViewById(R.id.yanjing);
		loginOne = (TextView) findViewById(R.id.login_one);
		loginTwo = (TextView) findViewById(R.id.login_two);
		
		loginWX = (TextView) findViewById(R.id.login_wx);
		loginQQ = (TextView) findViewById(R.id.login_qq);
		loginXl = (TextView) findViewById(R.id.login_xl);

		// When this extra equals "1", a successful login also opens PersonCenterActivity.
		type = this.getIntent().getStringExtra("type");
		loginPassworld.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		titletext.setText("登录");
		titleright.setText("注册");
		// The screen starts in password mode with the code-login groups hidden; loginTwo ends
		// INVISIBLE, so it keeps its layout space.
		ordinaryLogin.setVisibility(View.GONE);
		phoneLogin.setVisibility(View.GONE);
		loginTwo.setVisibility(View.GONE);
		loginOne.setVisibility(View.VISIBLE);
		loginTwo.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void handlerTitle() {

	}

	@Override
	protected void setListener() {

		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(NewLoginActivity.this,
						LoginRegisterActivity.class);
				startActivity(intent);
			}
		});
		registerLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Password mode shows the username and password rows and hides the phone and code
				// rows.
				phone = "0";
				registerPhone.setSelected(false);
				registerLogin.setSelected(true);
				yonghuming.setVisibility(View.VISIBLE);
				mima.setVisibility(View.VISIBLE);
				loginOne.setVisibility(View.VISIBLE);
				ordinaryLogin.setVisibility(View.GONE);
				phoneLogin.setVisibility(View.GONE);
				loginTwo.setVisibility(View.INVISIBLE);
			}
		});

		registerPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Phone mode shows the phone and code rows and hides the username and password
				// rows.
				phone = "1";
				registerPhone.setSelected(true);
				registerLogin.setSelected(false);
				ordinaryLogin.setVisibility(View.VISIBLE);
				phoneLogin.setVisibility(View.VISIBLE);
				loginTwo.setVisibility(View.VISIBLE);
				yonghuming.setVisibility(View.GONE);
				mima.setVisibility(View.GONE);
				loginOne.setVisibility(View.INVISIBLE);

			}
		});

		loginLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Added again on every click, so the list can hold this activity several times; a
				// successful login finishes and clears all entries.
				MyApp.activities.add(NewLoginActivity.this);
				if (phone == "0") {
					login();
				} else if (phone == "1") {
					loginPhone();
				}

			}
		});

		loginJiaoyan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Order of checks: an empty number, then the format check in
				// UtilCheckInput.checkphoe, and only then the request.
				final String name = loginPhone.getText().toString();
				if (name.isEmpty()) {
					UtilToast.showCustom(getApplicationContext(), "请输入手机号!");
				} else {
					if (!UtilCheckInput.checkphoe(name)) {

						UtilToast.showCustom(getApplicationContext(), "输入手机号有误");
					} else {
						UtilDialog.showProgressDialog(NewLoginActivity.this);
						ThreadPoolManager.getInstance().addTask(
								new Runnable() {
									@Override
									public void run() {
										try {
											status = UtilJsonStatic
													.getjihuoma(name);
											// The server's status string becomes the message code:
											// 1 starts the countdown and 3 reports failure. A null
											// or non-numeric status throws and is sent as 4.
											handler.sendEmptyMessage(Integer
													.parseInt(status));
										} catch (Exception e) {
											e.printStackTrace();
											handler.sendEmptyMessage(4);
										}
									}
								});
						// Disabled as soon as the request is queued; the handler re-enables it on
						// codes 3 and 4, or when the countdown ends.
						loginJiaoyan.setClickable(false);
					}
				}
			}
		});
		loginFindpass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(NewLoginActivity.this,
						LoginFindPassActivity.class);
				startActivity(intent);
			}
		});

		plain_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// iscode is true while the password is shown as plain text, and each tap flips the
				// input type.
				if (iscode) {
					loginPassworld.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iscode = false;
				} else {
					loginPassworld
							.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iscode = true;
				}
			}
		});

		// The three third-party login buttons only show a toast naming the service.
		loginWX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilToast.showCustom(getApplicationContext(), "微信登录");
			}
		});
		loginQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilToast.showCustom(getApplicationContext(), "qq登录");
			}
		});
		loginXl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilToast.showCustom(getApplicationContext(), "微博登录");
			}
		});
		// Password mode starts selected to match the initial visibility set in loadAndFindView.
		registerLogin.setSelected(true);
	}

	boolean iscode = false;
	/**
	 * Seconds left in the resend countdown.
	 */
	private int i;
	@Override
	protected void loadData() {

	}

	/**
	 * Created without a Looper argument during activity construction, so messages run on the main
	 * thread. The progress dialog is closed for every message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {

			case 1:
				UtilToast.showCustom(getApplicationContext(), "验证码发送成功，请查收");
				// Each tick, 1000 ms apart, decrements and redraws the count. On the tick that
				// reaches 0, the "0s" text is immediately replaced by "获取验证码" and the button is
				// re-enabled.
				i = 60;
				loginJiaoyan.setText(i + "s后重新获取");
				ischangnum = true;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						i--;
						loginJiaoyan.setText(i + "s后重新获取");
						if (i > 0 && ischangnum) { // 等待过程中
							handler.postDelayed(this, 1000);
						} else { // 等待结束，恢复按钮
							loginJiaoyan.setText("获取验证码");
							loginJiaoyan.setClickable(true);
						}
					}
				}, 1000);

				break;
			case 3:
				// Clearing the flag also stops a countdown left over from an earlier request at
				// its next tick.
				ischangnum = false;
				loginJiaoyan.setClickable(true);
				UtilToast.showCustom(getApplicationContext(), "验证码发送失败，请重试");
				break;
			case 4:
				ischangnum = false;
				loginJiaoyan.setClickable(true);
				UtilToast.showCustom(getApplicationContext(), "连接失败，请重试");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void bindData2View(Object msgObj) {
		// "1" means success, "2" an unknown account and "3" a wrong password; any other value
		// gives no feedback.
		if (status.equals("1")) {
			MyApp.ISLOGIN = true;
			// Persists the logged-in state in shared preferences alongside the in-memory
			// MyApp.ISLOGIN flag.
			UtilSharePreference.setSPConfigLogin();
			UtilToast.showCustom(getApplicationContext(), "登录成功");
			if (type.equals("1")) {
				intent = new Intent(NewLoginActivity.this,
						PersonCenterActivity.class);
				startActivity(intent);
			}
			if (MyApp.activities.size() > 0) {
				// Finishes every registered activity, including the entries for this one, then
				// empties the list.
				for (int i = 0; i < MyApp.activities.size(); i++) {
					MyApp.activities.get(i).finish();
				}
				MyApp.activities.clear();
			}
			this.finish();
		} else if (status.equals("2")) {
			UtilToast.showCustom(getApplicationContext(), "账号不存在,请重新输入!");
		} else if (status.equals("3")) {
			UtilToast.showCustom(getApplicationContext(), "密码错误,请重新输入!");
		}
	}

	private String status;

	private void login() {
		// Written to the global before validation, so even an empty entry overwrites
		// MyApp.LOGINUSERNAME.
		MyApp.LOGINUSERNAME = loginName.getText().toString().trim();
		final String passworld = loginPassworld.getText().toString().trim();

		if (MyApp.LOGINUSERNAME.length() == 0) {
			UtilToast.showCustom(getApplicationContext(), "请输入用户名!");
		} else if (passworld.length() == 0) {
			UtilToast.showCustom(getApplicationContext(), "请输入密码!");
		} else {
			UtilDialog.showProgressDialog(this);

			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						// Both login modes set the user type to "1" before sending the request.
						MyApp.LOGINUSERTYPE = "1";
						status = UtilJsonStatic.Login(passworld);
						mHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						mHandler.sendEmptyMessage(2);
					}
				}
			});
		}
	}

	/**
	 * Same flow as login(), but the phone number becomes the username and the verification code is
	 * sent.
	 */
	private void loginPhone() {
		MyApp.LOGINUSERNAME = loginPhone.getText().toString().trim();
		final String jiaoYan = loginYanZhengMa.getText().toString().trim();
		if (MyApp.LOGINUSERNAME.length() == 0) {
			UtilToast.showCustom(getApplicationContext(), "请输入用户名!");
		} else if (jiaoYan.length() == 0) {
			UtilToast.showCustom(getApplicationContext(), "请输入验证码!");
		} else {
			UtilDialog.showProgressDialog(this);

			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						MyApp.LOGINUSERTYPE = "1";
						status = UtilJsonStatic.PhoneLogin(jiaoYan);
						mHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						mHandler.sendEmptyMessage(2);
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (MyApp.activities.size() > 0) {
			// Removes whichever entry is last in the list, not necessarily this activity.
			MyApp.activities.remove(MyApp.activities.size() - 1);
		}
	}

	@Override
	protected void onPause() {
		// Reports the page pause to the Baidu mobile statistics SDK, pairing with onResume.
		StatService.onPause(this);
		super.onPause();

	}
}
