/*
 * Shows a paged list of public facilities that the user can filter and sort. Three drop-down
 * popups choose a category id (clas), an area id (area) and a sort code (sort), and any change
 * resets pager to 1 and calls getScenicPublicData. That method fetches on a ThreadPoolManager
 * worker and stores the result in the shared fields dataall, classpopdata and items. It then posts
 * message 30 or 31 to handler, which on the main thread either rebuilds itemadapter (page 1) or
 * appends to it (later pages), and then advances pager. Pulling up the XListView calls onLoadMore
 * with the current filters and page.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.PublicAdapter;
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.DataList;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;
import com.raltaro.cplatform.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度MTJ已使用
 * 便民设施列表
 */
public class ScePublicListActivity extends BaseAppActivity implements
		IXListViewListener {

	// 搜索
	private String searchkey;
	// 页码
	private int pager = 1;
	// 景点列表
	private XListView scenicspotsList;
	// 景点列表数据
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	/**
	 * Backing list handed to publicadapter; handler clears it on page 1 and appends each page's
	 * items, so one adapter instance is reused across filter changes.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	private PublicAdapter publicadapter;
	// 列表分类
	private RelativeLayout scenicClass;
	private TextView textclass;
	private PopupWindow popclass;
	private ListView popclasslist;
	private ScenicAreaAdapter classAdapter;
	/**
	 * intclass is the popup row of the current category; a tap on that same row sends no request,
	 * and since it starts at 0, tapping row 0 before any change does nothing.
	 */
	private String clas = "0";
	private int intclass = 0;

	// 区域排序
	private RelativeLayout scenicArea;
	private TextView textarea;
	private PopupWindow poparea;
	private ListView poparealist;
	private ScenicAreaAdapter areaAdapter;
	/**
	 * Same pairing as clas/intclass, but rows come from MyApp.weatherArea.getAreaAreas().
	 */
	private String area = "0";
	private int intarea = 0;

	// 智能排序
	private RelativeLayout scenicSort;
	private TextView textsort;
	private PopupWindow popsort;
	private RadioButton hot, moren, distanse;
	private Drawable drawableon;
	/**
	 * Sort code sent as a string: 0 from the moren button, 1 from distanse, 2 from hot.
	 */
	private int sort = 0;

	// pop分类数据
	private List<WeatherAreaArea> classpopdata;
	private DataList dataall;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_basescenic);
		// 列表分类
		scenicClass = (RelativeLayout) findViewById(R.id.scenic_class);
		textclass = (TextView) findViewById(R.id.class_text);
		textclass.setText("设施分类");

		// 区域排序
		textarea = (TextView) findViewById(R.id.area_text);

		// 智能排序
		textsort = (TextView) findViewById(R.id.sort_text);

		// 区域
		scenicArea = (RelativeLayout) findViewById(R.id.scenic_area);
		// 排序
		scenicSort = (RelativeLayout) findViewById(R.id.scenic_sort);
		// 景点列表
		scenicspotsList = (XListView) findViewById(R.id.scenicspots_list);
		// Only pull-up loading is enabled, so onLoadMore is the only XListView callback that does
		// work and onRefresh stays empty.
		scenicspotsList.setPullLoadEnable(true);
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);

		// 初始化分类弹窗
		initClassPop();
		// 初始化区域弹窗
		initAreaPop();
		// 初始化智能排序弹窗
		initSortPop();
	}

	// 分类
	private void initClassPop() {
		View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
		popclass = new PopupWindow(popclassview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置点击外面是否监听，为true，点外面无影响
		popclass.setOutsideTouchable(false);
		// 加载图片和点击外面事件监听要setBackgroundDrawable
		popclass.setBackgroundDrawable(new BitmapDrawable());
		popclasslist = (ListView) popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popclass.dismiss();
				// A different row stores the new id and resets paging to 1, so handler rebuilds
				// the list rather than appending; classpopdata is the category list from the
				// latest response.
				if (intclass != position) {
					clas = classpopdata.get(position).getId();
					textclass.setText(classpopdata.get(position).getName());
					intclass = position;
					pager = 1;
					getScenicPublicData(clas, area, sort + "", pager + "");
				}
			}
		});
	}

	// 区域弹窗
	private void initAreaPop() {
		// 区域排序
		View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
		poparea = new PopupWindow(popareaview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置点击外面是否监听，为true，点外面无影响
		poparea.setOutsideTouchable(false);
		// 加载图片和点击外面事件监听要setBackgroundDrawable
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist = (ListView) popareaview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				poparea.dismiss();
				// Area ids and names are read from the app-wide MyApp.weatherArea list, the same
				// list areaAdapter shows.
				if (intarea != position) {
					area = MyApp.weatherArea.getAreaAreas().get(position)
							.getId();
					textarea.setText(MyApp.weatherArea.getAreaAreas()
							.get(position).getName());
					intarea = position;
					pager = 1;
					getScenicPublicData(clas, area, sort + "", pager + "");
				}
			}
		});
		// If the app-wide area list is already filled, the adapter is attached now. Otherwise the
		// list is fetched on a worker, checkcityid is updated from the response, and message 10
		// lets handler attach the adapter on the main thread. When the fetch throws, only the
		// stack trace is printed and the area popup gets no adapter.
		if (MyApp.weatherArea.getAreaAreas().size() > 0) {
			areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		} else {
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						MyApp.weatherArea = UtilJsonStatic.getIndexImage2(
								MyApp.checkcityid, MyApp.amapcity);
						MyApp.checkcityid = MyApp.weatherArea.getId();
						handler.sendEmptyMessage(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	private void initSortPop() {
		drawableon = getResources().getDrawable(R.drawable.cho);
		View popsortview = MyApp.inflater.inflate(R.layout.popsort, null);
		popsort = new PopupWindow(popsortview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		// 设置点击外面是否监听，为true，点外面无影响
		popsort.setOutsideTouchable(false);
		// 加载图片和点击外面事件监听要setBackgroundDrawable
		popsort.setBackgroundDrawable(new BitmapDrawable());
		// 首字母排序
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		// Of the sort options, only moren, distanse and hot stay visible; the other two options
		// and their companion views are hidden.
		popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
		// 智能排序
		moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popsort.dismiss();
				// Each sort button follows the same pattern: dismiss, and only if the code changes
				// set it, reset to page 1, update the label and check mark, and reload.
				if (sort != 0) {
					sort = 0;
					pager = 1;
					textsort.setText("智能排序");
					changesort(0);
					getScenicPublicData(clas, area, sort + "", pager + "");
				}
			}
		});
		distanse = (RadioButton) popsortview.findViewById(R.id.sortdistanse);
		distanse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if (sort != 1) {
					sort = 1;
					pager = 1;
					textsort.setText("距离排序");
					changesort(1);
					getScenicPublicData(clas, area, sort + "", pager + "");
				}
			}
		});
		hot = (RadioButton) popsortview.findViewById(R.id.sorthot);
		hot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if (sort != 2) {
					sort = 2;
					pager = 1;
					textsort.setText("热度排序");
					changesort(2);
					// 重新加载
					getScenicPublicData(clas, area, sort + "", pager + "");
				}
			}
		});
	}

	/**
	 * Clears the check-mark drawable from all three buttons, then puts drawableon at the right of
	 * the button matching i; any other i leaves none marked.
	 */
	private void changesort(int i) {
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (i == 0) {
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		} else if (i == 1) {
			distanse.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		} else if (i == 2) {
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon,
					null);
		}
	}

	/**
	 * The pager parameter shadows the field: the page-1 check here uses the requested page, while
	 * handler later tests the field. The progress dialog is shown only for page 1, and handler
	 * closes it for every message.
	 */
	protected void getScenicPublicData(final String classId,
			final String areaId, final String sort, final String pager) {
		if (pager.equals("1")) {
			UtilDialog.showProgressDialog(ScePublicListActivity.this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					dataall = UtilJsonStatic.getListData("scenicpublic", classId, areaId, sort, pager);
					// Replaced on every response, later pages included, but only a page-1 result
					// rebuilds the category popup adapter.
					classpopdata = dataall.getClasstype();
					items = dataall.getDatalist();

					// Results reach the UI only through handler, because views may be touched only
					// on the main thread.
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

		@Override
		public void handleMessage(Message msg) {
			// Runs for all three message codes, so the dialog also closes after the area fetch
			// (10) and after a failure (31).
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 10:
				areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
				poparealist.setAdapter(areaAdapter);
				poparealist.setSelection(0);
				break;
			case 30:
				// Page 1 after a filter change or first load. A new category adapter is built from
				// classpopdata and the list is rebuilt from scratch; the list adapter is created
				// on first data and only notified afterwards.
				if (pager == 1) {
					classAdapter = new ScenicAreaAdapter(classpopdata);
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						if (publicadapter == null) {
							publicadapter = new PublicAdapter(itemadapter,
									ScePublicListActivity.this);
							scenicspotsList.setAdapter(publicadapter);
						} else {
							publicadapter.notifyDataSetChanged();
						}
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						// A page shorter than 20 items is treated as the last. Example: page 1
						// returns 20, so pager becomes 2 and load-more stays on; page 2 returns 7,
						// which is appended, pager becomes 3, and load-more turns off.
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// An empty first page leaves itemadapter cleared, so an existing adapter
						// shows an empty list and paging stops; with no adapter yet, only the
						// toast appears.
						if (publicadapter != null) {
							publicadapter.notifyDataSetChanged();
							scenicspotsList.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getApplicationContext(), "暂无数据！");
					}
				} else {
					// A later page appends to the existing rows; an empty page just turns off
					// load-more and keeps what is shown.
					if (items.size() > 0) {
						itemadapter.addAll(items);
						publicadapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						scenicspotsList.setPullLoadEnable(false);
						UtilToast
								.showCustom(getApplicationContext(), "暂无更多数据！");
					}
				}
				// Ends the footer's loading state on both success paths; case 31 does the same and
				// leaves pager unchanged, so pulling again retries the same page.
				scenicspotsList.stopLoadMore();
				break;
			case 31:
				UtilToast.showCustom(getApplicationContext(), "获取数据失败");
				scenicspotsList.stopLoadMore();
				break;
			}

		}
	};

	@Override
	protected void handlerTitle() {
		// Title bar: back closes the screen, the right button is hidden, and the search box wiring
		// below follows.
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("便民设施");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search and clear buttons are visible only while the trimmed text is
				// non-empty; visibility is changed only when it differs.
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
		searchtext.setHint("请输入关键字搜索");
		searchdel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also hides both buttons directly.
				searchtext.setText("");
				searchtext.setHint("请输入关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void setListener() {
		scenicSort.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each header toggles its popup: a tap while it is showing closes it, otherwise it
				// opens below the tapped header.
				if (popsort.isShowing()) {
					popsort.dismiss();
				} else {
					popsort.showAsDropDown(v);
				}
			}
		});
		scenicArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (poparea.isShowing()) {
					poparea.dismiss();
				} else {
					// 区域数据可能尚未加载
					if (areaAdapter != null) {
						// Passes the selected row index to the adapter before showing; the null
						// check covers an area list that has not arrived yet.
						areaAdapter.setI(intarea);
					}
					poparea.showAsDropDown(v);
				}
			}
		});
		scenicClass.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popclass.isShowing()) {
					popclass.dismiss();
				} else {
					// 分类数据可能尚未加载
					if (classAdapter != null) {
						classAdapter.setI(intclass);
					}
					popclass.showAsDropDown(v);
				}
			}
		});
		searchen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A non-empty trimmed keyword opens ScePublicSearcheActivity with it under the
				// extra "searchkey"; an empty one only shows a toast and this list is not
				// filtered.
				searchkey = searchtext.getText().toString().trim();
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
				} else {
					Intent intent = new Intent(ScePublicListActivity.this,
							ScePublicSearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}

			}
		});

	}

	@Override
	protected void loadData() {
		// First page-1 request with every filter at "0", matching the defaults of clas, area and
		// sort; its response also fills the category popup.
		getScenicPublicData("0", "0", "0", "1");
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Requests the next page with the current filters; pager was already advanced by handler
		// after the last non-empty page.
		getScenicPublicData(clas, area, sort + "", pager + "");
	}

	@Override
	protected void onResume() {
		// Reports page resume and pause to the StatService analytics library alongside the normal
		// lifecycle calls.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
