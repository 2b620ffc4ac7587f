/*
 * Collects invoice details and submits them: a title (personName) and address typed by the user,
 * plus a name and phone prefilled from MyApp.person. On commit it checks that all four are
 * non-empty, stores the title in MyApp.fapiao, shows a progress dialog and sends the data on a
 * pooled thread. The returned status picks message 1 or 2 for the local handler. loadData and
 * bindData2View do nothing here.
 */
package com.raltaro.cplatform.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

public class OrderFaPiaoActivity extends BaseAppActivity {
	private EditText edAdress;
	private TextView edName;
	private TextView edPhone;
	private EditText edPersonName;
	private TextView commit;
	private String address;
	private String personName;
	private String name;
	private String phone;
	/**
	 * Set from the background thread with the result of sendFaPiao; only the value "1" counts as
	 * success.
	 */
	private String status = "";

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_zxz_orderfapiao);
		edAdress = (EditText) findViewById(R.id.order_adress);
		edName = (TextView) findViewById(R.id.name);
		edPhone = (TextView) findViewById(R.id.phone);
		edPersonName = (EditText) findViewById(R.id.order_personname);
		commit = (TextView) findViewById(R.id.commit);
		// MyApp.person must be non-null here; its name and phone are each copied into the form
		// only when present.
		if (MyApp.person.getName() != null) {
			edName.setText(MyApp.person.getName());

		}
		if (MyApp.person.getPhone() != null) {
			edPhone.setText(MyApp.person.getPhone());
		}
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderFaPiaoActivity.this.finish();

			}
		});
		titleright.setVisibility(View.INVISIBLE);
		titletext.setText("订单填写");
	}

	@Override
	protected void setListener() {
		commit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				address = edAdress.getText().toString();
				personName = edPersonName.getText().toString();
				name = edName.getText().toString();
				phone = edPhone.getText().toString();

				// Any empty field blocks submission with a toast; whitespace-only input is not
				// empty and passes the check.
				if (address.equals("") || personName.equals("")
						|| name.equals("") || phone.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请填写抬头，和您的详细地址");
				} else {
					// Echoes the four values joined with no separators before sending.
					UtilToast.showCustom(getApplicationContext(), "提交数据"
							+ address + personName + name + phone);
					// The title is saved globally before the request, so it stays set even if the
					// submit then fails.
					MyApp.fapiao = personName;
					UtilDialog.showProgressDialog(OrderFaPiaoActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								status = UtilJsonStatic.sendFaPiao(personName,
										address, name, phone);
								// Calling equals on "1" rather than on status keeps a null status
								// from throwing and sends it down the failure path.
								handler.sendEmptyMessage("1".equals(status) ? 1 : 2);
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

	/**
	 * Created on the main thread, so finish and the toasts run there. Both messages close the
	 * dialog and finish; message 2, for a failure status or error, also shows a retry toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {

			case 1:

				finish();
				break;
			case 2:
				//退出，并提示信息
				finish();
				UtilToast.showCustom(getApplicationContext(), "提交失败，请重试");
			}
		}

	};

	@Override
	protected void bindData2View(Object msgObj) {
		
	}

}
