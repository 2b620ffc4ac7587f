/*
 * Shows paged shop search results for a keyword taken from the intent extra "searchkey" or typed
 * into the title-bar search box. loadData runs the query on a pool thread, stores the page in
 * items and posts message 30 or 31 to a main-thread handler. The handler copies items into
 * itemadapter, advances pager and turns off pull-to-load once a page holds fewer than 20 entries.
 * Tapping a row opens SceFoodActivity for that row and sets MyApp.bid.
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
import com.raltaro.cplatform.adapter.FoodListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SceFoodSearcheActivity extends BaseAppActivity implements
		XListView.IXListViewListener{

	/**
	 * Next page to request. It is reset to 1 for a new search and advanced only after a non-empty
	 * page arrives, so a failed or empty load asks for the same page again.
	 */
	private int pager = 1;
	private XListView scenicspotsList =null;
	/**
	 * Holds only the latest page, written by the worker thread; itemadapter accumulates every page
	 * shown.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	private FoodListAdapter foodListAdapter;
	private String searchkey;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		// Only load-more is used, so onRefresh is left empty.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
		searchkey = getIntent().getStringExtra("searchkey");
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length() > 0) {
					if(searchen.getVisibility()!=View.VISIBLE)searchen.setVisibility(View.VISIBLE);
					if(searchdel.getVisibility()!=View.VISIBLE)searchdel.setVisibility(View.VISIBLE);
				} else {
					if(searchen.getVisibility()!=View.GONE)searchen.setVisibility(View.GONE);
					if(searchdel.getVisibility()!=View.GONE)searchdel.setVisibility(View.GONE);
				}
			}
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void afterTextChanged(Editable s) {}
		});
		searchen.setVisibility(View.VISIBLE);
		// Setting the text fires onTextChanged, so the enter and delete buttons end up matching
		// whether the incoming key is blank.
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener(){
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
				// The trimmed box text replaces the intent key, and pager goes back to 1 so the
				// handler replaces the list instead of appending.
				searchkey = searchtext.getText().toString().trim();
				if(searchkey.equals("")){
					UtilToast.showCustom(getApplicationContext(),"请输入店铺名称或关键字搜索");
				}else{
				pager = 1;
				loadData();
				}
			}
			
		});
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list header takes position 0
				Intent intent = new Intent(SceFoodSearcheActivity.this, SceFoodActivity.class);
				// Subtract one for the header, so row position 1 reads itemadapter index 0.
				intent.putExtra("id", itemadapter.get(position-1).getId());
				intent.putExtra("name", itemadapter.get(position-1).getName());
				// A null or empty bid sets the flag false; any other value sets it true.
				if (null!=itemadapter.get(position-1).getBid() && !itemadapter.get(position-1).getBid().isEmpty()) {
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
		// The dialog is shown only for the first page, but the handler closes it on every message.
		if(pager==1){
			UtilDialog.showProgressDialog(SceFoodSearcheActivity.this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				items.clear();
				try {
					// The worker reassigns the shared items reference before posting, so the
					// handler reads the new page.
					items = UtilJsonStatic.getSearchData("foodsearch2",searchkey, pager);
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
	// 30: search results loaded, 31: search failed
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 30:
				if (pager == 1) {
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						// A first page always rebuilds the adapter around itemadapter.
						foodListAdapter = new FoodListAdapter(itemadapter);
						scenicspotsList.setAdapter(foodListAdapter);
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						// A short page is taken as the last one: 20 results keep load-more on,
						// while 7 turn it off.
						if(items.size()<20){
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// itemadapter was just cleared, so notifying an existing adapter empties
						// the old results on screen.
						if (foodListAdapter != null) foodListAdapter.notifyDataSetChanged();
						UtilToast.showCustom(getApplicationContext(), "无搜索结果,请重试输入关键字搜索");
						scenicspotsList.setPullLoadEnable(false);
					}
				} else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						// Appending relies on the adapter made by an earlier first-page load.
						foodListAdapter.notifyDataSetChanged();
						pager++;
						if(items.size()<20){
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						scenicspotsList.setPullLoadEnable(false);
					}
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				// This case falls through to default, which only breaks; pager is unchanged, so
				// the next pull retries that page.
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				scenicspotsList.stopLoadMore();
			default:
				break;
			}
		}
	};

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests page pager, which the handler already advanced past the last loaded page.
		loadData();
	}
	protected void onResume() {
		// Reports the screen's resume and pause to the StatService statistics library around the
		// lifecycle calls.
		StatService.onResume(this);
		super.onResume();
	}
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}


}
