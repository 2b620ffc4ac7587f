/*
 * Shows paged search results for a keyword passed in the launching intent, and lets the user edit
 * and resubmit it. loadData runs the "publicsearch" query for the current page on a pool thread,
 * stores the page in items, and posts message 30 on success or 31 on an exception. The handler
 * then copies items into itemadapter, which the PublicAdapter displays. Page 1 replaces the list,
 * later pages append to it, and pager advances only after a non-empty page, so the next load-more
 * fetches the following page.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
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

public class ScePublicSearcheActivity extends BaseAppActivity implements
		XListView.IXListViewListener {
	private XListView scenicspotsList;
	private PublicAdapter scenicSpotsAdapter;
	private String searchkey;
	/**
	 * One-based page number sent with the next request; a new search resets it to 1.
	 */
	private int pager = 1;
	/**
	 * The last page fetched, replaced by the worker thread on each request.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	/**
	 * Rows actually shown by the adapter; they build up across pages until a new search clears
	 * them.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure path: it ends both the page-1 dialog and the load-more spinner and leaves
			// the shown list unchanged.
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				scenicspotsList.stopLoadMore();
				break;
			case 30:
				// Page 1 means a new search, so the old rows are dropped before the new ones are
				// added.
				if (pager == 1) {
					UtilDialog.closeProgressDialog();
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						// The adapter is created on the first non-empty result and reused
						// afterwards, since it keeps reading the same itemadapter list.
						if (scenicSpotsAdapter == null) {
							scenicSpotsAdapter = new PublicAdapter(itemadapter,
									ScePublicSearcheActivity.this);
							scenicspotsList.setAdapter(scenicSpotsAdapter);
						} else {
							scenicSpotsAdapter.notifyDataSetChanged();
						}
						pager++;
						// Turns load-more back on in case a short earlier search switched it off.
						scenicspotsList.setPullLoadEnable(true);
						// a short page means there is nothing more to load
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// itemadapter was already cleared, so this redraws an empty list.
						if (scenicSpotsAdapter != null) scenicSpotsAdapter.notifyDataSetChanged();
						UtilToast.showCustom(getApplicationContext(),
								"无搜索结果,请重试输入关键字搜索");
						scenicspotsList.setPullLoadEnable(false);
					}
				} else {
					// For example, page 3 with 20 rows appends them and sets pager to 4, while
					// page 3 with 7 rows appends them and stops further paging.
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						scenicspotsList.setPullLoadEnable(false);
					}
					scenicspotsList.stopLoadMore();
				}
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		searchkey = getIntent().getStringExtra("searchkey");

		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		// Only load-more paging is used; onRefresh does nothing.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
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
				// The search and clear buttons show only while the text is not blank.
				if (s.toString().trim().length() > 0) {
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// setText on the next line fires the watcher, which hides the button again if the key is
		// blank.
		searchen.setVisibility(View.VISIBLE);
		searchtext.setText(searchkey);

		searchdel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchtext.setText("");
				searchtext.setHint("请输入关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				// Blank input is refused with a prompt; otherwise the search restarts from page 1.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
				} else {
					pager = 1;
					loadData();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// Later pages show the list footer's loading state instead, which the handler ends with
		// stopLoadMore.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				items.clear();
				try {
					items = UtilJsonStatic.getSearchData("publicsearch",
							searchkey, pager);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object imageView) {

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Uses pager as the handler last advanced it.
		loadData();
	}

	@Override
	protected void onResume() {
		// StatService page tracking, paired with the call in onPause.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
