/*
 * Shows a paged list of the user's orders, filtered by a category code taken from the launching
 * intent's "type" extra and by a time filter picked with two radio buttons. loadData fetches one
 * page on a pool thread into items and signals handler. On the main thread, handler either
 * replaces itemsall (page 1) or appends to it, advances pager, and turns pull-to-load off once a
 * page arrives with fewer than 20 rows. Pull-up calls loadData for the next page, and tapping a
 * row opens OrderDetailTwoActivity with that order's id and a numeric type.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.OrderList2Adapter;
import com.raltaro.cplatform.bean.OrderDataTwo;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseAppActivity implements
		XListView.IXListViewListener {
	private XListView mylistview;
	private RadioButton third1;
	private RadioButton third2;
	/**
	 * Time filter sent with every request: "0" for the first radio button, "1" for the second. The
	 * click handlers compare against it so that tapping the already chosen button does not reload.
	 */
	private String time = "0";
	private OrderList2Adapter adapter;
	/**
	 * Next page to request, starting at 1. It is reset to 1 on a filter change and incremented
	 * only after a non-empty page arrives.
	 */
	private int pager = 1;
	/**
	 * items holds the last page written by the worker thread, and itemsall is the accumulated list
	 * the adapter shows.
	 */
	private List<OrderDataTwo> items = new ArrayList<OrderDataTwo>();
	private List<OrderDataTwo> itemsall = new ArrayList<OrderDataTwo>();
	private int intenttype;
	private String type;
	private Intent intent;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_order_list2);

		third1 = (RadioButton) findViewById(R.id.third1);
		third2 = (RadioButton) findViewById(R.id.third2);

		mylistview = (XListView) findViewById(R.id.mylistview);
		mylistview.setPullLoadEnable(true);
		mylistview.setPullRefreshEnable(false);
		mylistview.setXListViewListener(this);
		// Defaults to 0 when the extra is absent, which selects the "ALL" category below.
		intenttype = getIntent().getIntExtra("type", 0);
		intent = new Intent(getApplicationContext(),
				OrderDetailTwoActivity.class);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleright.setVisibility(View.INVISIBLE);

		// A value outside 0 to 3 matches no case, so type keeps its null initial value.
		switch (intenttype) {
		case 0:
			titletext.setText("订单管理");
			type = "ALL";
			break;
		case 1:
			titletext.setText("景区门票订单");
			type = "TIC";
			break;
		case 2:
			titletext.setText("飞机票订单");
			type = "F";
			break;
		case 3:
			titletext.setText("酒店订单");
			type = "H";
			break;
		}

	}

	@Override
	protected void setListener() {
		third1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!time.equals("0")) {
					time = "0";
					pager = 1;
					loadData();
				}
			}
		});
		third2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!time.equals("1")) {
					time = "1";
					pager = 1;
					loadData();
				}
			}
		});
		mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				// position 0 is the list header
				String agent_id=itemsall.get(pos - 1).getType();
				// Maps the row's order code to the detail screen's numbering, which differs from
				// this screen's: "H" becomes 2 and "F" becomes 3, though here they are 3 and 2.
				if (agent_id.equals("TIC")) {
					intent.putExtra("type", 1);
				}
				if (agent_id.equals("H")) {
					intent.putExtra("type", 2);
				}
				if (agent_id.equals("F")) {
					intent.putExtra("type", 3);
				}
				intent.putExtra("id", itemsall.get(pos - 1).getOrderid());
				startActivity(intent);

			}
		});
	}

	@Override
	protected void loadData() {

		// The progress dialog is shown only for the first page; later pages rely on the list's
		// load-more footer.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(
				new Runnable() {
					@SuppressWarnings("static-access")
					public void run() {
						try {
							items = UtilJsonStatic.getOrderData(type, time,
									pager);
							handler.sendEmptyMessage(0);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(1);
						}
					}
				});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:
				// Page 1 clears and refills itemsall and rebuilds the adapter. For example, 20
				// rows returned set pager to 2 and leave pull-load on, while 12 rows turn
				// pull-load off.
				if (pager == 1) {
					itemsall.clear();
					if (items.size() > 0) {
						itemsall.addAll(items);
						adapter = new OrderList2Adapter(OrderListActivity.this,
								itemsall,time);
						mylistview.setAdapter(adapter);
						pager++;
						mylistview.setPullLoadEnable(true);
						if (items.size() < 20) {
							mylistview.setPullLoadEnable(false);
						}
					} else {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						mylistview.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(), "暂无订单数据！");
					}
				} else {
					// Later pages are appended to the existing adapter's list. An empty page
					// disables further loading and leaves pager unchanged.
					if (items.size() > 0) {
						itemsall.addAll(items);
						adapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20) {
							mylistview.setPullLoadEnable(false);
						}
					} else {
						mylistview.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(), "暂无更多数据！");
					}
				}
				// Ends the footer's loading state whether or not rows were added.
				mylistview.stopLoadMore();
				break;
			case 1:
				UtilToast.showCustom(getApplicationContext(), "获取失败，请重试。");
				mylistview.stopLoadMore();
				break;
			}
		}
	};

	@Override
	protected void bindData2View(Object msgObj) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		loadData();
	}
}
