/*
 * Shows a paged list of consultation-station entries for one category, either the normal list or
 * keyword search results, and opens a category-specific detail screen when a row is tapped.
 * getData or searchData fetches one page on the thread pool and posts it to handler, which appends
 * it to beansall and advances pager; onLoadMore picks between the two fetches by getdata. A
 * generation counter is raised on every search or clear, and each request is tagged with it so
 * that replies belonging to an earlier list are dropped. The type extra fixes the title,
 * MyApp.zxzordertype and the detail screen.
 */
package com.raltaro.cplatform.zixunzhan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.adapter.ZiXunListTwoAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunListBean;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ZiXunListActivity extends BaseAppActivity implements XListView.IXListViewListener {
	private int getdata = 1;// 1为普通列表，否则为搜索结果
	private int type;// 1景区景点2餐饮美食3演出节庆4酒店住宿5旅游购物6休闲娱乐
	private int pager = 1;// 默认为第一页
	private int generation = 0;// 每次切换列表或搜索时递增，旧请求的结果将被忽略
	private String id;
	private String title = "";
	private ImageView titleleft;// 左边的图片
	private TextView titletext;// 标题信息
	private TextView titleright;// 右边的按钮
	private TextView searchen;
	private EditText searchtext;
	private TextView searchdel;
	private String key;
	private Intent intent;
	private XListView listview;
	private ZiXunListTwoAdapter adapter;
	private TextView nodata;
	/**
	 * Accumulates every page loaded so far and backs the adapter, while beans holds only the most
	 * recent page.
	 */
	private List<ZiXunListBean> beansall = new ArrayList<ZiXunListBean>();
	private List<ZiXunListBean> beans = new ArrayList<ZiXunListBean>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Stale replies are discarded: if a page-2 request tagged 0 is in flight when search
			// raises generation to 1, its message arrives with arg1 0 and is ignored.
			if (msg.arg1 != generation) {
				return;
			}
			// The progress dialog is only shown for page 1 in getData and searchData, so it is
			// only closed then, including on failure.
			if (pager == 1) {
				// 关闭进度对话框
				UtilDialog.closeProgressDialog();
			}
			switch (msg.what) {
			case 1:
				beans = (List<ZiXunListBean>) msg.obj;
				// The first page builds a fresh adapter over beansall; later pages mutate the same
				// list and only notify.
				if (pager == 1) {// 加载首页
					beansall.clear();
					if (beans.size() > 0) {
						beansall.addAll(beans);
						adapter = new ZiXunListTwoAdapter(beansall, type);
						listview.setAdapter(adapter);
						listview.setPullLoadEnable(true);
						nodata.setVisibility(View.GONE);
						pager++;
						// A page of fewer than 20 rows is taken as the last one, so 12 rows still
						// advances pager to 2 but disables pull-up loading and shows the nodata
						// view as an end marker.
						if (beans.size() < 20) {
							listview.setPullLoadEnable(false);
							nodata.setVisibility(View.VISIBLE);
						}
					} else {
						listview.setPullLoadEnable(false);
						nodata.setVisibility(View.VISIBLE);
						// Only an empty first page changes the nodata text.
						nodata.setText("未找到相关结果");
					}
				} else {// 加载二页及以上
					if (beans.size() > 0) {
						beansall.addAll(beans);
						adapter.notifyDataSetChanged();
						pager++;
						if (beans.size() < 20) {
							listview.setPullLoadEnable(false);
							nodata.setVisibility(View.VISIBLE);
						}
					} else {
						listview.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(), "暂无更多数据！");
						nodata.setVisibility(View.VISIBLE);
					}
					// Ends the footer loading state that the pull-up started; first-page loads
					// never reach this.
					listview.stopLoadMore();
				}
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "获取数据失败！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.ac_zxz_data_list);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// 接收上个页面传来的数据
		id = getIntent().getStringExtra("id");
		// Defaults to 1; a value outside 1 to 6 leaves the title empty and MyApp.zxzordertype
		// unchanged.
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			title = "咨询站-景区景点";
			MyApp.zxzordertype = "TIC";
		}
		if (type == 2) {
			title = "咨询站-餐饮美食";
			MyApp.zxzordertype = "DISH";
		}
		if (type == 3) {
			title = "咨询站-演出节庆";
			MyApp.zxzordertype = "ACT";
		}
		if (type == 4) {
			title = "咨询站-酒店住宿";
			MyApp.zxzordertype = "H";
		}
		if (type == 5) {
			title = "咨询站-旅游购物";
			MyApp.zxzordertype = "BUY";
		}
		if (type == 6) {
			title = "咨询站-休闲娱乐";
			MyApp.zxzordertype = "ENT";
		}
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		searchen = (TextView) findViewById(R.id.searching_two);
		searchtext = (EditText) findViewById(R.id.searchstring_two);
		searchdel = (TextView) findViewById(R.id.searchdel_two);
		listview = (XListView) findViewById(R.id.zxz_data_list);
		listview.setSelector(R.drawable.item_selector);
		nodata = (TextView) findViewById(R.id.nodata);
	}

	@Override
	protected void handlerTitle() {
		// 标题栏设置
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleright.setVisibility(View.INVISIBLE);
		titletext.setText(title);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimmed text decides visibility, so whitespace-only input hides both the search
				// and clear buttons.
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void setListener() {
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		// Only pull-up paging is used, which is why onRefresh is empty.
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				if (type == 1) {
					intent = new Intent(getApplicationContext(), ZiXunDetailScenicActivity.class);
					MyApp.zxzordertype = "TIC";
				}
				if (type == 2) {
					intent = new Intent(getApplicationContext(), ZiXunDetailFoodActivity.class);
					MyApp.zxzordertype = "DISH";
				}
				if (type == 3) {
					intent = new Intent(getApplicationContext(), ZiXunDetailYanChuActivity.class);
					MyApp.zxzordertype = "ACT";
				}
				if (type == 4) {
					intent = new Intent(getApplicationContext(), ZiXunDetailHotelActivity.class);
					MyApp.zxzordertype = "H";
				}
				if (type == 5) {
					intent = new Intent(getApplicationContext(), ZiXunDetailShoppingActivity.class);
					MyApp.zxzordertype = "BUY";
				}
				if (type == 6) {
					intent = new Intent(getApplicationContext(), ZiXunDetailLeisureActivity.class);
					MyApp.zxzordertype = "ENT";
				}
				// Row positions are shifted down by one before indexing beansall, so position 1
				// reads the first bean.
				intent.putExtra("id", beansall.get(position - 1).getId());
				intent.putExtra("name", beansall.get(position - 1).getName());
				intent.putExtra("km", beansall.get(position - 1).getDistance());
				MyApp.shareimagepath = beansall.get(position - 1).getImage();
				if(!TextUtils.isEmpty(MyApp.shareimagepath)){
					// Keeps the text from the last slash on, slash included: "a/b/c.jpg" becomes
					// "/c.jpg", and a path with no slash stays whole because Math.max lifts -1 to
					// 0.
					MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				}
				MyApp.sharename = beansall.get(position - 1).getName();
				startActivity(intent);
			}
		});
		searchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 点击搜索
				key = searchtext.getText().toString().trim();
				if (TextUtils.isEmpty(key)) {
					UtilToast.showCustom(getApplicationContext(), "请输入搜索关键词");
				} else {
					// Resetting pager to 1 makes the fetch show the dialog and the handler rebuild
					// the adapter; clearing beansall and notifying empties the visible rows before
					// the reply arrives.
					getdata = 2;
					pager = 1;
					generation++;
					beansall.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					searchData();
				}
			}
		});
		searchdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Emptying the text also hides the search and clear buttons through the text
				// watcher, then the normal list is reloaded from page 1.
				searchtext.setText("");
				getdata = 1;
				pager = 1;
				generation++;
				beansall.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getData();
			}
		});
	}

	@Override
	protected void loadData() {
		getData();
	}

	private void getData() {
		if (pager == 1) {
			// 显示进度对话框
			UtilDialog.showProgressDialog(this);
		}
		// Page and generation are copied at dispatch, so the worker and its reply stay tied to
		// this request even if pager or generation change before it runs.
		final int page = pager;
		final int gen = generation;
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// The returned list is sent with message 1 and becomes beans on the main
					// thread.
					List<ZiXunListBean> list = UtilJsonStatic.getZiXunTwoListData(type, page, id);
					// The reply carries the generation in arg1 so the handler can compare it with
					// the current value.
					handler.obtainMessage(1, gen, 0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// A failure sends message 2 with the same tag; the handler only shows a toast
					// for it.
					handler.obtainMessage(2, gen, 0).sendToTarget();
				}
			}
		});
	}

	private void searchData() {
		if (pager == 1) {
			// 显示进度对话框
			UtilDialog.showProgressDialog(this);
		}
		final int page = pager;
		final int gen = generation;
		// The keyword is fixed at dispatch, so the request keeps using it even if key is
		// reassigned later.
		final String searchKey = key;
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					List<ZiXunListBean> list = UtilJsonStatic.getZiXunTwoListSearchData(searchKey, type, page, id);
					handler.obtainMessage(1, gen, 0, list).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(2, gen, 0).sendToTarget();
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
		// getdata is set to 2 by a search and back to 1 by clear, so paging continues whichever
		// list is showing.
		if (getdata == 1) {
			getData();
		} else {
			searchData();
		}
	}
}
