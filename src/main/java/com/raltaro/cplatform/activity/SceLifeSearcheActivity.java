/*
 * Shows paged search results for a keyword passed in the launching Intent. The data is fetched on
 * a pool thread and applied on the UI thread. loadData queues a task that fills items for the
 * current page, then signals the handler with 30 on success or 31 on an exception. When pager is 1
 * the handler replaces the list contents; otherwise it appends. pager advances after each
 * non-empty page, and pull-to-load is disabled once a page holds fewer than 20 items.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.PublicAdapter;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SceLifeSearcheActivity extends BaseAppActivity implements XListView.IXListViewListener {
	private String searchkey;
	/**
	 * Page to request next; 1 means the next result replaces the list instead of appending.
	 */
	private int pager = 1;
	private XListView scenicspotsList;
	/**
	 * Result of the latest fetch, reassigned by the background task and read by the handler.
	 */
	private List<GeneralItem> items =  new ArrayList<GeneralItem>();
	/**
	 * Accumulated rows across pages; this is the list the adapter displays.
	 */
	private List<GeneralItem> itemadapter =  new ArrayList<GeneralItem>();
	private PublicAdapter scenicSpotsAdapter;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		Intent intent = getIntent();
		searchkey = intent.getStringExtra("searchkey");
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		// Pull-down refresh is off, so onRefresh is never needed.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SceLifeSearcheActivity.this.finish();
			}
		});
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// The search and clear buttons are shown only while the trimmed text is non-empty.
				if (arg0.toString().trim().length() > 0) {
					if (searchen.getVisibility() != View.VISIBLE) {
						searchen.setVisibility(View.VISIBLE);
					}
					if (searchdel.getVisibility() != View.VISIBLE) {
						searchdel.setVisibility(View.VISIBLE);
					}
				} else {
					if (searchen.getVisibility() != View.GONE) {
						searchen.setVisibility(View.GONE);
					}
					if (searchdel.getVisibility() != View.GONE) {
						searchdel.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		searchen.setVisibility(View.VISIBLE);
		// The watcher is already attached, so setting the text re-applies button visibility for
		// the passed key.
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchtext.setText("");
				searchtext.setHint("请输入店铺名称或关键字搜索");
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
				// An empty key only shows a toast and keeps the current results.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入店铺名称或关键字搜索");
					return;
				} else {
					// Resetting to page 1 makes the handler replace the old results instead of
					// appending.
					pager = 1;
					loadData();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// Only the first page shows a dialog; later pages rely on the list footer, which
		// stopLoadMore ends.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		 ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				items.clear();
				try {
					// searchkey and pager are read when the task runs, not when it was queued.
					items = UtilJsonStatic.getSearchData("lifesearch", searchkey, pager);
					handler.sendEmptyMessage(30);// 成功
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);// 没有搜索结果
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:// 成功
				// Example: a first page of 20 rows is shown, pager becomes 2 and load-more stays
				// on; with 12 rows pager still becomes 2 but load-more is switched off.
				if (pager == 1) {
					UtilDialog.closeProgressDialog();
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter = new PublicAdapter(itemadapter, SceLifeSearcheActivity.this);
						scenicspotsList.setAdapter(scenicSpotsAdapter);
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						if(items.size() <20){
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// itemadapter was already cleared, so notifying removes the previous
						// results from view.
						if (scenicSpotsAdapter != null) scenicSpotsAdapter.notifyDataSetChanged();
						if (pager == 1) {
							UtilToast.showCustom(getApplicationContext(), "无搜索结果,请重试输入关键字搜索");
							scenicspotsList.setPullLoadEnable(false);
						}
					}
				} else {

					// A later page is appended to the shown rows through the same adapter.
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						
						pager++;
						if(items.size() <20){
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						scenicspotsList.setPullLoadEnable(false);
					}
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				// pager is not advanced on failure, so the next load-more retries the same page.
				UtilDialog.closeProgressDialog();
				scenicspotsList.stopLoadMore();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				break;

			default:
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
		// Requests page pager, which the handler already advanced after the last successful page.
		loadData();
	}
	
	
	@Override
	protected void onResume() {
		// Baidu statistics page tracking, paired with onPause.
		StatService.onResume(this);
		super.onResume();
	}
	
	
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
