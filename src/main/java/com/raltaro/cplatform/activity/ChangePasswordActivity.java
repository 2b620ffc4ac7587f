/*
 * Lets the user change the account password: the confirm button checks the three text fields in
 * order, then a pooled worker thread calls UtilJsonStatic.ChangePass with the old and new
 * passwords and signals mHandler with 1 on success or 2 on an exception. The worker stores the
 * server reply in the shared status field. bindData2View closes the progress dialog, reads that
 * field, and finishes the screen only when it equals "1".
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

public class ChangePasswordActivity extends BaseAppActivity {
	private EditText changepassPass0,changepassPass,changepassPass2;
	private TextView changepassOk;
	/**
	 * status starts at "0", so any value other than "1" counts as failure; it is only overwritten
	 * when ChangePass returns without throwing.
	 */
	private String pass0,pass1,pass,status="0";
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_setaccount_changepassword);
		changepassPass0 = (EditText) findViewById(R.id.changepass_pass0);
		changepassPass = (EditText) findViewById(R.id.changepass_pass);
		changepassPass2 = (EditText) findViewById(R.id.changepass_pass2);
		changepassOk = (TextView) findViewById(R.id.changepass_ok);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("密码修改");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		changepassOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pass0 = changepassPass0.getText().toString().trim();
				// Each check stops at the first failing field and shows one toast, so no request
				// is sent until all three checks pass.
				if (pass0.length() == 0) {
					UtilToast.showCustom(ChangePasswordActivity.this,"请输入原密码");
				} else {
					pass = changepassPass.getText().toString().trim();
					// The new password must have at least 6 characters after trimming: "12345" is
					// rejected, "123456" passes.
					if (pass.length() < 6) {
						UtilToast.showCustom(ChangePasswordActivity.this, "新密码必须大于6位");
					} else {
						pass1 = changepassPass2.getText().toString().trim();
						// Both fields are trimmed before comparing, so spaces at the ends of only
						// one field do not make them differ.
						if (!pass.equals(pass1)) {
							UtilToast.showCustom(ChangePasswordActivity.this, "两次输入密码不一致");
						} else {
							UtilDialog.showProgressDialog(ChangePasswordActivity.this);
							ThreadPoolManager.getInstance().addTask(new Runnable() {
								public void run() {
									try {
										status=UtilJsonStatic.ChangePass(pass0,pass);
										mHandler.sendEmptyMessage(1);
									} catch (Exception e) {
										e.printStackTrace();
										mHandler.sendEmptyMessage(2);
									}
								}
							});
						}
					}
				}
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void bindData2View(Object msgObj) {
		UtilDialog.closeProgressDialog();
		if (status.equals("1")) {
			UtilToast.showCustom(this, "更改密码成功");
			finish();
		}else{
			UtilToast.showCustom(this, "更改密码失败，请重试!");
		}
	}

	/**
	 * 统计开始
	 */
	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	/**
	 * 统计结束
	 */
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
