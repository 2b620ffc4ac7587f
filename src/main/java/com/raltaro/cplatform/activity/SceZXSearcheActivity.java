/*
 * Shows paged search results for the keyword passed in the "searchkey" extra, and lets the user
 * search again from the same screen. loadData runs the fetch on the ThreadPoolManager pool. It
 * replaces the shared items list with one page from UtilJsonStatic.getSearchData, then posts
 * message 30 on success or 31 on failure to the handler. The handler merges that page into
 * itemadapter on the UI thread. pager holds the page to request next: the handler advances it only
 * after a non-empty page, and a new search resets it to 1.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.ScenicZXListAdapter;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 搜索结果
 * **/
public class SceZXSearcheActivity extends BaseAppActivity implements
		XListView.IXListViewListener {
	
	private String searchkey;							//搜索关键词
	private XListView scenicspotsList;					//搜索结果列表
	/**
	 * Value 1 means the next response replaces the list and shows the progress dialog; any higher
	 * value means the page is appended.
	 */
	private int pager = 1 ;  							//当前加载的页码
	private ScenicZXListAdapter scenicSpotsAdapter;		//咨询点适配器
	private EditText searcheditview;					//输入文本框
	private TextView searchen;							//确定按钮
	private Intent intent;								//跳转详情页的Intent
	
	// 搜索结果list
	private List<GeneralItem> items = new ArrayList<GeneralItem>();  
	/**
	 * Backing list given to the adapter; it accumulates every page, while items holds only the
	 * latest one.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();  
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success message from loadData; items already holds the page fetched for the current
			// pager.
			case 30:
				//首次获取搜索数据
				if(pager == 1){
					UtilDialog.closeProgressDialog();
					itemadapter.clear();
					
					if(items.size()>0){
						itemadapter.addAll(items);
						// A new adapter is built for each first page, so the list rebinds to the
						// cleared and refilled itemadapter.
						scenicSpotsAdapter = new ScenicZXListAdapter(itemadapter);
						scenicspotsList.setAdapter(scenicSpotsAdapter);
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						// A page shorter than 20 entries is taken as the last one, e.g. 13 results
						// turn pull-to-load off, while exactly 20 leave it on for another request.
						if(items.size()<20){
							scenicspotsList.setPullLoadEnable(false);
						}
					}else{
						// With no results itemadapter is already cleared, so an existing adapter
						// only needs a refresh to show the empty list.
						if (scenicSpotsAdapter!=null) {
							scenicSpotsAdapter.notifyDataSetChanged();
						}
						scenicspotsList.setPullLoadEnable(false);
					}
				}else{
					//再次加载数据
					if(items.size()>0){
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager++;
						if(items.size()<20){
							scenicspotsList.setPullLoadEnable(false);
						}
					}else{
						scenicspotsList.setPullLoadEnable(false);
					}
					// Ends the footer's loading state on every load-more response, whether or not
					// data came back.
					scenicspotsList.stopLoadMore();
				}
				break;

			// Fetch failure; both the dialog and the load-more footer are reset so neither keeps
			// spinning.
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				scenicspotsList.stopLoadMore();
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_scezixun_search);
		Intent intent = getIntent();
		searchkey = intent.getStringExtra("searchkey");
		
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);		
		searchen=(TextView)findViewById(R.id.searchen);
		
		searcheditview=(EditText)findViewById(R.id.searchstring);
		searcheditview.setGravity(Gravity.CENTER);
		searcheditview.setText(searchkey);
	}

	@Override
	protected void handlerTitle() {
		// 左侧的图片
		baseLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 中间的title
		baseText.setText("搜索结果");
		// 右侧的地图图片隐藏
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// A blank or whitespace-only entry keeps the old results and only shows a prompt;
				// otherwise the search restarts at page 1 with the new keyword.
				searchkey = searcheditview.getText().toString().trim();
				if(searchkey.equals("")){
					UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
				}else{
					pager = 1 ;
					loadData();
				}
			}
		});
		// 列表带有头部视图，位置需减一
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens SceZXActivity with the clicked item's id, name, phone and address as
				// extras.
				intent = new Intent(SceZXSearcheActivity.this,SceZXActivity.class);
				intent.putExtra("id", itemadapter.get(position-1).getId());
				intent.putExtra("name", itemadapter.get(position-1).getName());
				intent.putExtra("phone", itemadapter.get(position-1).getPhone());
				intent.putExtra("address", itemadapter.get(position-1).getAddress());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		// The progress dialog is shown only for the first page; later pages rely on the list's
		// load-more footer.
		if(pager ==1){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
					items.clear();
				try {
					// searchkey and pager are read when the task runs, and items is replaced by
					// the new page before the handler is signalled.
					items = UtilJsonStatic.getSearchData("zixunsearch", searchkey,pager);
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
	

	/**
	 * Triggered by pulling the list up; loads the page held in pager, which the previous response
	 * already advanced.
	 */
	@Override
	public void onLoadMore() {
		loadData();
	}
	
	@Override
	protected void onResume() {
		// Reports page resume and pause to Baidu mobstat for usage statistics.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this); 
		super.onPause();
	}
}
