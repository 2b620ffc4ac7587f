/*
 * Collects contact name, quantity, phone and remarks for an order, with name and phone prefilled
 * from MyApp.person. It submits them on a pool thread through UtilJsonStatic.sendOrder. The
 * returned string lands in status and handler reacts on the main thread: "1" opens
 * ZiXunPayActivity with the unit price and the computed total, while any other value or an
 * exception shows an error toast.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilPhone;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.zixunzhan.ZiXunPayActivity;

public class OrderPayActivity extends BaseAppActivity {
	private EditText orderName, orderNumber, orderPhone, remarks;
	private TextView orderPay;
	/**
	 * Written by the worker thread and read by handler after message 1. Only "1" counts as
	 * success.
	 */
	private String status = "";
	private String name;
	private String number;
	private String phone;
	private String prices;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.order_pay);
		orderName = (EditText) findViewById(R.id.order_name);
		orderNumber = (EditText) findViewById(R.id.order_number);
		orderPhone = (EditText) findViewById(R.id.order_phone);
		orderPay = (TextView) findViewById(R.id.order_pay);
		
		remarks=(EditText)findViewById(R.id.remarks);

		if (MyApp.person.getName() != null) {
			orderName.setText(MyApp.person.getName());
		}
		if (MyApp.person.getPhone() != null) {
			orderPhone.setText(MyApp.person.getPhone());
		}
		// Unit price passed through to the payment screen and multiplied by the quantity once the
		// order succeeds.
		prices=getIntent().getStringExtra("prices");
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleright.setVisibility(View.INVISIBLE);
		titletext.setText("订单填写");
	}

	@Override
	protected void setListener() {
		orderPay.setOnClickListener(new View.OnClickListener() {
			 // Holds the trimmed remarks so the worker thread can send them.
			 private String text;
				
			@Override
			public void onClick(View v) {
				name = orderName.getText().toString();
				number = orderNumber.getText().toString();
				phone = orderPhone.getText().toString();
				text =remarks.getText().toString().trim();
				// Only the phone number and quantity are checked before submitting. Name and remarks
				// go out as entered.
				if (!UtilPhone.isPhoneNumberValid(phone)) {
					UtilToast.showCustom(getApplicationContext(), "请输入正确的手机号");
				} else if (!isInteger(number)) {
					UtilToast.showCustom(getApplicationContext(), "请输入正确的数量");
				}else{
					UtilDialog.showProgressDialog(OrderPayActivity.this);
					ThreadPoolManager.getInstance().addTask(
							new Runnable() {
								@SuppressWarnings("static-access")
								public void run() {
									try {
										status = UtilJsonStatic.sendOrder(
												name, phone, number,text);
										handler.sendEmptyMessage(1);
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
	 * Returns true only if s parses as a Java int. "3", "0" and "-2" pass; "2.5", an empty string
	 * and values beyond int range fail.
	 */
	private static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				if (status.equals("1")) {
					Intent intent = new Intent(getApplicationContext(),
							ZiXunPayActivity.class);
					// Example: prices "30" and quantity "4" give a total of 120, sent as the int
					// extra "pricet". prices must be a plain integer string, or parseInt throws
					// here.
					int pricet=Integer.parseInt(prices.toString());
					int num =Integer.parseInt(number.toString());
					int total = pricet*num;
					intent.putExtra("name", name);
					// The quantity is forwarded as the original string, while only the total is
					// sent as an int.
					intent.putExtra("num", number);
					intent.putExtra("prices", prices);
					intent.putExtra("pricet", total);
					startActivity(intent);
				} else {
					UtilToast.showCustom(getApplicationContext(), "服务器错误，请重试");
				}
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "提交失败，请重试");
				break;
			}
		}
	};

	@Override
	protected void bindData2View(Object msgObj) {

	}
}
