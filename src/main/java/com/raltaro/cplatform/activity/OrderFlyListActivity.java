/*
 * Shows a paged list of flight orders filtered by one of three tabs, each tab mapped to a type
 * code sent with the request. loadData fetches the page numbered by pager for the current type on
 * a ThreadPoolManager worker. It stores the rows and tab counts in fields and signals the
 * inherited mHandler, and bindData2View reads those fields to relabel the tabs and either replace
 * the list (pager 1) or append to it. A tab click resets pager to 1 and reloads, while
 * pull-to-load-more calls loadData with the already advanced pager.
 */
package com.raltaro.cplatform.activity;

import android.view.View;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.OrderFlyAdapter;
import com.raltaro.cplatform.bean.OrderData;
import com.raltaro.cplatform.bean.OrderDataAll;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderFlyListActivity extends BaseAppActivity implements XListView.IXListViewListener{

	private RadioButton myorderAll,myorderWaitpay,myorderPay;
	private XListView listView;
	
	private OrderFlyAdapter adapter;
	private OrderDataAll dataAll;
	
	/**
	 * Type code of the selected tab; "41" belongs to the all tab, so that tab's filter is what the
	 * first load requests.
	 */
	private String type="41";
	/**
	 * Next page to request; the value 1 also tells bindData2View to replace the list instead of
	 * appending.
	 */
	private int pager=1;
	/**
	 * Rows of the last fetched page, written on the worker thread; itemadapter below is the
	 * accumulated list the adapter displays.
	 */
	private List<OrderData> items=new ArrayList<>();
	private List<OrderData> itemadapter=new ArrayList<>();;

	private String numall="0",numwait="0",numpay="0";
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_myorlder);
		
		myorderAll=(RadioButton) findViewById(R.id.myorder_all);
		myorderWaitpay=(RadioButton) findViewById(R.id.myorder_waitpay);
		myorderPay=(RadioButton) findViewById(R.id.myorder_pay);
		listView=(XListView) findViewById(R.id.myorder_list);
		// Refresh is off, which is why onRefresh can stay empty.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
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
		baseText.setText("机票预订");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		myorderAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing, so it causes no reload or
				// dialog.
				if(!type.equals("41")){
					RadiaoBtnClick(0);
				}
			}
		});
		myorderWaitpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!type.equals("42")){
					RadiaoBtnClick(1);
				}
			}
		});
		myorderPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!type.equals("43")){
					RadiaoBtnClick(2);
				}
			}
		});
	}
	
	/**
	 * Greys all three tabs, then whites the chosen one; resetting pager to 1 makes the reload
	 * clear the list rather than append to it.
	 */
	private void RadiaoBtnClick(int i){
		myorderAll.setTextColor(0xff999999);
		myorderWaitpay.setTextColor(0xff999999);
		myorderPay.setTextColor(0xff999999);
		if(i==0){
			myorderAll.setTextColor(0xffffffff);
			type="41";
			pager=1;
			loadData();
		}else if(i==1){
			myorderWaitpay.setTextColor(0xffffffff);
			type="42";
			pager=1;
			loadData();
		}else{
			myorderPay.setTextColor(0xffffffff);
			type="43";
			pager=1;
			loadData();
		}
	}

	@Override
	protected void loadData() {
		// Only the first page shows the blocking progress dialog; load-more requests show none.
		if(pager==1){
			UtilDialog.showProgressDialog(OrderFlyListActivity.this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					dataAll=UtilJsonStatic.getMyOrderData(pager,type);
					items=dataAll.getDatas();
					// The all count is the sum of the other two, e.g. "3" and "5" give "8"; a
					// non-numeric count throws here and lands in the catch.
					numall=(Integer.parseInt(dataAll.getNumwait())+Integer.parseInt(dataAll.getNumpay()))+"";
					numwait=dataAll.getNumwait();
					numpay=dataAll.getNumpay();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
					// This catch runs on the worker, so stopLoadMore is posted to the list's
					// thread.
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
		if(pager==1){
			itemadapter.clear();
			// Re-enabled because a short or empty result under the previous tab may have turned it
			// off.
			listView.setPullLoadEnable(true);
			if(items.size()>0){
				itemadapter.addAll(items);
				if(adapter==null){
					adapter=new OrderFlyAdapter(OrderFlyListActivity.this,itemadapter);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Pager advances only after a non-empty page, so an empty or failed load asks for
				// the same page number again.
				pager++;
				// a page holds 20 orders; a shorter one is the last
				if(items.size()<20){
					listView.setPullLoadEnable(false);
				}
			}else{
				if(adapter!=null){
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(false);
				}
				UtilToast.showCustom(OrderFlyListActivity.this, "暂无订单数据！");
			}
		}else{
			if(items.size()>0){
				itemadapter.addAll(items);
				adapter.notifyDataSetChanged();
				pager++;
				// e.g. a full page of 20 rows keeps load-more on and moves pager to the next page,
				// while 12 rows turn it off.
				if(items.size()<20){
					listView.setPullLoadEnable(false);
				}
			}else{
				listView.setPullLoadEnable(false);
				UtilToast.showCustom(OrderFlyListActivity.this, "暂无更多订单数据！");
			}
			// Ends the list's loading state after every later-page result, empty or not.
			listView.stopLoadMore();
		}
	}

	/**
	 * Pull refresh is disabled in loadAndFindView, so there is nothing to handle.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
	
	/**
	 * Reports the screen's resume and pause to the Baidu mobile statistics service before the
	 * framework calls.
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
