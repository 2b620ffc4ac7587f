/*
 * Lets the user submit a referee name. The submission runs on a pool worker thread, which reads
 * the stored id and version from the appinfo preferences and sends them with the name. The worker
 * reports to the main-thread handler with code 0 for acceptance, 1 for any other server result and
 * 2 for an exception. On acceptance it clears MyApp.isReferee, which hides the referee row in
 * PersonCenterActivity, and then opens that screen.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

/**
 * 推荐人提交
 * 
 * */
public class RefereeActvivity extends BaseAppActivity {
	private EditText refereeName;
	private TextView commint;
	/**
	 * Set on the main thread before the task is queued, then read by the worker thread.
	 */
	private String name;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_referee);
		refereeName = (EditText) findViewById(R.id.referee);
		commint = (TextView) findViewById(R.id.commint);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("推荐联系人");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		commint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = refereeName.getText().toString();
				// Only an exactly empty string is rejected; whitespace-only input is still sent.
				if (name.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入推荐人姓名");
				} else {
					UtilDialog.showProgressDialog(RefereeActvivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							try {
								// Missing keys fall back to empty strings, which are sent
								// unchanged.
								SharedPreferences sp = MyApp.context.getSharedPreferences("appinfo", 0);
								String id = sp.getString("id", "");
								String version = sp.getString("version", "");
								String result = UtilJsonStatic.sendReferee(name, id, version);
								// "0" means accepted; any other result is taken as rejected.
								if (result.equals("0")) {
									handler.sendEmptyMessage(0);
								} else {
									handler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void bindData2View(Object msgObj) {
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

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every outcome first closes the progress dialog opened by the submit click.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:
				MyApp.isReferee = false;
				// Starts a new PersonCenterActivity without finishing this screen.
				Intent intent = new Intent(RefereeActvivity.this, PersonCenterActivity.class);
				startActivity(intent);
				break;
			case 1:
				UtilToast.showCustom(RefereeActvivity.this, "提交失败，请重试！");
				break;
			case 2:
				UtilToast.showCustom(RefereeActvivity.this, "服务器忙。请稍候再试");
				break;
			}
		};
	};
}
