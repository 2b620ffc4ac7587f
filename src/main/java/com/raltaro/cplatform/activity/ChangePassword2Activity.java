/*
 * Final password reset step. It reads the account name and the isphone value from the launching
 * intent, checks that the new password is non-empty and matches its confirmation, then submits on
 * a worker thread. A status of "1" closes every activity registered in MyApp.activities and opens
 * LoginActivity, and any other returned status shows a failure toast. A thrown exception leads
 * instead to the base handler's generic failure toast, and bindData2View is not called.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

/**
 * 重新设置密码
 */
public class ChangePassword2Activity extends BaseAppActivity {

	private EditText acFindPassChangeOne;
	private EditText acFindPassChangeTwo;
	private Button findchangepass;
	private String password;
	private String status;
	private String name;
	private String isphone;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_findpass_change);
		acFindPassChangeOne = (EditText) findViewById(R.id.ac_find_pass_change_one);
		acFindPassChangeTwo = (EditText) findViewById(R.id.ac_find_pass_change_two);
		findchangepass= (Button) findViewById(R.id.findchangepass);
		// Both extras are read once at creation and sent unchanged with the new password; missing
		// extras arrive as null.
		name = getIntent().getStringExtra("name");
		isphone = getIntent().getStringExtra("isphone");
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titletext.setText("找回密码");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setListener() {
		findchangepass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both fields are trimmed before comparison, so surrounding spaces never cause a
				// mismatch, and a password of only spaces counts as empty.
				password = acFindPassChangeOne.getText().toString().trim();
				if (password.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入密码");
				}else if(!password.equals(acFindPassChangeTwo.getText().toString().trim())){
					UtilToast.showCustom(getApplicationContext(), "两次输入密码不一致");
				} else {
					UtilDialog.showProgressDialog(ChangePassword2Activity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							try {
								status = UtilJsonStatic.ChangePass2(name,
										password, isphone);
								mHandler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(2);
							}

						}
					});
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {
		UtilDialog.closeProgressDialog();
		if (status.equals("1")) {
			if (MyApp.activities.size()>0) {
				// Finishes every tracked activity and then clears the list, so no tracked screen
				// remains behind the login screen.
				for (int i = 0; i < MyApp.activities.size(); i++) {
					MyApp.activities.get(i).finish();
				}
			}
			if (MyApp.activities.size()>0) {
				MyApp.activities.clear();
			}
			UtilToast.showCustom(getApplicationContext(), "找回密码成功");
			// The login screen is started before this activity finishes itself, and it receives
			// the extra type "1", as the other screens here pass.
			Intent in = new Intent(getApplicationContext(),
					LoginActivity.class);
			in.putExtra("type", "1");
			startActivity(in);
			ChangePassword2Activity.this.finish();
		}else {
			UtilToast.showCustom(getApplicationContext(), "找回失败，请重试");
		}
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
	}
	@Override
    protected void onResume() {
        /**
         * 找回密码界面统计
         */
    	StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        /**
         * 找回密码界面统计
         */
    	StatService.onPause(this);
        super.onPause();
    }
}
