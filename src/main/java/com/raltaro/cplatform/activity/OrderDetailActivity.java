/*
 * Shows one order's details. loadData shows a progress dialog, then fetches an OrderDetail on a
 * pooled background thread for the order id passed in the intent's "id" extra. The result goes
 * into the detail field, and the task posts message 1 to the inherited mHandler on success or 2 on
 * any exception. bindData2View closes the dialog and copies detail's fields into the views looked
 * up in loadAndFindView, so it depends on a successful fetch having happened first. onResume and
 * onPause report the page to StatService.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.OrderDetail;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;

public class OrderDetailActivity extends BaseAppActivity {
	private TextView orderdetailName;
	private TextView orderdetailPriceall;
	private TextView orderdetailType;
	private TextView orderdetailName2;
	private TextView orderdetailRoomname;
	private TextView orderdetailRoomnum;
	private TextView orderdetailTimea;
	private TextView orderdetailTimeb;
	private TextView orderdetailAddreess;
	private TextView orderdetailMap;
	private TextView orderdetailCall;
	private TextView orderdetailDetail;
	private TextView orderdetailOrdernum;
	private TextView orderdetailOrdertime;
	private TextView orderdetailPhonenum;
	private TextView orderdetailNum;
	private TextView orderdetailPrice2;
	private TextView orderdetailStatus;
	private TextView orderdetailDelet;
	/**
	 * Written by the background task in loadData and read by bindData2View; it stays null until a
	 * fetch succeeds.
	 */
	private OrderDetail detail;
	/**
	 * Order id from the launching intent's "id" extra, or null if the extra is missing; it is both
	 * the fetch key and the text shown as the order number.
	 */
	private String orderid;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_orderdetail);
		orderdetailName = (TextView) findViewById(R.id.orderdetail_name);
		orderdetailPriceall = (TextView) findViewById(R.id.orderdetail_priceall);
		orderdetailStatus = (TextView) findViewById(R.id.orderdetail_status);
		orderdetailDelet = (TextView) findViewById(R.id.orderdetail_delet);
		orderdetailType = (TextView) findViewById(R.id.orderdetail_type);
		orderdetailName2 = (TextView) findViewById(R.id.orderdetail_name2);
		orderdetailRoomname = (TextView) findViewById(R.id.orderdetail_roomname);
		orderdetailRoomnum = (TextView) findViewById(R.id.orderdetail_roomnum);
		orderdetailTimea = (TextView) findViewById(R.id.orderdetail_timea);
		orderdetailTimeb = (TextView) findViewById(R.id.orderdetail_timeb);
		orderdetailAddreess = (TextView) findViewById(R.id.orderdetail_addreess);
		orderdetailMap = (TextView) findViewById(R.id.orderdetail_map);
		orderdetailCall = (TextView) findViewById(R.id.orderdetail_call);
		orderdetailDetail = (TextView) findViewById(R.id.orderdetail_detail);
		orderdetailOrdernum = (TextView) findViewById(R.id.orderdetail_ordernum);
		orderdetailOrdertime = (TextView) findViewById(R.id.orderdetail_ordertime);
		orderdetailPhonenum = (TextView) findViewById(R.id.orderdetail_phonenum);
		orderdetailNum = (TextView) findViewById(R.id.orderdetail_num);
		orderdetailPrice2 = (TextView) findViewById(R.id.orderdetail_price2);
		orderid = getIntent().getStringExtra("id");
	}

	@Override
	protected void handlerTitle() {
		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		baseText.setText("订单详情");
		// INVISIBLE hides the right title button but, unlike GONE, keeps its space in the layout.
		baseRight.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void setListener() {
		orderdetailDelet.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		orderdetailMap.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		orderdetailCall.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		orderdetailDetail.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
	}

	@Override
	protected void loadData() {
		// The dialog opened here is closed at the start of bindData2View.
		UtilDialog.showProgressDialog(this);

		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {

					// This screen passes "0" as the second argument, while OrderFlyDetailActivity
					// passes "3" to the same method.
					detail = UtilJsonStatic.getOrderDetail(orderid,"0");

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
		UtilDialog.closeProgressDialog();
		orderdetailName.setText(detail.getName());
		// The total gets a yuan-sign prefix, so a price of "128" shows as ¥128; orderdetailPrice2
		// below shows the same value without the sign.
		orderdetailPriceall.setText("¥"+detail.getPrice());
		orderdetailType.setText(detail.getType());
		orderdetailName2.setText(detail.getName());
		orderdetailRoomname.setText(detail.getRoomname());
		orderdetailRoomnum.setText(detail.getRoomnum());
		orderdetailTimea.setText(detail.getTimea());
		orderdetailTimeb.setText(detail.getTimeb());
		orderdetailAddreess.setText(detail.getAddress());
		// The order number shown is the intent id, not a field of detail.
		orderdetailOrdernum.setText(orderid);
		orderdetailOrdertime.setText(detail.getOrdertime());
		orderdetailPhonenum.setText(detail.getPhone());
		orderdetailNum.setText(detail.getNum2());
		orderdetailPrice2.setText(detail.getPrice());
		// Status codes "0", "1" and "2" map to unpaid, paid and cancelled, and any other code
		// leaves the status view with its layout text. The checks are separate ifs, but only one
		// can match because the codes differ.
		if(detail.getStatus().equals("0")){
			orderdetailStatus.setText("未付款");
		}
		
		if(detail.getStatus().equals("1")){
			orderdetailStatus.setText("已付款");
		}
		
		if(detail.getStatus().equals("2")){
			orderdetailStatus.setText("已取消");
		}
		
	}

	@Override
	protected void onResume() {
		// StatService is called before the superclass in both onResume and onPause, so each
		// visit's start and end are reported as a pair.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
