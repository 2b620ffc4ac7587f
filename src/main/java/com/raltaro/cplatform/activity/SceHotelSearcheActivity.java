/*
 * Shows paged hotel search results for a keyword passed in the intent or typed in the title search
 * box. loadData fetches the current page on a pool thread into items, then posts 30 on success or
 * 31 on error. handler, on the UI thread, replaces the list for page 1 or appends for later pages,
 * and advances pager after each non-empty page. A page with fewer than 20 results turns off
 * pull-up loading. Tapping a result opens SceHotelActivity with its id and name, and sets
 * MyApp.bid from whether the item's bid is non-empty.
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
import com.raltaro.cplatform.adapter.HotelListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 搜索
 */
public class SceHotelSearcheActivity extends BaseAppActivity implements
		XListView.IXListViewListener {

	/** 控件 */
	private XListView scenichotellist;

	
	/** 获取分页数据 */
	private int pager = 1;

	/** 下拉加载、刷新使用 集合对象 */
	private List<GeneralItem> items;
	/** 列表适配器对象 */
	private List<GeneralItem> itemadapter;

	/**
	 * Created on the first non-empty page 1, then reused for appended pages.
	 */
	private HotelListAdapter hotelListAdapter;
	
	/** 搜索关键字 */
	private String searchkey;
	
	@Override
	protected void loadAndFindView() {
		items = new ArrayList<GeneralItem>();
		itemadapter = new ArrayList<GeneralItem>();
		setContentView(R.layout.activity_search);

		//控件初始化
		scenichotellist = (XListView) findViewById(R.id.search_list);
		//设置上拉加载
		scenichotellist.setPullLoadEnable(true);
		//设置下拉刷新
		scenichotellist.setPullRefreshEnable(false);
		// Pull-up loading calls onLoadMore, which reloads with the current pager.
		scenichotellist.setXListViewListener(this);

		// This keyword seeds both the search box and the request.
		searchkey = getIntent().getStringExtra("searchkey");
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置抬头内容
		titletext.setText("搜索结果");
		titleright.setVisibility(View.INVISIBLE);
		// 搜索框
		searchtext.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The search and clear buttons are shown only while the box holds non-blank text.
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

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			public void afterTextChanged(Editable arg0) {
			}
		});

		// 搜索按钮
		searchen.setVisibility(View.VISIBLE);
		// 搜索框设置默认文字
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchtext.setText("");
				searchtext.setHint("请输入酒店名称或关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {
		// 搜索
		searchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchkey = searchtext.getText().toString().trim();
				// A blank keyword sends no request; any other keyword resets pager to 1 so the
				// results replace the list.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入酒店名称");
				} else {
					pager = 1;
					loadData();
				}
			}
		});
		
		scenichotellist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SceHotelSearcheActivity.this,
						SceHotelActivity.class);
				// List positions are one ahead of itemadapter indexes: position 1 is the first
				// hotel.
				intent.putExtra("id", itemadapter.get(position - 1).getId());
				intent.putExtra("name", itemadapter.get(position - 1).getName());
				if (itemadapter.get(position - 1).getBid() != null && !itemadapter.get(position - 1).getBid().isEmpty()) {
					MyApp.bid = true;
				} else {
					MyApp.bid = false;
				}
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void loadData() {
		// Only the first page shows the dialog, but handler closes it for every message.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				items.clear();
				try {
					// items is replaced by the returned page; handler reads it afterwards.
					items = UtilJsonStatic.getSearchData("hotelsearch3", searchkey, pager);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);// 运行出错
				}
			}
		});
	}
	
	@Override
	protected void bindData2View(Object msgObj) {
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 30:
				// On page 1, 20 results move pager to 2 and leave loading on, while 12 results
				// turn it off.
				if (pager == 1) {// 第一页
					itemadapter.clear();// 清空列表
					if (items.size() > 0) {
						itemadapter.addAll(items);
						hotelListAdapter = new HotelListAdapter(itemadapter,
								SceHotelSearcheActivity.this);
						scenichotellist.setAdapter(hotelListAdapter);
						pager++;
						// 不足一页时关闭上拉加载
						scenichotellist.setPullLoadEnable(true);
						if (items.size() < 20) {
							scenichotellist.setPullLoadEnable(false);
						}
					} else {
						// The list was just cleared, so an existing adapter is refreshed to show
						// it empty.
						if (hotelListAdapter != null) hotelListAdapter.notifyDataSetChanged();
						UtilToast.showCustom(getApplicationContext(), "无搜索结果,请重试输入关键字搜索");
						scenichotellist.setPullLoadEnable(false);
					}
				} else {// 加载更多
					if (items.size() > 0) {
						itemadapter.addAll(items);
						hotelListAdapter.notifyDataSetChanged();
						pager++;
						// 判断是否有新数据
						if (items.size() < 20) {
							scenichotellist.setPullLoadEnable(false);
						}
					} else {
						scenichotellist.setPullLoadEnable(false);
					}
					// Ends the footer's loading state that pull-up started, whether or not rows
					// arrived.
					scenichotellist.stopLoadMore();
				}
				break;
			case 31:
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				// Page 1 is never started from the footer, so only later pages stop it.
				if (pager != 1) scenichotellist.stopLoadMore();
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
	protected void onResume() {
		// Baidu mobile statistics need these paired resume/pause calls to track time spent on the
		// page.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
