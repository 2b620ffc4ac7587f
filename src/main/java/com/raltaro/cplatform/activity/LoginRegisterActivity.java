/*
 * Registers a new account by phone number or email. Two labels switch the mode flag phone between
 * "1" and "0", clear the form, and show or hide the activation-code row. In phone mode the user
 * first requests a code, which starts a 60-second resend countdown. The register button then
 * validates the account, password and code and sends them on a pool thread. Both server calls post
 * their numeric status to one handler, which closes the progress dialog and maps each code to a
 * message; code 5 opens the personal center and finishes every activity in the shared list.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.raltaro.cplatform.util.UtilToast;

public class LoginRegisterActivity extends Activity {

	/**
	 * Registration type sent to the server: "1" for phone, "0" for email; setListener selects the
	 * phone label to match this default.
	 */
	private String phone="1";
	private EditText vname;
	private EditText vpass;
	private EditText vpass2;
	private TextView vregister;
	private TextView vphone;
	private TextView vemail;
	private EditText vjihuo;
	private LinearLayout layout;
	private TextView jihuo;
	private String status;
	private String name;
	private int i;
	/**
	 * Keeps the countdown running; error codes clear it so the next tick stops the countdown and
	 * restores the request button.
	 */
	private boolean ischangnum=false;
	private TextView registertype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApp.activities.add(this);
		loadAndFindView();
		handlerTitle();
		setListener();
	}

	protected void loadAndFindView() {
		setContentView(R.layout.activity_login_regist);
		registertype = (TextView) this.findViewById(R.id.yonghuminga);
		vname = (EditText) this.findViewById(R.id.login_register_name);
		vpass = (EditText) this.findViewById(R.id.login_register_pass);
		vpass2 = (EditText) this.findViewById(R.id.login_register_pass2);
		vjihuo = (EditText) this.findViewById(R.id.login_register_jihuo);
		jihuo = (TextView) this.findViewById(R.id.login_register_jihuo2);
		vregister = (TextView) this.findViewById(R.id.login_registe);
		layout = (LinearLayout) this.findViewById(R.id.jihuoma);
		vphone = (TextView) this.findViewById(R.id.registerphone);
		vemail = (TextView) this.findViewById(R.id.registeremail);
	}

	protected void handlerTitle() {
		ImageView baseLeft = (ImageView) this.findViewById(R.id.base_left_two);
		TextView baseText = (TextView) this.findViewById(R.id.base_text_two);
		TextView baseRight = (TextView) this.findViewById(R.id.base_right_two);
		baseLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		baseText.setText("注册");
		baseRight.setVisibility(View.INVISIBLE);
	}

	protected void setListener() {
		vphone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				vphone.setSelected(true);
				phone = "1";
				vemail.setSelected(false);
				registertype.setText("手机号码：");
				// Switching mode clears every input, so values typed for one type are not
				// submitted under the other.
				vname.setText("");
				vname.setHint("请输入手机号码");
				vpass.setText("");
				vpass2.setText("");
				vjihuo.setText("");
				layout.setVisibility(View.VISIBLE);
			}
		});
		vemail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phone="0";
				vphone.setSelected(false);
				vemail.setSelected(true);
				registertype.setText("邮箱号码：");
				vname.setText("");
				vname.setHint("请输入邮箱号码");
				vpass.setText("");
				vpass2.setText("");
				vjihuo.setText("");
				// Email registration has no activation code, so the row is hidden and the code is
				// not required on submit.
				layout.setVisibility(View.GONE);
			}
		});
		jihuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				name = vname.getText().toString();
				if (name.isEmpty()) {
					UtilToast.showCustom(getApplicationContext(), "请输入手机号!");
				} else {
					// The request button always validates the input as a phone number, whichever
					// mode is selected.
					if (UtilCheckInput.checkphoe(name)) {
						UtilDialog.showProgressDialog(LoginRegisterActivity.this);
						ThreadPoolManager.getInstance().addTask(
								new Runnable() {
									public void run() {
										try {
											status = UtilJsonStatic
													.getjihuoma(name,phone);
											handler.sendEmptyMessage(Integer
													.parseInt(status));
										} catch (Exception e) {
											e.printStackTrace();
											handler.sendEmptyMessage(4);
										}
									}
								});
						// Stays disabled until the countdown ends or an error code makes it
						// clickable again.
						jihuo.setClickable(false);
					} else {
						UtilToast.showCustom(getApplicationContext(),
								"输入手机号有误");
					}
				}
			}
		});
		vregister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String passworld;
				final String passworld2;
				// This local holds the entered code text and shadows the jihuo TextView field
				// inside this listener and its runnable.
				final String jihuo;
				// All inputs are trimmed here, so a password made only of spaces counts as empty
				// and length is measured without surrounding spaces.
				name = vname.getText().toString().trim();
				passworld = vpass.getText().toString().trim();
				passworld2 = vpass2.getText().toString().trim();
				jihuo = vjihuo.getText().toString().trim();

				if (name.isEmpty()) {
					UtilToast.showCustom(getApplicationContext(), "请输入用户名!");
				} else {
					if (phone.equals("1")) {
						if (name.isEmpty()) {
							UtilToast.showCustom(getApplicationContext(), "请输入手机号!");
							return;
						} else { 
							if (UtilCheckInput.checkphoe(name)) {

							} else {
								UtilToast.showCustom(getApplicationContext(),
										"输入手机号有误");
								return;
							}
						}
					}else{
						if (name.isEmpty()) {
							UtilToast.showCustom(getApplicationContext(), "请输入邮箱号!");
							return;
						} else {
							if (UtilCheckInput.checkemail(name)) {

							} else {
								UtilToast.showCustom(getApplicationContext(),
										"输入邮箱号有误");
								return;
							}
						}
					}

					// Checks run in order and stop at the first failure: empty password, fewer
					// than 6 characters, mismatched confirmation, then a missing code in phone
					// mode only. For example, "abc12" fails the length check before the
					// confirmation is compared.
					if (passworld.isEmpty()) {
						UtilToast.showCustom(getApplicationContext(), "请输入密码!");
					} else if (passworld.length() < 6) {
						UtilToast.showCustom(getApplicationContext(), "密码最短6位!");
					} else if (!passworld.equals(passworld2)) {
						UtilToast.showCustom(getApplicationContext(),
								"两次输入的密码不一致!");
					} else if (phone.equals("1") && jihuo.isEmpty()) {
						UtilToast.showCustom(getApplicationContext(), "请输入激活码");
					} else {
						UtilDialog.showProgressDialog(LoginRegisterActivity.this);
						ThreadPoolManager.getInstance().addTask(
								new Runnable() {
									public void run() {
										try {
											// Set on the worker thread before the request, so it
											// changes even if registration then fails.
											MyApp.LOGINUSERTYPE="1";
											status = UtilJsonStatic.Register(name, passworld,
													jihuo,phone);
											// A non-numeric status makes parseInt throw and is
											// reported as code 4.
											handler.sendEmptyMessage(Integer
													.parseInt(status));
										} catch (Exception e) {
											e.printStackTrace();
											handler.sendEmptyMessage(4);
										}
									}
								});
					}
				}
			}
		});
		// Makes the initially selected label agree with the default phone mode.
		vphone.setSelected(true);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				UtilToast.showCustom(getApplicationContext(), "验证码发送成功，请查收");
				// Countdown of 60 ticks one second apart; the label shows the seconds left, and
				// the countdown stops early when ischangnum is cleared.
				i = 60;
				jihuo.setText(i + "s后重新获取");
				ischangnum = true;
				handler.postDelayed(new Runnable() {
					public void run() {
						i--;
						jihuo.setText(i + "s后重新获取");
						if (i <= 0 || !ischangnum) {
							jihuo.setText("获取验证码");
							jihuo.setClickable(true);
						} else {
							handler.postDelayed(this, 1000);
						}
					}
				}, 1000);

				break;
			case 2:
				ischangnum = false;
				jihuo.setClickable(true);
				UtilToast.showCustom(getApplicationContext(), "账号已存在，请重新输入");
				break;
			case 3:
				ischangnum = false;
				jihuo.setClickable(true);
				UtilToast.showCustom(getApplicationContext(), "验证码发送失败，请重试");
				break;
			case 4:
				ischangnum = false;
				jihuo.setClickable(true);
				UtilToast.showCustom(getApplicationContext(), "连接失败，请重试");
				break;
			case 5:
				Intent intent = new Intent(LoginRegisterActivity.this,
						PersonCenterActivity.class);
				startActivity(intent);
				// Finishes each tracked activity, then clears the list and finishes itself, so the
				// screens tracked in the list close after a successful registration.
				if (MyApp.activities.size() > 0) {
					for (int i = 0; i < MyApp.activities.size(); i++) {
						MyApp.activities.get(i).finish();
					}
				}
				if (MyApp.activities.size() > 0) {
					MyApp.activities.clear();
				}
				finish();
				break;
			case 6:
				ischangnum = false;
				UtilToast.showCustom(getApplicationContext(), "激活码不正确，请重试");
				break;
			case 7:
				// Code 7 shows the same text as code 2 but leaves ischangnum and the request
				// button unchanged.
				UtilToast.showCustom(getBaseContext(), "账号已存在，请重新输入");
				break;
			case 8:
				ischangnum = false;
				UtilToast.showCustom(getBaseContext(), "注册失败，请稍后再试。");
				break;
			default:
				break;
			}
		}
	};

	protected void bindData2View(Object msgObj) {
	}

	/**
	 * 当界面销毁的时候，从集合中移除当前的Activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the size check avoids an exception when code 5 has already
		// cleared the list.
		if (MyApp.activities.size() > 0) {
			MyApp.activities.remove(MyApp.activities.size() - 1);
		}
	}
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
