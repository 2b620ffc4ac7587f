/*
 * Shows a keyword search for travel agencies as a paged list, with the keyword taken from the
 * intent or typed into the title search box. loadData fetches page pager on the thread pool
 * through UtilJsonStatic.travelAgencySearch and reports back to handler with message 30 on success
 * or 31 on failure. handleMessage, on the main thread, moves the fetched page into itemadapter,
 * advances pager and switches the XListView's pull-to-load on or off. pager equal to 1 means a
 * fresh search that replaces the list; higher values append to it. Tapping a row opens
 * SceTravelAgencyActivity with that agency's id.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.TravelAgencyAdapter;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 旅行社结果
 * 
 */
public class SceTravelAgencySearcheActivity extends BaseAppActivity implements
		XListView.IXListViewListener {
	/**
	 * Next page to request. A value of 1 marks a fresh search, which shows the progress dialog and
	 * replaces the list; the handler raises it only after a non-empty page arrives.
	 */
	private int pager = 1;
	private String searchkey;
	// 景点搜索list
	private XListView scenicspotsList;
	/**
	 * Last page returned by the background task; the handler reads it when message 30 arrives.
	 */
	private List<TravelTwoBean> items = new ArrayList<TravelTwoBean>();
	/**
	 * Every row loaded so far, backing the adapter; row clicks index into this list.
	 */
	private List<TravelTwoBean> itemadapter = new ArrayList<TravelTwoBean>();
	private TravelAgencyAdapter scenicSpotsAdapter;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		// handlerTitle puts this value into the search box, so it must already be read before that
		// runs.
		searchkey = this.getIntent().getStringExtra("searchkey");
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		// Pull-to-refresh stays off because onRefresh does nothing; only loading further pages is
		// offered.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
		// 构造自定义标题
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The trimmed text decides visibility, so input of only spaces hides both the
				// search and the clear button.
				if (s.toString().trim().length() > 0) {
					if (searchen.getVisibility() != View.VISIBLE)
						searchen.setVisibility(View.VISIBLE);
					if (searchdel.getVisibility() != View.VISIBLE)
						searchdel.setVisibility(View.VISIBLE);
				} else {
					if (searchen.getVisibility() != View.GONE)
						searchen.setVisibility(View.GONE);
					if (searchdel.getVisibility() != View.GONE)
						searchdel.setVisibility(View.GONE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchen.setVisibility(View.VISIBLE);
		// setText fires the watcher above, so an empty or missing key hides the search button
		// again despite the line before.
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				searchtext.setText("");
				searchtext.setHint("请输入旅行社名称或关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				// An empty keyword only shows a prompt; a real one resets pager to 1 so the
				// handler replaces the old results instead of appending.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入旅行社名称或关键字搜索");
				} else {
					pager = 1;
					loadData();
				}
			}
		});
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position减1的原因是因为有了一个headerview，下标从1开始的原故
				Intent it = new Intent(SceTravelAgencySearcheActivity.this,
						SceTravelAgencyActivity.class);
				it.putExtra("id", itemadapter.get(position - 1).getId());
				it.putExtra("type", "1");
				startActivity(it);
			}
		});
	}

	@Override
	protected void loadData() {
		// Only a first page shows the blocking dialog; later pages rely on the list's load-more
		// footer.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				items.clear();
				try {
					// The request runs off the main thread; the views are touched only in the
					// handler, which the codes 30 and 31 reach.
					items = UtilJsonStatic
							.travelAgencySearch(pager, searchkey);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				// First page: rebuild the adapter around itemadapter, then move pager from 1 to 2
				// if any rows came back.
				if (pager == 1) {
					UtilDialog.closeProgressDialog();
					// 进行adapter的更新
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter = new TravelAgencyAdapter(itemadapter);
						scenicspotsList.setAdapter(scenicSpotsAdapter);
						pager = pager + 1;
						scenicspotsList.setPullLoadEnable(true);
						// A short page is taken as the last one: 20 rows keep load-more on, 7 rows
						// turn it off.
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// An empty first page still clears itemadapter, and the notify makes
						// earlier results disappear from the list.
						if (scenicSpotsAdapter != null) scenicSpotsAdapter.notifyDataSetChanged();
						scenicspotsList.setPullLoadEnable(false);
					}
				} else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager = pager + 1;
						if (items.size() < 20)
							scenicspotsList.setPullLoadEnable(false);
					} else {
						scenicspotsList.setPullLoadEnable(false);
					}
					// Ends the footer's loading state that onLoadMore started.
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				// pager is left unchanged on failure, so the next load-more asks for the same page
				// again.
				if (pager != 1)
					scenicspotsList.stopLoadMore();
				break;
			}
		}
	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Requests page pager, which the handler already advanced after the last successful page.
		loadData();
	}

	@Override
	protected void onResume() {
		// Reports the page to the statistics library; the paired onPause call closes the visit.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	
}
