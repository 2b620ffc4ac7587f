/*
 * Runs the member login screen. login() checks that both fields are non-empty, calls the login
 * service on a pool thread and posts 1 to mHandler on return or 2 on an exception. bindData2View
 * reads the status code the worker stored. On success it marks the app logged in and saves that.
 * It optionally opens the personal center, then finishes every activity tracked in
 * MyApp.activities and itself. The shared list lets earlier screens in the login flow be closed
 * together once login succeeds.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilSharePreference;
import com.raltaro.cplatform.util.UtilToast;

/**
 * 登录Activity
 */
public class LoginActivity extends BaseAppActivity {
	private EditText loginName;// 登录用户名
	private EditText loginPassworld;// 登录密码
	private Intent intent;// 新生Intent对象
	private TextView loginRegister;// 新用户注册
	private TextView loginLogin;// 登录
	private TextView loginFindpass;// 找回登录密码
	/**
	 * Server result code: "1" success, "2" unknown account, "3" wrong password; any other value
	 * shows nothing.
	 */
	private String status;
	/**
	 * Taken from the launching intent; "1" asks for the personal center to open after a successful
	 * login.
	 */
	private String type;

	protected void loadAndFindView() {

		// Tracks this screen in the shared list so a successful login can close it with the
		// others.
		MyApp.activities.add(this);
		setContentView(R.layout.activity_login);
		loginName = (EditText) findViewById(R.id.login_name);
		loginRegister = (TextView) findViewById(R.id.login_regist);
		loginPassworld = (EditText) findViewById(R.id.login_passworld);
		loginFindpass = (TextView) findViewById(R.id.login_findpass);
		loginLogin = (TextView) findViewById(R.id.login_login);
		type = getIntent().getStringExtra("type");

	}

	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("会员登录");
		titleright.setVisibility(View.INVISIBLE);
	}

	protected void setListener() {
		loginLogin.setOnClickListener(new View.OnClickListener() {// 登录
					@Override
					public void onClick(View v) {
						// Adds this activity again on every tap, so the list can hold it more than
						// once.
						MyApp.activities.add(LoginActivity.this);
						login();
					}
				});
		loginRegister.setOnClickListener(new View.OnClickListener() {// 注册
					@Override
					public void onClick(View v) {
						intent = new Intent(LoginActivity.this,
								LoginRegisterActivity.class);
						startActivity(intent);
					}
				});
		loginFindpass.setOnClickListener(new View.OnClickListener() {// 找回登录密码
					@Override
					public void onClick(View v) {
						intent = new Intent(LoginActivity.this,
								LoginFindPassActivity.class);
						startActivity(intent);
					}
				});

	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void loadData() {

	}

	protected void bindData2View(Object msgObj) {
		// Reads status written by the pool thread in login().
		if (status.equals("1")) {// 登录成功
			MyApp.ISLOGIN = true;
			UtilSharePreference.setSPConfigLogin();
			UtilToast.showCustom(getApplicationContext(), "登录成功");
			if (type.equals("1"))// 跳转个人中心
			{
				intent = new Intent(LoginActivity.this,PersonCenterActivity.class);
				startActivity(intent);
			}
			// Finishes every tracked screen, such as the pre-login page, then clears the list so
			// no entry outlives this login.
			if(MyApp.activities.size()>0){
				for(int i=0;i<MyApp.activities.size();i++){
					MyApp.activities.get(i).finish();
				}
				MyApp.activities.clear();
			}
			finish();

		} else if (status.equals("2")) {
			UtilToast.showCustom(getApplicationContext(), "账号不存在,请重新输入!");
		} else if (status.equals("3")) {
			UtilToast.showCustom(getApplicationContext(), "密码错误,请重新输入!");
		}

	}

	private void login() {// 登录
		// Only the password is passed to Login below; the trimmed username is stored in MyApp
		// first.
		MyApp.LOGINUSERNAME = loginName.getText().toString().trim();
		final String passworld = loginPassworld.getText().toString().trim();
		if (MyApp.LOGINUSERNAME.length() == 0) {
			UtilToast.showCustom(getApplicationContext(), "请输入用户名!");
		} else {
			if (passworld.length() == 0) {
				UtilToast.showCustom(getApplicationContext(), "请输入密码!");
			} else {
				UtilDialog.showProgressDialog(this);
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							// The user type is set to "1" before the request is made.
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
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the last entry in the shared list, which may not be this activity's own entry.
		if(MyApp.activities.size()>0){
			MyApp.activities
					.remove(MyApp.activities.size() - 1);
		}
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
