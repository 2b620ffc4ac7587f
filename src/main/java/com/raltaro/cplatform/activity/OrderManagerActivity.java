/*
 * Hosts two order tabs, each backed by a fragment placed into R.id.order_manager_content. Each
 * radio button calls RadiaoBtnClick only when its tab is not already current, as recorded in type.
 * setListener ends by clicking the second tab so that it shows first. Resume and pause are
 * reported to Baidu's StatService.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.fragment.OrderAllListFrag;
import com.raltaro.cplatform.fragment.OrderUserListFrag;

public class OrderManagerActivity extends BaseAppActivity {
	private RadioButton orderAll, ordercanuser;
	private OrderAllListFrag allListFrag;
	private OrderUserListFrag userListFrag;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_ordermanager);
		orderAll = (RadioButton) findViewById(R.id.order_all);
		ordercanuser = (RadioButton) findViewById(R.id.order_canuser);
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
		baseText.setText("订单管理");
		baseRight.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void setListener() {
		orderAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!type.equals("0")) {
					RadiaoBtnClick(0);
				}
			}
		});

		ordercanuser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!type.equals("1")) {
					RadiaoBtnClick(1);
				}
			}
		});
		// type starts as "0", so this click passes the guard and loads the second tab's fragment.
		ordercanuser.performClick();
	}

	private String type = "0";

	/**
	 * Greys both labels, whitens the chosen one, records the choice in type and swaps in the
	 * matching fragment. A new fragment instance is created on every switch.
	 */
	private void RadiaoBtnClick(int pos) {
		orderAll.setTextColor(0xff999999);
		ordercanuser.setTextColor(0xff999999);

		switch (pos) {
		case 0:
			orderAll.setTextColor(0xffffffff);
			type = "0";
			allListFrag = new OrderAllListFrag();
			switchFragment(R.id.order_manager_content, allListFrag);
			break;
		case 1:
			ordercanuser.setTextColor(0xffffffff);
			type = "1";
			userListFrag = new OrderUserListFrag();
			switchFragment(R.id.order_manager_content, userListFrag);
			break;
		}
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
}
