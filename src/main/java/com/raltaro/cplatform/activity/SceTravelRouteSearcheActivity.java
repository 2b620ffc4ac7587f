/*
 * Shows a keyword search for travel routes as a paged grid inside a PullToRefreshView whose footer
 * pull requests the next page. loadData fetches page pager on the thread pool through
 * UtilJsonStatic.travelRouterSearch and sends handler message 30 on success or 31 on failure.
 * handleMessage merges the page into itemadapter, advances pager, enables or disables footer
 * loading, sets the footer view and ends any refresh still running. pager equal to 1 means a fresh
 * search that replaces the grid; higher values append. Tapping a cell sets the static MyApp.bid
 * flag from the route's bid, then opens SceTravelRouterActivity with the route id.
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
import android.widget.GridView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.TravelRouterAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.PullToRefreshView;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 线路结果
 * 
 */
public class SceTravelRouteSearcheActivity extends BaseAppActivity implements
		XListView.IXListViewListener, PullToRefreshView.OnFooterRefreshListener {
	/**
	 * Next page to request. A value of 1 marks a fresh search with a progress dialog and a
	 * replaced grid; the handler raises it only after a non-empty page.
	 */
	private int pager = 1;
	private String searchkey;
	// 搜索结果list
	private GridView scenicspotsList;
	private PullToRefreshView refreshViewLayout;
	/**
	 * Last page from the background task, read by the handler.
	 */
	private List<TravelTwoBean> items = new ArrayList<TravelTwoBean>();
	/**
	 * Every route loaded so far; both the adapter and the click handler use it.
	 */
	private List<TravelTwoBean> itemadapter = new ArrayList<TravelTwoBean>();
	private TravelRouterAdapter scenicSpotsAdapter;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_router_search);
		searchkey = this.getIntent().getStringExtra("searchkey");
		refreshViewLayout = (PullToRefreshView) this
				.findViewById(R.id.zxzgridreflushlayout);
		// Header pull is disabled; footer loading starts off and is enabled only once a full first
		// page arrives.
		refreshViewLayout.setEnablePullTorefresh(false);
		refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
		refreshViewLayout.setOnFooterRefreshListener(this);
		scenicspotsList = (GridView) findViewById(R.id.search_list);
	}

	@Override
	protected void handlerTitle() {
		// 构造自定义标题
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The trimmed text decides visibility, so input of only spaces hides both buttons.
				if (s.toString().trim().length() > 0) {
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
		searchen.setVisibility(View.VISIBLE);
		// setText fires the watcher, so an empty or missing key hides the search button shown on
		// the line before.
		searchtext.setText(searchkey);
		searchdel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
				// An empty keyword shows a prompt; otherwise pager goes back to 1 so the old
				// results are replaced.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入线路名称或关键字搜索");
				} else {
					pager = 1;
					loadData();
				}
			}
		});
		scenicspotsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(SceTravelRouteSearcheActivity.this,
						SceTravelRouterActivity.class);
				// The grid has no header row, so position indexes itemadapter directly.
				it.putExtra("id", itemadapter.get(position).getId());
				it.putExtra("type", "1");
				// The bid flag travels through the static field, not the intent: true for a
				// non-empty bid, false for null or empty.
				if (itemadapter.get(position).getBid() != null
						&& !itemadapter.get(position).getBid().isEmpty()) {
					MyApp.bid = true;
				} else {
					MyApp.bid = false;
				}
				startActivity(it);
			}
		});
	}

	@Override
	protected void loadData() {
		// Only a first page shows the blocking dialog; footer loads do not.
		if (pager == 1) {
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				items.clear();
				try {
					// The request runs off the main thread; the views change only when the handler
					// receives code 30 or 31.
					items = UtilJsonStatic
							.travelRouterSearch(pager, searchkey);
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

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 30:
				// Closed for every successful page, since closing is called whether or not a
				// dialog was shown.
				UtilDialog.closeProgressDialog();
				if (pager == 1) {
					// 进行adapter的更新
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						// The adapter is created once and wraps itemadapter itself, so later fresh
						// searches only need a notify after refilling that list.
						if (scenicSpotsAdapter == null) {
							scenicSpotsAdapter = new TravelRouterAdapter(
									itemadapter, SceTravelRouteSearcheActivity.this);
							scenicspotsList.setAdapter(scenicSpotsAdapter);
						} else {
							scenicSpotsAdapter.notifyDataSetChanged();
						}
						pager = pager + 1;
						refreshViewLayout.setEnablePullLoadMoreDataStatus(true);
						// Fewer than 20 rows means no further page: 20 rows leave footer loading
						// on, 12 rows turn it off and set footer view 2.
						if (items.size() < 20) {
							refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
							refreshViewLayout.setFooterView(2);
						}
					} else {
						// An empty first page clears the grid through the notify and sets footer
						// view 1, the only case that uses 1.
						if (scenicSpotsAdapter != null) {
							scenicSpotsAdapter.notifyDataSetChanged();
						}
						refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
						refreshViewLayout.setFooterView(1);
					}
				} else {
					// Later pages append and advance pager; an empty page stops further footer
					// loads.
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager = pager + 1;
						if (items.size() < 20) {
							refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
							refreshViewLayout.setFooterView(2);
						}
					} else {
						refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
						refreshViewLayout.setFooterView(2);
					}
				}
				
				
				// Completion is called only when the layout's header or footer state field equals
				// 4.
				if (refreshViewLayout.mHeaderState == 4) {
					refreshViewLayout.onHeaderRefreshComplete();
				}
				if (refreshViewLayout.mFooterState == 4) {
					refreshViewLayout.onFooterRefreshComplete();
				}
				break;
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "没有搜索结果");
				// On failure pager stays the same, so the next footer pull retries the same page.
				if (refreshViewLayout.mFooterState == 4) {
					refreshViewLayout.onFooterRefreshComplete();
				}
				break;
			}
		}
	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The XListView callback reaches the same loader as the footer pull below.
		loadData();
	}

	@Override
	protected void onResume() {
		// Reports the page to the statistics library, paired with the call in onPause.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer pull loads page pager, which the handler has already advanced past the last
		// page it received.
		loadData();
	}

}
