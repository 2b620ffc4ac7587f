/*
 * Shows a paged list of either hotel or scenic-ticket orders, chosen by the "type" extra, with
 * three tabs that filter it. The extra is kept in hotelscenic and prefixed to the tab code in
 * every request, so each request carries both the order kind and the filter. loadData fetches one
 * page on a ThreadPoolManager worker into shared fields and signals the inherited mHandler.
 * bindData2View then updates the tab counts and replaces the list on page 1 or appends on later
 * pages. Tapping a row opens the scenic order detail, but only in the scenic list.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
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

public class OrderHotelScenicActivity extends BaseAppActivity implements XListView.IXListViewListener {

	private RadioButton myorderAll,myorderWaitpay,myorderPay;
	private XListView listView;
	
	private OrderAdapter adapter;
	private OrderDataAll dataAll;
	
	/**
	 * Order kind from the "type" extra: "3" gives the hotel title and ignores row clicks, and any
	 * other value is treated as scenic. handlerTitle calls equals on it, so the extra is expected
	 * to be present.
	 */
	private String hotelscenic="";
	/**
	 * Tab code "1", "2" or "3" for the all, pending and processed tabs, appended after hotelscenic
	 * in each request.
	 */
	private String type="1";
	/**
	 * Next page to request; 1 tells bindData2View to replace rather than append.
	 */
	private int pager=1;
	/**
	 * Rows of the last fetched page, written on the worker; itemadapter holds every row shown so
	 * far.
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
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		// Refresh is off, which is why onRefresh is empty.
		listView.setXListViewListener(this);
		
		hotelscenic=getIntent().getStringExtra("type");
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
		if(hotelscenic.equals("3")){
			baseText.setText("酒店订单");
		}else{
			baseText.setText("景区门票订单");
		}
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		myorderAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Re-tapping the selected tab does nothing.
				if(!type.equals("1")){
					RadiaoBtnClick(0);
				}
			}
		});
		myorderWaitpay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!type.equals("2")){
					RadiaoBtnClick(1);
				}
			}
		});
		myorderPay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!type.equals("3")){
					RadiaoBtnClick(2);
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Hotel rows open no detail screen here.
				if(!hotelscenic.equals("3")){
					// Passes the row's order number under "id" to the scenic detail screen.
					Intent t=new Intent(OrderHotelScenicActivity.this, OrderScenicDetailActivity.class);
					// the list header takes position 0
					t.putExtra("id", itemadapter.get(position-1).getOrdernum());
					startActivity(t);
				}
			}
		});
	}
	
	/**
	 * Greys all tabs, whites the chosen one and resets pager to 1 so the reload clears the list.
	 */
	private void RadiaoBtnClick(int i){
		myorderAll.setTextColor(0xff999999);
		myorderWaitpay.setTextColor(0xff999999);
		myorderPay.setTextColor(0xff999999);
		if(i==0){
			myorderAll.setTextColor(0xffffffff);
			type="1";
			pager=1;
			loadData();
		}else if(i==1){
			myorderWaitpay.setTextColor(0xffffffff);
			type="2";
			pager=1;
			loadData();
		}else{
			myorderPay.setTextColor(0xffffffff);
			type="3";
			pager=1;
			loadData();
		}
	}

	@Override
	protected void loadData() {
		// Only the first page shows the progress dialog.
		if(pager==1){
			UtilDialog.showProgressDialog(OrderHotelScenicActivity.this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// e.g. hotelscenic "3" with the pending tab "2" sends the code "32".
					dataAll=UtilJsonStatic.getMyOrderData(pager,hotelscenic+type);
					items=dataAll.getDatas();
					// The all count is the sum of the other two, e.g. "3" and "5" give "8"; a
					// non-numeric count throws into the catch.
					numall=(Integer.parseInt(dataAll.getNumwait())+Integer.parseInt(dataAll.getNumpay()))+"";
					numwait=dataAll.getNumwait();
					numpay=dataAll.getNumpay();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
					// Posted because this catch runs on the worker.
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
			// Cleared before refilling so a tab switch drops the previous tab's rows.
			itemadapter.clear();
			if(items.size()>0){
				itemadapter.addAll(items);
				if(adapter==null){
					adapter=new OrderAdapter(itemadapter,OrderHotelScenicActivity.this);
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
				// Pager advances only after a non-empty page, so an empty or failed load retries
				// the same page.
				pager++;
				// a page holds 20 orders; a shorter one is the last
				listView.setPullLoadEnable(items.size()>=20);
			}else{
				// Without an adapter there is nothing to refresh, so only the toast appears.
				if(adapter!=null){
					adapter.notifyDataSetChanged();
					listView.setPullLoadEnable(false);
				}
				UtilToast.showCustom(OrderHotelScenicActivity.this, "暂无订单数据！");
			}
		}else{
			if(items.size()>0){
				itemadapter.addAll(items);
				adapter.notifyDataSetChanged();
				pager++;
				// e.g. 20 rows keep load-more on; 12 rows turn it off.
				if(items.size()<20){
					listView.setPullLoadEnable(false);
				}
			}else{
				listView.setPullLoadEnable(false);
				UtilToast.showCustom(OrderHotelScenicActivity.this, "暂无更多订单数据！");
			}
			// Ends the list's loading state after every later-page result.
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
