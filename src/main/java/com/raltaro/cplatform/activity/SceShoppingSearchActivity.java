/*
 * Shows paged shopping search results for a keyword. Each page is fetched on a pool thread and
 * applied on the main thread. getScenicShoppingData loads page `pager` into `items`, then posts
 * message 30 on success or 31 on failure. The handler copies `items` into `itemadapter`, which
 * backs the adapter, and advances `pager`. A new search resets `pager` to 1, pulling up requests
 * the next page through onLoadMore, and pull-up stays enabled only while full pages of 20 arrive.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.ShoppingListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SceShoppingSearchActivity extends BaseAppActivity implements XListView.IXListViewListener {
	/** 搜索的关键字 */
	private String searchkey;
	/**
	 * Next page to request, starting at 1. It advances only after a page with rows is applied, so
	 * a failed fetch asks for the same page again.
	 */
	private int pager = 1;
	private XListView scenicspotsList;
	private ShoppingListAdapter listAdapter;
	/**
	 * Latest page only: the pool thread replaces this list and the handler reads it after message
	 * 30.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	/**
	 * All rows shown by the list adapter; cleared only when page 1 is applied.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closes the dialog on every result, including later pages where none was opened.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 30:
				if (pager == 1) {// 第一页
					// Page 1 replaces earlier rows, so results for a new keyword are not appended
					// to the old ones.
					itemadapter.clear();
					if (items.size() > 0) {//首页有数据
						itemadapter.addAll(items);
						// 填充数据
						if (listAdapter == null) {
							listAdapter = new ShoppingListAdapter(itemadapter,SceShoppingSearchActivity.this);
							scenicspotsList.setAdapter(listAdapter);
						} else {
							listAdapter.notifyDataSetChanged();
						}
						// 填充完成后 pager+1
						pager += 1;
						scenicspotsList.setPullLoadEnable(true);// 如果首页有数据允许上拉
						// A page shorter than 20 rows is taken as the last; e.g. 12 rows turns
						// pull-up off at once, while 20 rows leaves it on.
						if (items.size() < 20)
							scenicspotsList.setPullLoadEnable(false);// 不允许上拉
					} else {//首页没有数据
						// Notifying after the clear removes earlier results from the screen; with
						// no adapter yet there is nothing shown to clear.
						if (listAdapter != null) {// 清空现有数据
							listAdapter.notifyDataSetChanged();
							scenicspotsList.setPullLoadEnable(false);// 不允许上拉
						}
						UtilToast.showCustom(getApplicationContext(), "暂无数据！");
					}
				} else {//不是第一页
					if (items.size() > 0) {// 非首页有数据
						itemadapter.addAll(items);
						listAdapter.notifyDataSetChanged();
						pager += 1;// 填充完成后 pager+1
						if (items.size() < 20)
							scenicspotsList.setPullLoadEnable(false);// 不允许上拉
					} else {//非首页没有数据
						scenicspotsList.setPullLoadEnable(false);// 不允许上拉
						UtilToast.showCustom(getApplicationContext(), "暂无更多数据！");
					}
					// Ends the load-more indicator for every later-page result, whether or not
					// rows arrived.
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				// 获取数据失败
				UtilToast.showCustom(getApplicationContext(), "获取数据失败");
				scenicspotsList.stopLoadMore();
				break;
			}
		};
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_search);
		searchkey = getIntent().getStringExtra("searchkey");
		scenicspotsList = (XListView) findViewById(R.id.search_list);
		scenicspotsList.setPullLoadEnable(true);// 上拉加载可用
		scenicspotsList.setPullRefreshEnable(false);// 下拉刷新不可用
		scenicspotsList.setXListViewListener(this);
	}

	// 获取购物搜索数据
	protected void getScenicShoppingData() {
		// Only the first page shows a blocking dialog; later pages use the list's load-more
		// footer.
		if(pager==1){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					items = UtilJsonStatic.getShoppingSearchData(searchkey,pager);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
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
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length()>0){
					if(searchen.getVisibility()!=View.VISIBLE){
						searchen.setVisibility(View.VISIBLE);
					}
					if(searchdel.getVisibility()!=View.VISIBLE){
						searchdel.setVisibility(View.VISIBLE);
					}
				}else{
					if(searchen.getVisibility()!=View.GONE){
						searchen.setVisibility(View.GONE);
					}
					if(searchdel.getVisibility()!=View.GONE){
						searchdel.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchen.setVisibility(View.VISIBLE);
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {
			
			@Override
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
			
			@Override
			public void onClick(View v) {
				// A non-empty keyword restarts paging from page 1; an empty one only shows a
				// prompt.
				searchkey=searchtext.getText().toString().trim();
				if(!searchkey.equals("")){
					pager=1;
					loadData();
				}else{
					UtilToast.showCustom(getApplicationContext(), "请输入关键词搜索");
				}
				
			}
		});
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent=new Intent(SceShoppingSearchActivity.this, SceShoppingDetailActivity.class);
				// List positions run one ahead of itemadapter indices, so position 1 maps to item
				// 0. The item's image path, name and bid flag go into MyApp fields for the detail
				// screen, and its id goes into the intent.
				MyApp.shareimagepath=itemadapter.get(position-1).getImagepath();
				// Keeps the part from the last "/" on; e.g. "a/b/c.jpg" becomes "/c.jpg". A path
				// with no "/" stays whole, since lastIndexOf gives -1 and max lifts it to 0.
				MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename=itemadapter.get(position-1).getName();
				intent.putExtra("id", itemadapter.get(position-1).getId());
				if(TextUtils.isEmpty(itemadapter.get(position-1).getBid())){
					MyApp.bid=false;
					
				}else{
					MyApp.bid=true;
				}
				startActivity(intent);
			}
		});
	}

	@Override
	protected void loadData() {
		getScenicShoppingData();
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		getScenicShoppingData();
	}


}
