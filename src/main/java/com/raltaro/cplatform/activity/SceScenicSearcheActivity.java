/*
 * Shows paged scenic-spot search results for a keyword. The keyword comes from the launching
 * intent or from the title search box. loadData fetches one page on the thread pool into items,
 * then posts message 30 on success or 31 on failure to the main-thread handler. The handler copies
 * the page into itemadapter, advances pager and switches pull-to-load-more on or off. The search
 * button resets pager to 1 so the list is rebuilt, while onLoadMore asks for the next page.
 * Tapping a row opens the detail screen with that row's identifiers.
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
import com.raltaro.cplatform.adapter.ScenicListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SceScenicSearcheActivity extends BaseAppActivity implements XListView.IXListViewListener{
	
	/**
	 * Next page number to request. While it is 1, the next result replaces the whole list. It only
	 * advances after a non-empty page arrives.
	 */
	private int pager = 1;
	private XListView scenicspotsList;
	private ScenicListAdapter scenicSpotsAdapter;
	private String searchkey ;
	/**
	 * Holds only the most recently fetched page. The worker thread replaces it and the handler
	 * reads it.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	/**
	 * The accumulated list the adapter displays, built by appending each page.
	 */
	private List<GeneralItem> itemadapter  = new ArrayList<GeneralItem>();
	
	// 30: search page loaded, 31: search failed
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				// For a first page a fresh adapter is built. Load-more stays enabled only if the
				// page had at least 20 rows, so a first page of 12 rows is treated as the last
				// one.
				if (pager == 1) {
					UtilDialog.closeProgressDialog();
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter = new ScenicListAdapter(itemadapter, SceScenicSearcheActivity.this);
						scenicspotsList.setAdapter(scenicSpotsAdapter);
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						if(items.size() < 20){
							scenicspotsList.setPullLoadEnable(false);
						}
					}else {
						// An empty first page has already cleared itemadapter, so the old adapter
						// is notified to drop the previous results.
						if (scenicSpotsAdapter != null) scenicSpotsAdapter.notifyDataSetChanged();
						UtilToast.showCustom(getApplicationContext(), "无搜索结果,请重试输入关键字搜索");
						scenicspotsList.setPullLoadEnable(false);
					}
				}else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager++;
						if(items.size() < 20){
							scenicspotsList.setPullLoadEnable(false);
						}
					}else {
						scenicspotsList.setPullLoadEnable(false);
					}
					// Ends the footer's loading state for every later page, whether or not it
					// added rows.
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				scenicspotsList.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		searchkey = getIntent().getStringExtra("searchkey");
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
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
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The search and clear buttons appear only when the trimmed text is non-empty.
				// Visibility is checked first so it is only set when it changes.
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
		searchen.setVisibility(View.VISIBLE);
		// Setting the text fires the watcher above, so the buttons match the incoming keyword.
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchtext.setText("");
				searchtext.setHint("请输入景点名称或关键字搜索");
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
				if(searchkey.equals("")){
					UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
				}else{
					// Resetting pager sends the result through the handler's first-page branch,
					// which replaces the earlier results.
					pager = 1;
					loadData();	
				}
			}
		});
		
		
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 Intent intent = new Intent(SceScenicSearcheActivity.this,
				 SceScenicDetailActivity.class);
				 intent.putExtra("type", 1);
				 // The row position is one ahead of the itemadapter index, so position 1 maps to
				 // item 0.
				 intent.putExtra("idx", itemadapter.get(position -
				 1).getCtripID());
				 intent.putExtra("id", itemadapter.get(position -
				 1).getId());
				 intent.putExtra("name", itemadapter.get(position - 1).getName());
				 // The global flag is true only when the tapped item's bid is non-null and
				 // non-empty.
				 if(itemadapter.get(position - 1).getBid() != null && !itemadapter.get(position - 1).getBid().isEmpty()){
					 MyApp.bid = true;
				 }else{
					 MyApp.bid = false;
				 }
				 startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		// The progress dialog is shown only for a first page. Later pages rely on the list footer
		// instead.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				items.clear();
				try {
					// Any exception from the fetch skips message 30 and posts 31, which closes the
					// dialog and stops load-more.
					items = UtilJsonStatic.getSearchData("scenicsearch3", searchkey, pager);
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

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		loadData();
	}
	
	@Override
	protected void onResume() {
		// Records the page's resume and pause with the statistics service.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
