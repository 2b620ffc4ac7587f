/*
 * Lets a user recover a password in two steps: first request a verification code for a phone
 * number or email, then submit that code. Each step validates its input on the UI thread, shows a
 * progress dialog, and runs the server call on a pool thread. The thread posts the numeric status
 * string to the handler as the message code. The handler closes the dialog and acts on the code: 1
 * starts a 60-second resend countdown, 2–4 and 6 report errors, and 5 opens the password-change
 * screen with the account and its type. The fields name, isphone, i and changnum are shared by the
 * click listeners, the worker tasks and the handler.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilPhone;
import com.raltaro.cplatform.util.UtilToast;

public class LoginFindPassActivity extends BaseAppActivity {

	private Button acFindpassYanzhengBtn;
	private EditText acFindpassYanzhengName;
	private EditText acFindpassYanzhengEdit;
	private TextView getjiaoyan;
	private String name;
	private String jiaoyan;// 校验码
	private String status;
	/**
	 * Seconds left in the resend countdown; set to 60 on code 1 and decremented once per tick.
	 */
	private int i;
	/**
	 * Cleared by result codes 2–6 so that a running countdown stops at its next tick and makes the
	 * request button clickable again.
	 */
	private boolean changnum = true;
	private Intent intent;
	private String isphone="1";//1表示手机，0表示邮箱

	@Override
	protected void loadAndFindView() {
		// Registers this screen in the shared activity list; onDestroy later removes the last
		// entry of that list.
		MyApp.activities.add(this);
		setContentView(R.layout.activity_login_findpass);
		acFindpassYanzhengName = (EditText) this
				.findViewById(R.id.ac_findpass_yanzheng_name);
		acFindpassYanzhengEdit = (EditText) this
				.findViewById(R.id.ac_findpass_yanzheng_edit);
		acFindpassYanzhengBtn = (Button) this
				.findViewById(R.id.ac_findpass_yanzheng_btn);
		getjiaoyan = (TextView) this.findViewById(R.id.getjiaoyan);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titletext.setText("找回密码");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		getjiaoyan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				name = acFindpassYanzhengName.getText().toString();
				if (name.isEmpty()) {
					UtilToast.showCustom(getApplicationContext(), "请输入手机号/邮箱");
				} else {
					if (!UtilPhone.isPhoneNumberValid(name)
							&& !UtilPhone.checkemail(name)) {
						UtilToast.showCustom(getApplicationContext(),
								"请输入正确的手机号/邮箱");
						return;
					} else {
						// Phone validity is tested first, so input that passes both checks is sent
						// as a phone ("1").
						if (UtilPhone.isPhoneNumberValid(name)) {
							isphone = "1";// 手机
						} else {
							isphone = "0";// 邮箱
						}
						UtilDialog.showProgressDialog(LoginFindPassActivity.this);
						ThreadPoolManager.getInstance().addTask(
								new Runnable() {
									public void run() {
										try {
											// A status that is not an integer makes parseInt
											// throw, which falls into the catch and is reported as
											// code 4, the same as a connection failure.
											status = UtilJsonStatic
													.getjiaoyan(name,isphone);
											handler.sendEmptyMessage(Integer
													.parseInt(status));
										} catch (Exception e) {
											e.printStackTrace();
											handler.sendEmptyMessage(4);
										}
									}
								});
						// Stays disabled until a failure code or the end of the countdown makes it
						// clickable again, so no second request starts while one is pending.
						getjiaoyan.setClickable(false);
					}
				}
			}
		});
		acFindpassYanzhengBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				jiaoyan = acFindpassYanzhengEdit.getText().toString();
				if (jiaoyan.isEmpty()) {
					UtilToast.showCustom(getApplicationContext(), "请输入校验码");
				} else {
					UtilDialog.showProgressDialog(LoginFindPassActivity.this);
					ThreadPoolManager.getInstance().addTask(
							new Runnable() {
								public void run() {
									try {
										// Uses the name and isphone captured by the last code
										// request, not the current contents of the account field.
										status = UtilJsonStatic.yanjiaoyan(
												name, jiaoyan,isphone);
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
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	@Override
	protected void loadData() {
	}

	/**
	 * Created on the main thread when the activity is constructed, so handleMessage and the posted
	 * countdown runnables run on the UI thread even though the messages come from pool threads.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				UtilToast.showCustom(LoginFindPassActivity.this.getApplicationContext(), "验证码已发送，请查收");
				// Countdown trace: the label shows 60s; after one second i becomes 59, and so on.
				// When i reaches 0 (about 60 seconds) or changnum is false, the label resets and
				// the button becomes clickable again.
				i = 60;
			    getjiaoyan.setText(i + "s后重新获取");
			    changnum = true;
			    handler.postDelayed(new Runnable(){
			       public void run(){
			           i--;
			           getjiaoyan.setText(i + "s后重新获取");
					if (i <= 0 || !changnum) {
						getjiaoyan.setText("获取验证码");
						getjiaoyan.setClickable(true);	
					} else {
						handler.postDelayed(this, 1000);
					}
			      }
				}, 1000);
				break;
			case 2:
				changnum = false;
				getjiaoyan.setClickable(true);
				UtilToast.showCustom(LoginFindPassActivity.this.getApplicationContext(), "输入的账号不存在，请重新输入");
				break;
			case 3:
				changnum = false;
				getjiaoyan.setClickable(true);
				UtilToast.showCustom(LoginFindPassActivity.this.getApplicationContext(), "验证码发送失败，请重试");
				break;
			case 4:
				changnum = false;
				getjiaoyan.setClickable(true);
				UtilToast.showCustom(LoginFindPassActivity.this.getApplicationContext(), "连接服务器失败，请重试");
				break;
			case 5:
				changnum = false;
				// Code 5 means the code was accepted; the next screen receives the account and its
				// type so it can complete the reset.
				intent = new Intent(LoginFindPassActivity.this,ChangePassword2Activity.class);
				intent.putExtra("name", name);
				intent.putExtra("isphone", isphone);
				startActivity(intent);
				break;
			case 6:
				changnum = false;
				UtilToast.showCustom(LoginFindPassActivity.this.getApplicationContext(), "您输入的的验证码有误");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 当界面销毁的时候，从集合中移除当前的Activity
	 */
	@Override
	protected void onDestroy() {
		// The size check keeps an empty list from throwing; this removes the last entry rather
		// than looking up this instance.
		if (MyApp.activities.size() > 0) {
			MyApp.activities
					.remove(MyApp.activities.size() - 1);
		}
		super.onDestroy();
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
