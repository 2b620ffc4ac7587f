/*
 * Shows one scenic-spot ticket order and lets the user cancel it. loadData fetches the detail for
 * the "id" extra on a pool thread into data and signals mHandler. bindData2View fills the text
 * views from data, masks the phone number and turns the numeric status code into a label. The
 * cancel button calls UtilJsonStatic.cancle on a pool thread, and the local handler reports the
 * result, closing the screen when the returned status is "1".
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.OrderDetail;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

public class OrderScenicDetailActivity extends BaseAppActivity {
	private TextView scenicOrderOrdernum, scenicOrderStatus, scenicOrderTime,
			scenicOrderNamescenic, scenicOrderNum, scenicOrderPrice,
			scenicOrderName, scenicOrderPhone, scenicOrderBtn;
	/**
	 * status starts at "0", so unless the cancel call returns "1" the result is reported as a
	 * failure. orderid is used for both the detail fetch and the cancel call.
	 */
	private String orderid, status = "0";
	private OrderDetail data;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				// Only the exact string "1" counts as a successful cancel, after which the
				// activity finishes.
				if (status.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "取消订单成功");
					finish();
				} else {
					UtilToast.showCustom(getApplicationContext(), "取消订单失败，请重试");
				}
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "取消订单失败，请重试");
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_order_scenic_detail);

		scenicOrderOrdernum = (TextView) findViewById(R.id.scenic_order_ordernum);
		scenicOrderStatus = (TextView) findViewById(R.id.scenic_order_status);
		scenicOrderTime = (TextView) findViewById(R.id.scenic_order_time);
		scenicOrderNamescenic = (TextView) findViewById(R.id.scenic_order_namescenic);
		scenicOrderNum = (TextView) findViewById(R.id.scenic_order_num);
		scenicOrderPrice = (TextView) findViewById(R.id.scenic_order_price);
		scenicOrderName = (TextView) findViewById(R.id.scenic_order_name);
		scenicOrderPhone = (TextView) findViewById(R.id.scenic_order_phone);
		scenicOrderBtn = (TextView) findViewById(R.id.scenic_order_btn);

		orderid = getIntent().getStringExtra("id");
	}

	@Override
	protected void handlerTitle() {

		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseText.setText("订单详情");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		scenicOrderBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UtilDialog.showProgressDialog(OrderScenicDetailActivity.this);
				ThreadPoolManager.getInstance().addTask(
						new Runnable() {
							@SuppressWarnings("static-access")
							@Override
							public void run() {
								try {
									status = UtilJsonStatic.cancle(orderid,
											"scenic");
									handler.sendEmptyMessage(1);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(2);
								}
							}
						});
			}
		});
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(
				new Runnable() {
					@SuppressWarnings("static-access")
					@Override
					public void run() {
						try {
							data = UtilJsonStatic.getOrderDetail(orderid, "1");
							// Posts to mHandler, not to the handler field above, so detail results
							// never reach the cancel-result switch.
							mHandler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(2);
						}
					}
				});
	}

	@Override
	protected void bindData2View(Object msgObj) {
		// Closes the progress dialog opened in loadData.
		UtilDialog.closeProgressDialog();

		scenicOrderOrdernum.setText("订单号：" + data.getOrdernum());
		scenicOrderTime.setText("预订时间：" + data.getOrdertime());
		scenicOrderNamescenic.setText("景区名称：" + data.getNameproduct());

		scenicOrderNum.setText("数量：\t" + data.getNum());

		scenicOrderPrice.setText("订单总价：￥" + data.getPrice());
		scenicOrderName.setText("联系人\t" + data.getUsername());
		// Masks the phone number: the first three characters are kept, characters 3 to 6 become
		// four asterisks, and the rest from index 7 on is kept. For example, "abcdefghijk" becomes
		// "abc****hijk". A number of seven characters or fewer leaves the phone view untouched.
		String phone = "";
		// mask the middle digits of the phone number
		if (data.getUserphone().length() > 7) {
			String n1 = data.getUserphone().substring(0, 3);
			String n2 = data.getUserphone().substring(7,
					data.getUserphone().length());
			phone = n1 + "****" + n2;
			scenicOrderPhone.setText("手机号\t" + phone);
		}
		// Each code from "0" to "10" is checked separately. A code outside that set leaves the
		// status view as laid out.
		if (data.getStatus().equals("0")) {
			scenicOrderStatus.setText("订单状态：已提交");
		}
		if (data.getStatus().equals("1")) {
			scenicOrderStatus.setText("订单状态：确认中");
		}
		if (data.getStatus().equals("2")) {
			scenicOrderStatus.setText("订单状态：已确认");
		}
		if (data.getStatus().equals("3")) {
			scenicOrderStatus.setText("订单状态：待付款");
		}
		if (data.getStatus().equals("4")) {
			scenicOrderStatus.setText("订单状态：已付款");
		}
		if (data.getStatus().equals("5")) {
			scenicOrderStatus.setText("订单状态：成交(部分退)");
		}
		if (data.getStatus().equals("6")) {
			scenicOrderStatus.setText("订单状态：退订");
		}
		if (data.getStatus().equals("7")) {
			scenicOrderStatus.setText("订单状态：成交");
		}
		if (data.getStatus().equals("8")) {
			scenicOrderStatus.setText("订单状态：取消");
		}
		if (data.getStatus().equals("9")) {
			scenicOrderStatus.setText("订单状态：取消中");
		}
		if (data.getStatus().equals("10")) {
			scenicOrderStatus.setText("订单状态：退订中");
		}

	}

	/**
	 * Reports the screen to Baidu's StatService before the base class resumes, and onPause does
	 * the same on pause.
	 */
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
