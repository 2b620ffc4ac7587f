/*
 * Shows one hotel order's details and lets the user cancel it. The order id comes from the "id"
 * extra. loadData fetches the detail for that id on a ThreadPoolManager worker into the data field
 * and signals the inherited mHandler, and bindData2View then fills the text views from data. The
 * cancel button sends a separate request whose result code goes into status. That result is
 * reported through this class's own handler, which toasts and closes the screen on success, so
 * cancel results never pass through bindData2View.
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

public class OrderHotelDetailActivity extends BaseAppActivity {

	/**
	 * bindData2View dereferences this without a null check, so it must run only after a successful
	 * fetch has set it.
	 */
	private OrderDetail data;
	private TextView hotelOrderOrdernum,hotelOrderStatus,hotelOrderTime,hotelOrderNamehotel,hotelOrderAddress,
		hotelOrderPhonehotel,hotelOrderPrice,hotelOrderNum,hotelOrderNameruzhu,hotelOrderNamelianxi,
		hotelOrderPhonelianxi,hotelOrderBtn;
	
	private String orderid;
	/**
	 * Result code of the last cancel request; handler treats "1" as success and any other value as
	 * failure.
	 */
	private String status="0";
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_order_hotel_detail);
		hotelOrderOrdernum=(TextView) findViewById(R.id.hotel_order_ordernum);
		hotelOrderStatus=(TextView) findViewById(R.id.hotel_order_status);
		hotelOrderTime=(TextView) findViewById(R.id.hotel_order_time);
		hotelOrderNamehotel=(TextView) findViewById(R.id.hotel_order_namehotel);
		hotelOrderAddress=(TextView) findViewById(R.id.hotel_order_address);
		hotelOrderPhonehotel=(TextView) findViewById(R.id.hotel_order_phonehotel);
		hotelOrderPrice=(TextView) findViewById(R.id.hotel_order_price);
		hotelOrderNum=(TextView) findViewById(R.id.hotel_order_num);
		hotelOrderNameruzhu=(TextView) findViewById(R.id.hotel_order_nameruzhu);
		hotelOrderNamelianxi=(TextView) findViewById(R.id.hotel_order_namelianxi);
		hotelOrderPhonelianxi=(TextView) findViewById(R.id.hotel_order_phonelianxi);
		hotelOrderBtn=(TextView) findViewById(R.id.hotel_order_btn);
		
		// Used by both the detail fetch and the cancel request.
		orderid=getIntent().getStringExtra("id");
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
		hotelOrderBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog opened here is closed by handler for both outcomes.
				UtilDialog.showProgressDialog(OrderHotelDetailActivity.this);
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs on the worker; message 1 is sent only if this call returned, so
							// handler reads a fresh status, while on failure status keeps its
							// previous value.
							status=UtilJsonStatic.cancle(orderid,"hotel");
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
		UtilDialog.showProgressDialog(OrderHotelDetailActivity.this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					data=UtilJsonStatic.getOrderDetail(orderid,"2");
					// Both outcomes go to the inherited mHandler, not to the cancel handler
					// declared below.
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
		hotelOrderOrdernum.setText("订单号："+data.getOrderid());
		hotelOrderTime.setText("预订时间："+data.getOrdertime());
		hotelOrderNamehotel.setText("酒店名称："+data.getName());
		hotelOrderAddress.setText("酒店地址："+data.getAddress());
		hotelOrderPhonehotel.setText("酒店电话："+data.getPhone());
		hotelOrderPrice.setText("订单总价：￥"+data.getPrice());
		hotelOrderNum.setText("入住人数："+data.getOrdernum()+"人");
		hotelOrderNameruzhu.setText("入住人\t"+data.getPerson());
		hotelOrderNamelianxi.setText("联系人\t"+data.getOrderperson());
		// mask the middle digits of the contact phone
		if(data.getUserphone()!=null && data.getUserphone().length()>7){
			// Keeps characters 0 to 2 and everything from index 7 on, e.g. "12345678901" becomes
			// "123****8901"; a null number or one of 7 characters or fewer leaves the view as laid
			// out.
			String num=data.getUserphone().substring(0,3);
			String num2=data.getUserphone().substring(7,data.getUserphone().length());
			hotelOrderPhonelianxi.setText("手机号\t"+num+"****"+num2);
		}
		if(data.getStatus().equals("S")){
			hotelOrderStatus.setText("订单状态：成交");
		}
		if(data.getStatus().equals("P")){
			hotelOrderStatus.setText("订单状态：确认供应商");
		}
		if(data.getStatus().equals("G")){
			hotelOrderStatus.setText("订单状态：取消");
		}
		if(data.getStatus().equals("I")){
			hotelOrderStatus.setText("订单状态：确认货位");
		}
		if(data.getStatus().equals("W")){
			hotelOrderStatus.setText("订单状态：处理中");
		}
	}
	
	/**
	 * Kept separate from mHandler so cancel results are handled here. It is created while the
	 * activity is constructed on the main thread, so its messages run there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				// Only "1" counts as a cancelled order; success also closes this screen.
				if(status.equals("1")){
					UtilToast.showCustom(getApplicationContext(), "取消订单成功");
					finish();
				}else{
					UtilToast.showCustom(getApplicationContext(), "取消订单失败，请重试");
				}
				break;
			case 2:
				// Message 2 means the cancel call threw.
				UtilToast.showCustom(getApplicationContext(), "取消订单失败，请重试");
				break;
			}
		};
	};
	
	/**
	 * Reports resume and pause to the Baidu mobile statistics service before the framework calls.
	 */
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	};
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
