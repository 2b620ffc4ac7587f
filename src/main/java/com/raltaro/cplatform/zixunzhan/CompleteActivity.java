/*
 * Success screen built from activity_complete with two links. One opens OrderListActivity with an
 * int extra type of 0, the other opens PersonCenterActivity. The left title button finishes the
 * screen and the right one is hidden.
 */
package com.raltaro.cplatform.zixunzhan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.activity.OrderListActivity;
import com.raltaro.cplatform.activity.PersonCenterActivity;

/** 下单成功页面 */
public class CompleteActivity extends BaseAppActivity {

	private TextView checkOrder;
	private TextView confirm;

	@Override
	protected void loadAndFindView() {
		this.setContentView(R.layout.activity_complete);
		// 查看订单
		checkOrder = (TextView) findViewById(R.id.check_order);
		confirm = (TextView) findViewById(R.id.confirm);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CompleteActivity.this.finish();
			}
		});
		this.titleright.setVisibility(View.INVISIBLE);
		this.titletext.setText("支付成功");
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void setListener() {
		checkOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), OrderListActivity.class);
				// Stored as an int, so the receiver has to read it with getIntExtra rather than as
				// a String.
				intent.putExtra("type", 0);
				CompleteActivity.this.startActivity(intent);
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CompleteActivity.this, PersonCenterActivity.class);
				// This screen is not finished here, so it stays on the back stack under the
				// started one.
				CompleteActivity.this.startActivity(intent);
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {

	}
}
