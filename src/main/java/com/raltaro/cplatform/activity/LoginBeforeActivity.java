/*
 * Shows the personal-center page for a visitor who is not logged in. The login, register, orders
 * and favorites entries add this activity to MyApp.activities before opening the login or register
 * screen, so a later successful login can finish it. Settings and about open without that
 * tracking. The call entry asks for confirmation in a dialog, then opens the phone dialer.
 * onResume empties the shared list whenever this page returns to the front.
 */
package com.raltaro.cplatform.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;

public class LoginBeforeActivity extends BaseAppActivity {
	private ImageView back;
	private Button login;
	private Button register;
	private LinearLayout myolder;
	private LinearLayout mycollocet;
	private LinearLayout vset;
	private Intent intent;
	private LinearLayout about;
	private LinearLayout call;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_login_before);
		back = (ImageView) findViewById(R.id.back);
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		myolder = (LinearLayout) findViewById(R.id.myolder);
		mycollocet = (LinearLayout) findViewById(R.id.mycollocet);
		vset = (LinearLayout) findViewById(R.id.activity_personcenter_set);
		about = (LinearLayout) findViewById(R.id.about);
		call = (LinearLayout) findViewById(R.id.call);
	}

	@Override
	protected void handlerTitle() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginBeforeActivity.this.finish();
			}
		});

	}

	@Override
	protected void setListener() {
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Registered before leaving so that a successful login can finish this page too.
				MyApp.activities.add(LoginBeforeActivity.this);
				startAc(NewLoginActivity.class);
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.activities.add(LoginBeforeActivity.this);
				startAc(LoginRegisterActivity.class);
			}
		});
		//我的订单
		myolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.activities.add(LoginBeforeActivity.this);
				startAc(NewLoginActivity.class);
			}
		});
		//我的收藏
		mycollocet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApp.activities.add(LoginBeforeActivity.this);
				startAc(NewLoginActivity.class);
			}
		});
		//设置
		vset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAc(SettingActivity.class);
			}
		});
		//关于
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startAc(AboutLxtActvivity.class);
			}
		});

		// 打电话联系客服
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog uses the beforecall layout with cancel and ok buttons; both buttons
				// close it.
				final Dialog dia = new Dialog(LoginBeforeActivity.this,// 这里是修改dialog的style
						R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				((TextView) dia.findViewById(R.id.text))
						.setText("确定拨打电话：4000-000-000吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dia.cancel();
							}
						});
				dia.findViewById(R.id.ok).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// ACTION_DIAL only fills the number into the dialer; the user
								// still places the call.
								intent.setAction(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:4000000000"));
								startActivity(intent);
								dia.cancel();
							}
						});
				dia.show();
				// Touching outside does not close the dialog, so it must be answered with a
				// button.
				dia.setCanceledOnTouchOutside(false);
			}
		});
	}

	/**
	 * Each target gets type "1"; LoginActivity reads this value to open the personal center after
	 * a successful login.
	 */
	private void startAc(Class<?> pClass) {
		intent = new Intent(getApplicationContext(), pClass);
		intent.putExtra("type", "1");
		startActivity(intent);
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
		// Clears entries left by an earlier login attempt, so only screens added after this page
		// resumes get finished.
		if(MyApp.activities.size()>0){
			MyApp.activities.clear();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
