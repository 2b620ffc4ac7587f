/*
 * Lists leisure search results page by page for a keyword that arrives as the "searchkey" extra or
 * is typed into the title search box. loadData fetches one page on a pooled thread into items and
 * posts 30 or 31. The handler either replaces the list (page 1) or appends to it (later pages) and
 * advances pager. A short page turns off pull-to-load-more. Tapping a row sets the static
 * MyApp.bid flag and opens SceLeisureDetailActivity.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.LeisureListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SceLeisureSearcheActivity extends BaseAppActivity implements XListView.IXListViewListener {
	
	/**
	 * pager is the next page to request; 1 means a fresh search whose results replace the list.
	 */
	private int pager=1;
	private String searchkey;
	private XListView scenicspotsList;
	private LeisureListAdapter scenicSpotsAdapter;
	
	/**
	 * items holds only the latest fetched page, and itemadapter is the accumulated list shown by
	 * the adapter.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		searchkey = getIntent().getStringExtra("searchkey");
		scenicspotsList = (XListView)this.findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		// Only loading more at the bottom is enabled, so onRefresh is never needed.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SceLeisureSearcheActivity.this.finish();
			}

		});
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search and clear buttons are shown only while the trimmed text is non-empty.
				if (!s.toString().trim().equals("")&&s.toString().trim().length() > 0) {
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
		// setText below also fires the watcher, which hides the search button again if the passed
		// keyword is empty or missing.
		searchen.setVisibility(View.VISIBLE);
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchtext.setText("");
				searchtext.setHint("请输入关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});

	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
				} else {
					// A new search resets pager to 1 so the handler discards the old rows instead
					// of appending.
					pager = 1;
					loadData();
				}
			}
		});
		scenicspotsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SceLeisureSearcheActivity.this,SceLeisureDetailActivity.class);
				// The adapter index is position minus one, so the first data row is expected at
				// list position 1.
				intent.putExtra("id", itemadapter.get(position - 1).getId());
				intent.putExtra("name", itemadapter.get(position - 1).getName());
				// A non-empty bid sets the static flag that the detail screen reads to choose its
				// image host.
				if(itemadapter.get(position - 1).getBid()!=null&&!itemadapter.get(position - 1).getBid().isEmpty()){
					MyApp.bid=true;
				}else{
					MyApp.bid=false;
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		// The blocking progress dialog is shown only for the first page; later pages use the
		// list's own load-more footer.
		if (pager == 1)
			UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
					
					@Override
					public void run() {
						items.clear();
						try {
							items = UtilJsonStatic.getSearchData("leisuresearch2", searchkey, pager);
							handler.sendEmptyMessage(30);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(31);
						}
					}
				});
		
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				// On page 1 a new adapter is built. On an empty result the old rows are cleared
				// and the existing adapter is refreshed so they disappear.
				if (pager == 1) {
					UtilDialog.closeProgressDialog();
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter = new LeisureListAdapter(itemadapter, SceLeisureSearcheActivity.this);
						scenicspotsList.setAdapter(scenicSpotsAdapter);
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						// 20 is the assumed full page size; e.g. 35 hits give 20 on page 1 and
						// then 15 on page 2, and the short second page turns loading more off.
						if (items.size() < 20)
							scenicspotsList.setPullLoadEnable(false);
					} else {
						if (scenicSpotsAdapter != null) scenicSpotsAdapter.notifyDataSetChanged();
						UtilToast.showCustom(getApplicationContext(), "无搜索结果,请重试输入关键字搜索");
						scenicspotsList.setPullLoadEnable(false);
					}
				} else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20)
							scenicspotsList.setPullLoadEnable(false);
					} else {
						scenicspotsList.setPullLoadEnable(false);
					}
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				// stopLoadMore is needed only when the failed request came from load-more.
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
		loadData();	
	}

	@Override
	protected void bindData2View(Object msgObj) {
		
	}
	/**
	 * Resume and pause are reported to the Baidu StatService as a pair so the statistics library
	 * can time this page.
	 */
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
