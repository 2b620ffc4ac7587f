/*
 * Shows booking details for an order whose kind comes from the launching intent. The "id" extra is
 * the order id, and the int "type" extra (default 0) picks the heading. loadData fetches an
 * OrderDetailTwo on a pooled thread and signals the inherited mHandler with 1 on success or 2 on
 * an exception. bindData2View closes the progress dialog and fills each line with a labelled
 * string built from detail.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.OrderDetailTwo;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;

public class OrderDetailTwoActivity extends BaseAppActivity{

	private TextView type;
	private TextView name;
	private TextView number;
	private TextView status;
	private TextView time;
	private TextView num;
	private TextView price;
	private TextView person;
	private TextView phone;
	private String id;
	private OrderDetailTwo detail;
	/**
	 * Values 1, 2 and 3 pick the scenic-spot, hotel and air-ticket headings; 0 or any other value
	 * leaves the type and name views unset.
	 */
	private int intenttype;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_orderdetailtwo);
		type = (TextView) findViewById(R.id.type);
		name = (TextView) findViewById(R.id.name);
		number = (TextView) findViewById(R.id.number);
		status = (TextView) findViewById(R.id.status);
		time = (TextView) findViewById(R.id.time);
		num = (TextView) findViewById(R.id.num);
		price = (TextView) findViewById(R.id.price);
		person = (TextView) findViewById(R.id.person);
		phone = (TextView) findViewById(R.id.phone);
		intenttype = getIntent().getIntExtra("type", 0);
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		titletext.setText("订单详情");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		
		
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {

					detail = UtilJsonStatic.getOrderDetail2(id);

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
		switch (intenttype) {
		case 1:
			
			type.setText("景区预订信息");
			name.setText("景区名称："+detail.getName());
			break;
			
		case 2:
			
			type.setText("酒店预订信息");
			name.setText("酒店名称："+detail.getName());
			
			break;
			
		case 3:
			type.setText("飞机票预订信息");
			name.setText("机票名称："+detail.getName());
			
			break;

		default:
			break;
		}
		// Each status code is tested separately and sets one labelled text, for example "PD" gives
		// paid and "C" gives cancelled. Comparisons are exact and case-sensitive, and codes not
		// listed keep the layout's status text.
		if(detail.getStatus().equals("N")){
			status.setText("订单状态：新订单");
		}if(detail.getStatus().equals("NS")){
			status.setText("订单状态：未提交");
		}if(detail.getStatus().equals("UNT")){
			status.setText("订单状态：未处理");
		}if(detail.getStatus().equals("P")){
			status.setText("订单状态：处理中");
		}if(detail.getStatus().equals("INC")){
			status.setText("订单状态：确认中");
		}if(detail.getStatus().equals("HBC")){
			status.setText("订单状态：已确认");
		}if(detail.getStatus().equals("C")){
			status.setText("订单状态：已取消");
		}if(detail.getStatus().equals("AP")){
			status.setText("订单状态：未支付");
		}if(detail.getStatus().equals("PI")){
			status.setText("订单状态：支付中");
		}if(detail.getStatus().equals("PD")){
			status.setText("订单状态：已支付");
		}if(detail.getStatus().equals("S")){
			status.setText("订单状态：已成交");
		}
		// The order number comes from the intent id, not from detail.
		number.setText("订单号："+id);
		time.setText("预订时间："+detail.getTime());
		num.setText("数量："+detail.getNum());
		// The yuan sign is added here, so a price of "350" shows as a total of ¥350.
		price.setText("订单总价："+"¥"+detail.getPrice());
		person.setText("联系人："+detail.getPerson());
		phone.setText("联系电话："+detail.getPhone());
		
	}

}
