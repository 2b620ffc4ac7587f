/*
 * Shows the user's bookings as a paged list with three filter tabs: all, unhandled and handled.
 * Clicking a tab other than the current one sets type, resets pager to 1 and calls loadData.
 * loadData fetches one page on the thread pool, stores the items and counts in fields, and signals
 * mHandler. bindData2View reads those fields, updates the tab labels, and either replaces (page 1)
 * or extends the list the adapter is bound to. onLoadMore requests the page held in pager, and
 * bindData2View advances pager only after a non-empty page.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.OrderAdapter;
import com.raltaro.cplatform.bean.OrderData;
import com.raltaro.cplatform.bean.OrderDataAll;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预订
 */
public class MyorderActivity extends BaseAppActivity implements XListView.IXListViewListener{
	
	private RadioButton myorderAll,myorderWaitpay,myorderPay;
	private XListView listView;
	private OrderAdapter adapter;
	
	/**
	 * Sent with every request; the tab click listeners compare against it so clicking the tab
	 * already shown does not reload.
	 */
	private String type = "11";//全部11  未处理12 已处理13
	/**
	 * 1-based page number: page 1 shows the blocking dialog and replaces the list, and later pages
	 * append to it.
	 */
	private int pager = 1;
	
	private OrderDataAll dataAll;
	/**
	 * Latest fetched page only; it is replaced on each successful load.
	 */
	private List<OrderData> items = new ArrayList<OrderData>();
	/**
	 * The list the adapter is bound to, so it is cleared and extended in place rather than
	 * reassigned.
	 */
	private List<OrderData> itemadapter = new ArrayList<OrderData>();
	
	/**
	 * Tab counters as strings; numall is derived in loadData as the unhandled count plus the
	 * handled count.
	 */
	private String numall = "0";
	private String numwait = "0";
	private String numpay = "0";
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_myorlder);
		myorderAll = (RadioButton) findViewById(R.id.myorder_all);
		myorderWaitpay = (RadioButton) findViewById(R.id.myorder_waitpay);
		myorderPay = (RadioButton) findViewById(R.id.myorder_pay);
		
		listView = (XListView) findViewById(R.id.myorder_list);
		//列表
		listView.setPullLoadEnable(true);
		// Pull-to-refresh is off, which matches the empty onRefresh.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
		
		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		baseText.setText("我的预订");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		
		//全部
		myorderAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!type.equals("11")){
					RadiaoBtnClick(0);
				}
			}
		});
		//未处理
		myorderWaitpay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!type.equals("12")){
					RadiaoBtnClick(1);
				}
			}
		});
		//已处理
		myorderPay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!type.equals("13")){
					RadiaoBtnClick(2);
				}
			}
		});
	}
	
	/**
	 * Resets all three tab colours to grey and highlights the chosen tab in white. Re-enables
	 * pull-load because a short page on the previous tab may have turned it off. Any i other than
	 * 0 or 1 selects "13".
	 */
	private void RadiaoBtnClick(int i){
		myorderAll.setTextColor(0xff999999);
		myorderWaitpay.setTextColor(0xff999999);
		myorderPay.setTextColor(0xff999999);
		
		listView.setPullLoadEnable(true);
		if(i == 0){
			myorderAll.setTextColor(0xffffffff);
			type = "11";
			pager = 1;
			loadData();
		}else if(i == 1){
			myorderWaitpay.setTextColor(0xffffffff);
			type = "12";
			pager = 1;
			loadData();
		}else{
			myorderPay.setTextColor(0xffffffff);
			type = "13";
			pager = 1;
			loadData();
		}
	}

	@Override
	protected void loadData() {
		// Only the first page blocks with a dialog; later pages rely on the list footer's
		// load-more state.
		if(pager == 1){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					dataAll = UtilJsonStatic.getMyOrderData(pager, type);
					items = dataAll.getDatas();
					// For example, "3" unhandled and "5" handled give "8"; a non-numeric count
					// throws and takes the catch path.
					numall = (Integer.parseInt(dataAll.getNumwait()) + Integer.parseInt(dataAll.getNumpay()))+"";
					numwait = dataAll.getNumwait();
					numpay = dataAll.getNumpay();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
					// This catch runs on a pool thread, so stopLoadMore is posted to the list
					// view's UI thread.
					listView.post(new Runnable() {
						@Override
						public void run() {
							listView.stopLoadMore();
						}
					});
				}
			}
		});
		
	}

	@Override
	protected void bindData2View(Object msgObj) {
		UtilDialog.closeProgressDialog();
		
		myorderAll.setText("全部("+numall+")");
		myorderWaitpay.setText("未处理("+numwait+")");
		myorderPay.setText("已处理("+numpay+")");
		
		// Page 1 (first load or a tab switch) discards the old rows before adding the new ones.
		if(pager == 1){
			itemadapter.clear();
			if(items.size()>0){
				itemadapter.addAll(items);
				// The adapter is created lazily on the first non-empty page and reused afterwards.
				if(adapter == null){
					adapter = new OrderAdapter(itemadapter, this);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				pager++;
				// A page with fewer than 20 items is treated as the last one; for example, 12
				// items leaves pager at 2 with load-more disabled.
				if(items.size()<20){
					listView.setPullLoadEnable(false);
				}
				
			}else{
				// itemadapter is already cleared, so notifying empties rows left from a previous
				// tab.
				if(adapter != null){
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(false);
				}
				UtilToast.showCustom(this, "暂无订单数据！");
			}
		}else{
			if(items.size()>0){
				itemadapter.addAll(items);
				adapter.notifyDataSetChanged();
				pager++;
				if(items.size()<20){
					listView.setPullLoadEnable(false);
				}
			}else{
				listView.setPullLoadEnable(false);
				UtilToast.showCustom(this, "暂无更多订单数据！");
			}
			// Ends the footer's loading state for both the appended case and the empty case.
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
	
	@Override
	protected void onResume() {
		// Reports the page to the Baidu mobile statistics SDK before the superclass handles
		// resume.
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
		
	}

}
