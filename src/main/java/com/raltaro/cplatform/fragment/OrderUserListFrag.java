/*
 * Shows the user's orders in an XListView, one page at a time. Each fetch calls
 * UtilJsonStatic.getMyOrderData for the current page on the ThreadPoolManager pool and posts the
 * outcome to a main-thread Handler. On success the handler appends the page and advances pager. It
 * creates the adapter on page 1 and only notifies it afterwards. Pull-to-load-more calls getData
 * again, while pull-to-refresh is disabled and onRefresh does nothing.
 */
package com.raltaro.cplatform.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.OrderAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.OrderData;
import com.raltaro.cplatform.bean.OrderDataAll;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OrderUserListFrag extends Fragment implements XListView.IXListViewListener{

	private XListView listView;
	private OrderAdapter adapter;
	/**
	 * Next page to request, counted from 1. It advances only after a non-empty page arrives, so a
	 * failed load retries the same page.
	 */
	private int pager = 1;
	/**
	 * Holds only the latest page, replaced from the worker thread. itemadapter accumulates every
	 * page and backs the adapter.
	 */
	private List<OrderData> items = new ArrayList<OrderData>();
	private List<OrderData> itemadapter = new ArrayList<OrderData>();
	private OrderDataAll dataAll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApp.inflater.inflate(R.layout.oredermanger_userlist, null);
		listView = (XListView) view.findViewById(R.id.order_list_view);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		getData();
		return view;
	}
	
	private void getData() {
		if (pager == 1) {
			// Only the first page shows the progress dialog. The handler closes it on every
			// message anyway.
			UtilDialog.showProgressDialog(getActivity());
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Runs off the main thread. Any exception, including a null result from the
					// query, is reported as message 1.
					dataAll = UtilJsonStatic.getMyOrderData(pager,"1");
					items = dataAll.getDatas();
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
				if (pager == 1) {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						adapter = new OrderAdapter(itemadapter, getActivity());
						listView.setAdapter(adapter);
						pager++;
						// A page shorter than 20 is taken as the last, so load-more is switched
						// off. For example, 13 results on page 1 leave only that page.
						if (items.size() < 20) {
							listView.setPullLoadEnable(false);
						}
					} else {
						// An empty first page leaves the list without an adapter and pager at 1.
						UtilToast.showCustom(getActivity(), "暂无订单数据！");
					}
				} else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						adapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20) {
							listView.setPullLoadEnable(false);
						}
					} else {
						// An empty later page also ends paging.
						listView.setPullLoadEnable(false);
						UtilToast.showCustom(getActivity(), "暂无更多订单数据！");
					}
					// Ends the loading state only for later pages, since the first load starts
					// from onCreateView rather than from a pull.
					listView.stopLoadMore();
				}
				break;
			case 1:
				UtilToast.showCustom(getActivity(), "获取订单失败，请重试!");
				if (pager != 1) {
					// On failure the loading state is ended for the same reason.
					listView.stopLoadMore();
				}
				break;
			}

		};

	};

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		getData();
	}
	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
