/*
 * Shows a paged list of dining items that can be filtered by class and area and reordered by sort,
 * using three popup menus above an XListView. loadData and every filter change call
 * getScenicFoodData, which runs the request on the thread pool and posts message 30 (the result
 * plus a sequence number) or 31 (failure) to the handler. The handler then fills the adapters on
 * the main thread. pager, clas, area, sort, requestSeq and itemadapter are shared by the request
 * method, the handler and the click listeners. Tapping a row writes share details into MyApp
 * statics and opens the detail screen, and the search button opens the search screen.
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
import com.raltaro.cplatform.adapter.FoodListAdapter;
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
 * 餐饮美食列表页面
 */
public class SceFoodListActivity extends BaseAppActivity implements
		IXListViewListener {
	/**
	 * Next page to request. The handler raises it after each non-empty page, and every filter
	 * change resets it to 1 before requesting.
	 */
	private int pager = 1;// 当前页
	/**
	 * Rows from the latest response only; it is replaced on every accepted message 30.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();// 初始化数据
	/**
	 * Backing list of foodListAdapter. It is cleared on a page-1 response and appended to on later
	 * pages, and row clicks index it with position - 1.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	private XListView scenicspotsList;// 美食列表
	private FoodListAdapter foodListAdapter;// 适配器
	private RelativeLayout scenicClass,scenicArea, scenicSort;
	private PopupWindow popclass,poparea, popsort;// 条件弹出框
	private ListView popclasslist,poparealist;// 列表
	private TextView textclass,textarea,  textsort;// 标题栏文本
	private DataList dataall;
	private String searchkey;// 搜索关键字
	private Intent intent;
	/**
	 * clas is sent as the class id, while intclass is the chosen row in the class popup, used to
	 * skip re-selecting the same row and to mark it through setI.
	 */
	private String  clas="0";// 二级分类id
	private int intclass = 0;
	/**
	 * Value sent to the server: 0, 1 or 3 from the three sort buttons.
	 */
	private int sort = 0;// 排序依据
	private String area="0";// 区县id
	private int intarea = 0;
	private RadioButton moren,distanse,hot;
	private List<WeatherAreaArea> classpopdata;
	private ScenicAreaAdapter areaAdapter,classAdapter;
	private Drawable drawableon;
	/**
	 * Raised on each page-1 request and echoed back in msg.arg1. A response whose number differs
	 * is dropped, so after a class change (seq 2) and then an area change (seq 3), a late reply
	 * tagged 2 cannot replace the list.
	 */
	private int requestSeq = 0;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, dropped ones included, so the page-1 dialog always closes.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 10:
				// Message 10 follows a background load of MyApp.weatherArea, so the area adapter
				// is rebuilt from the new data.
				areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
				poparealist.setAdapter(areaAdapter);
				poparealist.setSelection(0);
				break;
			case 30:
				// Load-more requests reuse the current number, so only replies to an older filter
				// set fail this check.
				if (msg.arg1 != requestSeq) {
					scenicspotsList.stopLoadMore();
					break;
				}
				dataall = (DataList) msg.obj;
				classpopdata = dataall.getClasstype();
				items = dataall.getDatalist();
				// Class types arrive with each response, so the class popup is rebuilt only on the
				// first page.
				if (pager == 1) {
					classAdapter = new ScenicAreaAdapter(classpopdata);
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						foodListAdapter = new FoodListAdapter(itemadapter);
						scenicspotsList.setAdapter(foodListAdapter);
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						// 不足一页时没有更多数据
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// itemadapter was just cleared, so notifying an existing adapter removes
						// the old rows. With no adapter yet there is nothing to refresh.
						if (foodListAdapter != null) {
							foodListAdapter.notifyDataSetChanged();
							scenicspotsList.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getApplicationContext(), "暂无数据！");
					}
				} else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						foodListAdapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						scenicspotsList.setPullLoadEnable(false);
					}
					// Only later pages end the footer's loading state here, since page 1 shows the
					// dialog instead.
					scenicspotsList.stopLoadMore();
				}
				break;
			case 31:
				// Message 31 carries no sequence number, so any failed request shows this toast.
				UtilToast.showCustom(getApplicationContext(), "获取数据失败");
				scenicspotsList.stopLoadMore();
				break;
			}
		};
	};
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

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_basescenic);
		scenicClass = (RelativeLayout) findViewById(R.id.scenic_class);
		textclass = (TextView) findViewById(R.id.class_text);
		textarea = (TextView) findViewById(R.id.area_text);
		textsort = (TextView) findViewById(R.id.sort_text);
		textclass.setText("美食分类");
		scenicArea = (RelativeLayout) findViewById(R.id.scenic_area);
		scenicSort = (RelativeLayout) findViewById(R.id.scenic_sort);
		scenicspotsList = (XListView) findViewById(R.id.scenicspots_list);
		scenicspotsList.setSelector(R.drawable.item_selector);
		// Only pulling up to load more is enabled, which is why onRefresh is empty.
		scenicspotsList.setPullLoadEnable(true);
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);
		initClassPop();
		initAreaPop();
		initSortPop();
	}
	private void initClassPop() {
		View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
		popclass = new PopupWindow(popclassview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popclass.setOutsideTouchable(false);
		popclass.setBackgroundDrawable(new BitmapDrawable());
		popclasslist = (ListView) popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popclass.dismiss();
				// Choosing the row already selected only closes the popup.
				if (intclass != position) {
					// classpopdata comes from the latest page-1 response, the same list the class
					// adapter was built from.
					clas = classpopdata.get(position).getId();
					textclass.setText(classpopdata.get(position).getName());
					intclass = position;
					pager = 1;
					getScenicFoodData(clas,area,sort+"",pager+"");
				}
			}
		});
	}
	private void initAreaPop() {
		View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
		poparea = new PopupWindow(popareaview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist = (ListView) popareaview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				poparea.dismiss();
				if (intarea != position) {
					// position indexes the same MyApp.weatherArea list the area adapter shows.
					area = MyApp.weatherArea.getAreaAreas().get(position).getId();
					textarea.setText(MyApp.weatherArea.getAreaAreas().get(position).getName());
					intarea = position;
					pager = 1;
					getScenicFoodData(clas,area,sort+"",pager+"");
				}
			}
		});
		// If areas are already loaded, the popup is bound now. Otherwise a background fetch posts
		// message 10, and a failed fetch is only printed.
		if (MyApp.weatherArea.getAreaAreas().size() > 0) {
			areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		} else {
			ThreadPoolManager.getInstance().addTask(new Runnable() {// HTTP访问
						@Override
						public void run() {
							try {
								MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid, MyApp.amapcity);
								// The city id is replaced by the id of the returned area data.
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
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		// Hides the letter and start options, leaving the default, distance and hot choices.
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
		moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				// Each sort button acts only when it changes the value, then resets to page 1 so a
				// new sequence number starts.
				if (sort != 0) {
					sort = 0;
					pager = 1;
					textsort.setText("智能排序");
					changesort(0);
					getScenicFoodData(clas,area,sort+"",pager+"");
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
					getScenicFoodData(clas,area,sort+"",pager+"");
				}
			}
		});
		hot = (RadioButton) popsortview.findViewById(R.id.sorthot);
		hot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				// The hot button sends sort value 3 but passes index 2 to changesort, which
				// numbers the buttons 0 to 2.
				if (sort != 3) {
					sort = 3;
					pager = 1;
					textsort.setText("热度排序");
					changesort(2);
					getScenicFoodData(clas,area,sort+"",pager+"");
				}
			}
		});
	}
	/**
	 * Clears the right-hand drawable on all three buttons, then puts drawableon on the chosen one.
	 * Any index other than 0, 1 or 2 leaves none marked.
	 */
	private void changesort(int i) {// 点击后选中显示
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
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
	 * 按分类、区县、排序和页码请求美食列表数据
	 */
	protected void getScenicFoodData(final String classId, final String areaId, final String sort, final String pager) {
		// Only a first-page load shows the blocking dialog, because later pages use the list
		// footer. items and classpopdata are set by the handler from the result carried by
		// message 30.
		if (pager.equals("1")) {
		    UtilDialog.showProgressDialog(this);
		    // Only page-1 requests raise the number, so later pages share it with the filter set
		    // that started them.
		    requestSeq++;
		}
		// Captured before the task runs, so the reply carries the number current when it was
		// requested.
		final int seq = requestSeq;
		ThreadPoolManager.getInstance().addTask(new Runnable() {// 请求列表数据
					@Override
					public void run() {
						try {
							DataList data = UtilJsonStatic.getListData("foodall2",classId,areaId, sort, pager);
							// The sequence number travels in arg1 and the parsed DataList in obj.
							handler.obtainMessage(30, seq, 0, data).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from the request or parse becomes message 31.
							handler.sendEmptyMessage(31);
						}
					}
				});
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {// 返回
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		titletext.setText("餐饮美食");
		titleright.setVisibility(View.INVISIBLE);// 标题栏查询按钮
		searchtext.addTextChangedListener(new TextWatcher() {// 搜索框变化监听
			@Override
			public void onTextChanged(CharSequence str, int arg1, int arg2,
					int arg3) {
				// The search and clear buttons appear only while the trimmed text is non-empty.
				// The visibility checks avoid setting a value the view already has.
				if (str.toString().trim().length() > 0) {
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
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		searchtext.setHint("请输入店铺名称或关键字搜索");
		searchdel.setOnClickListener(new OnClickListener() {
			@Override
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
		scenicSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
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
				// With no area data loaded yet, a click starts the fetch instead of opening the
				// popup. Message 10 binds the adapter, and message 11 has no case in the handler,
				// so on failure only the dialog closes.
				if (MyApp.weatherArea==null) {
					UtilDialog.showProgressDialog(SceFoodListActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {// HTTP访问
								@Override
								public void run() {
									try {
										MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid, MyApp.amapcity);
										MyApp.checkcityid = MyApp.weatherArea.getId();
										handler.sendEmptyMessage(10);
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(11);
									}
								}
							});
				}else if (poparea.isShowing()) {
					poparea.dismiss();
				} else {
					if (areaAdapter != null)
						areaAdapter.setI(intarea);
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
					if (classAdapter != null)
						classAdapter.setI(intclass);
					popclass.showAsDropDown(v);
				}
			}
		});
		scenicspotsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SceFoodListActivity.this,SceFoodActivity.class);
				// The list position is one ahead of itemadapter, so 1 is subtracted for every
				// lookup.
				MyApp.shareimagepath = itemadapter.get(position -1).getImagepath();
				// Keeps the path from its last '/', e.g. "a/b/c.jpg" becomes "/c.jpg". With no
				// slash, Math.max(0, -1) is 0 and the whole path is kept.
				MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename = itemadapter.get(position - 1).getName();
				intent.putExtra("id",itemadapter.get(position - 1).getId());
				intent.putExtra("name",itemadapter.get(position - 1).getName());
				intent.putExtra("km",itemadapter.get(position - 1).getDistance());
				// MyApp.bid is true only when the row's bid is non-null and non-empty.
				if (itemadapter.get(position - 1).getBid() == null || itemadapter.get(position - 1).getBid().isEmpty())
					MyApp.bid = false;
				else
					MyApp.bid = true;
				startActivity(intent);
			}
		});
		searchen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				// A blank or all-space key shows a toast and does not open the search screen.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(),"请输入店铺名称或关键字搜索");
				} else {
					intent = new Intent(SceFoodListActivity.this,SceFoodSearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	@Override
	protected void loadData() {
		// Asks for page 1 with class, area and sort all "0", matching the initial field values.
		getScenicFoodData("0", "0","0", "1");
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Uses the current filters and pager, which the handler already moved past the last page
		// received.
		getScenicFoodData(clas, area,sort+"", pager+"");
	}
}
