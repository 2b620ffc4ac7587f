/*
 * Shows a flight order's details and lets the user cancel it. loadData fetches an OrderDetail with
 * second argument "3" on a pooled thread and signals the inherited mHandler. bindData2View closes
 * the dialog and fills the labelled views from data. The cancel button runs UtilJsonStatic.cancle
 * in another pooled task, stores the result in status and posts to this class's own handler, which
 * reports success only when that result is "1". onResume and onPause report the page to
 * StatService.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.OrderDetail;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

public class OrderFlyDetailActivity extends BaseAppActivity {
	
	private TextView flyOrderOrdernum;
	private TextView flyOrderStatus;
	private TextView flyOrderNamefly;
	private TextView flyOrderXingchen;
	private TextView flyOrderTime;
	private TextView flyOrderPrice;
	private TextView flyOrderBaoxian;
	private TextView flyOrderCangwei;
	private TextView flyOrderName;
	private TextView flyOrderZhengjian;
	private TextView flyOrderBtn;
	private String orderid;
	private OrderDetail data;
	/**
	 * Result of the last cancel request, written on the worker thread before message 1 is sent and
	 * read in handleMessage. It starts as "0", so an unset value reads as failure.
	 */
	private String status = "0";
	/**
	 * The handler is created on the main thread, so its toasts and finish run there. As an
	 * anonymous inner class it holds a reference to the activity, which is what the lint
	 * suppression accepts.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
				// Message 1 means the request returned: only status "1" closes the screen, and any
				// other value keeps it open with a retry toast. Message 2 means the request threw.
				if(status.equals("1")){
					UtilToast.showCustom(getApplicationContext(), "取消订单成功");
					finish();
				}else{
					UtilToast.showCustom(getApplicationContext(), "取消订单失败，请重试");
				}
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "取消订单失败，请重试");
				break;

			default:
				break;
			}
			
		};
	};

	@Override
	protected void loadAndFindView() {
		
		setContentView(R.layout.activity_order_fly_detail);
		flyOrderOrdernum = (TextView) findViewById(R.id.fly_order_ordernum);
		flyOrderStatus = (TextView) findViewById(R.id.fly_order_status);
		flyOrderNamefly = (TextView) findViewById(R.id.fly_order_namefly);
		flyOrderXingchen = (TextView) findViewById(R.id.fly_order_xingchen);
		flyOrderTime = (TextView) findViewById(R.id.fly_order_time);
		flyOrderPrice = (TextView) findViewById(R.id.fly_order_price);
		flyOrderBaoxian = (TextView) findViewById(R.id.fly_order_baoxian);
		flyOrderCangwei = (TextView) findViewById(R.id.fly_order_cangwei);
		flyOrderName = (TextView) findViewById(R.id.fly_order_name);
		flyOrderZhengjian = (TextView) findViewById(R.id.fly_order_zhengjian);
		flyOrderBtn = (TextView) findViewById(R.id.fly_order_btn);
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
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		flyOrderBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The dialog opened here is closed by handleMessage for either outcome.
				UtilDialog.showProgressDialog(OrderFlyDetailActivity.this);

				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {

							// Sends the same intent id used for loading, with the literal "plane"
							// as the second argument.
							status = UtilJsonStatic.cancle(orderid, "plane");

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
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					data = UtilJsonStatic.getOrderDetail(orderid,"3");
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
		// Unlike the other detail screens, the order number here comes from data.getOrderid()
		// rather than from the intent id.
		flyOrderOrdernum.setText("订单号："+data.getOrderid());
		flyOrderTime.setText("预订时间："+data.getOrdertime());
		flyOrderNamefly.setText("航班号："+data.getHangbannum());
		// The route shows both endpoints joined by a spaced dash, for example A - B.
		flyOrderXingchen.setText("行程："+data.getAddressa()+" - "+data.getAddressb());
		flyOrderTime.setText("行程日期/时间："+data.getTimea());
		flyOrderPrice.setText("机票价格："+data.getPrice());
		flyOrderBaoxian.setText("保险："+data.getBaoxian());
		flyOrderCangwei.setText("舱位："+data.getCangwei());
		flyOrderName.setText("乘客一姓名："+data.getPerson());
		flyOrderZhengjian.setText("证件号码："+data.getZhengjian());
		// Flight statuses use their own codes: S, W, P, R, C, T and U map to completed, unhandled,
		// processing, fully refunded, cancelled, partly refunded and not submitted. Any other code
		// leaves the layout text.
		if(data.getStatus().equals("S")){
			flyOrderStatus.setText("订单状态：已成交");
		}
		if(data.getStatus().equals("W")){
			flyOrderStatus.setText("订单状态：未处理");
		}
		if(data.getStatus().equals("P")){
			flyOrderStatus.setText("订单状态：处理中");
		}
		if(data.getStatus().equals("R")){
			flyOrderStatus.setText("订单状态：全部退票");
		}
		if(data.getStatus().equals("C")){
			flyOrderStatus.setText("订单状态：已取消");
		}
		if(data.getStatus().equals("T")){
			flyOrderStatus.setText("订单状态：部分退票");
		}
		if(data.getStatus().equals("U")){
			flyOrderStatus.setText("订单状态：未提交");
		}
		
	}

	@Override
	protected void onResume() {
		// StatService is called before the superclass lifecycle call in both onResume and onPause.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
