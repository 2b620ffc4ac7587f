/*
 * Shows paged search results for a keyword, taken first from the "searchkey" extra and afterwards
 * from the title search box. loadData fetches page pager on a worker thread into items and posts
 * 30 or 31. handler, on the main thread, either replaces (page 1) or extends itemadapter, the list
 * the adapter displays, and advances pager. Pulling up at the list end calls onLoadMore for the
 * next page, and a page of fewer than 20 rows turns load-more off. Tapping a row sets MyApp.bid
 * and opens SceCultureDetailActivity for that item.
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
import com.raltaro.cplatform.adapter.CultureListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;
import com.raltaro.cplatform.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 文化搜索
 * 
 * */
public class SceCultureSearchActivity extends BaseAppActivity implements IXListViewListener {
	
	private String searchkey;
	private XListView scenicspotsList;
	private CultureListAdapter scenicSpotsAdapter;
	/**
	 * The next page to request, counted from 1. It is reset to 1 by the search button and
	 * incremented only after a non-empty page arrives.
	 */
	private int pager = 1;
	/**
	 * items holds only the last fetched page and is replaced by the worker task; itemadapter
	 * accumulates the rows backing the adapter.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		searchkey = getIntent().getStringExtra("searchkey");
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		// Only load-more is enabled; onRefresh has an empty body.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		// The search and clear buttons are shown only while the trimmed text is non-empty, so
		// whitespace-only input hides them.
		searchtext.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length()>0){
					if(searchen.getVisibility()!=View.VISIBLE){
						searchen.setVisibility(View.VISIBLE);
					}
					if(searchdel.getVisibility()!=View.VISIBLE){
						searchdel.setVisibility(View.VISIBLE);
					}
				} else {
					if(searchen.getVisibility()!=View.GONE){
						searchen.setVisibility(View.GONE);
					}
					if(searchdel.getVisibility()!=View.GONE){
						searchdel.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// Made visible before setText, whose change callback then hides it again if the key is
		// empty.
		searchen.setVisibility(View.VISIBLE);
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				searchtext.setText("");
				searchtext.setHint("请输入关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// A new search takes the trimmed text, rejects empty input with a toast, and
				// resets pager so handler replaces the list rather than appending to it.
				searchkey=searchtext.getText().toString().trim();
				if(searchkey.equals("")){
					UtilToast.showCustom(getApplicationContext(), "请输入景区名称");
				} else {
					pager=1;
					loadData();
				}
			}
		});
		scenicspotsList.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(SceCultureSearchActivity.this,SceCultureDetailActivity.class);
				// The row position minus one indexes itemadapter, so row position 1 opens the
				// first item.
				intent.putExtra("id", itemadapter.get(position-1).getId());
				intent.putExtra("name", itemadapter.get(position-1).getName());
				// A non-empty bid sets MyApp.bid to true, which the detail screen reads to choose
				// its image host.
				if(itemadapter.get(position-1).getBid()!=null&&!itemadapter.get(position-1).getBid().isEmpty()){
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
		// Only the first page shows a dialog; for later pages, closeProgressDialog still runs when
		// the reply arrives.
		if(pager==1){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				items.clear();
				try {
					items = UtilJsonStatic.getSearchData("culturesearch2",searchkey, pager);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			UtilDialog.closeProgressDialog();
			switch(msg.what){
				case 30:
					// For page 1, the old rows are dropped and a new adapter is built over
					// itemadapter each time.
					if(pager==1){
						itemadapter.clear();
						if(items.size()>0){
							itemadapter.addAll(items);
							scenicSpotsAdapter = new CultureListAdapter(itemadapter);
							scenicspotsList.setAdapter(scenicSpotsAdapter);
							pager++;
							scenicspotsList.setPullLoadEnable(true);
							// A short page is taken as the last one: 20 rows keep load-more on,
							// while 7 rows turn it off. A full final page therefore leads to one
							// more empty request, which shows the no-more-data toast.
							if(items.size()<20){
								scenicspotsList.setPullLoadEnable(false);
							}
						} else {
							// An empty first page notifies any existing adapter, so the
							// just-cleared list redraws empty.
							if(scenicSpotsAdapter!=null){
								scenicSpotsAdapter.notifyDataSetChanged();
							}
							scenicspotsList.setPullLoadEnable(false);
							UtilToast.showCustom(
									SceCultureSearchActivity.this.getApplicationContext(),"暂无数据！");//没有数据
						}
					} else {
						// Later pages are appended, and the existing adapter is notified in place.
						if(items.size()>0){
							itemadapter.addAll(items);
							scenicSpotsAdapter.notifyDataSetChanged();
							pager++;
							if(items.size()<20){
								scenicspotsList.setPullLoadEnable(false);
							}
						} else {
							scenicspotsList.setPullLoadEnable(false);
							UtilToast.showCustom(
									SceCultureSearchActivity.this.getApplicationContext(),"暂无更多数据！");
						}
						// Ends the list's load-more state only on this branch; page 1 replies skip
						// it.
						scenicspotsList.stopLoadMore();
					}
					break;
				case 31://没有搜索结果
					UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
					// pager is not advanced on failure, so the next pull-up requests the same page
					// again.
					scenicspotsList.stopLoadMore();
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
		// Requests page pager, which handler has already advanced past the last page loaded.
		loadData();
	}
	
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
