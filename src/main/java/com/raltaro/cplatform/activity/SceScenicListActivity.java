/*
 * Shows a paged list of scenic spots that can be narrowed by category, area and sort order, each
 * picked from its own full-screen drop-down popup. Every list fetch goes through
 * getScenicSpotsData, which runs on the thread pool and tags the fetch with a sequence number. The
 * handler drops any result whose number is no longer the latest, then either rebuilds the list for
 * page one or appends a later page. The filter fields clas, area and sort and the next page number
 * in pager are shared state: a filter change resets pager to 1 before fetching, and each non-empty
 * result advances it. The area choices come from the global MyApp.weatherArea and are loaded in
 * the background when absent, with message 10 reporting the result.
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
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.adapter.ScenicListAdapter;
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
 * Implements the list's pull listener so that onLoadMore can fetch the next page; onRefresh stays
 * empty because pull-to-refresh is turned off in loadAndFindView.
 */
public class SceScenicListActivity extends BaseAppActivity implements
		IXListViewListener {
	private PopupWindow popclass, poparea, popsort;
	private ListView popclasslist, poparealist;
	private XListView scenicspotsList;
	private ScenicListAdapter scenicSpotsAdapter;
	private ScenicAreaAdapter classAdapter, areaAdapter;
	private RelativeLayout scenicClass, scenicArea, scenicSort;
	private TextView  textclass, textarea,
			textsort;
	/**
	 * Ids of the chosen category and area sent with each fetch; "0" matches what loadData sends
	 * for the first page.
	 */
	private String clas = "0", area = "0";
	/**
	 * pager is the page to request next, starting at 1; intclass and intarea are the selected
	 * popup rows; sort is the chosen sort code (0, 2, 3, 4, 5 or 6).
	 */
	private int pager = 1,  intclass, sort, intarea;
	/** Number of the latest list fetch; results of older fetches are dropped. */
	private int requestSeq;
	private Intent intent;
	/**
	 * items holds only the latest page, while itemadapter gathers every page shown and backs
	 * scenicSpotsAdapter, so itemadapter is cleared and refilled rather than replaced.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	private RadioButton moren, distanse, hot, start, pricejian, priceadd;
	private Drawable drawableon;
	/**
	 * Stays null until the first list result is applied; the category and sort popups will not
	 * open before then.
	 */
	private DataList dataall;
	private List<WeatherAreaArea> classpopdata;
	private String searchkey;

	/** 初始化布局 */
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_basescenic);
		scenicClass = (RelativeLayout) findViewById(R.id.scenic_class);
		textclass = (TextView) findViewById(R.id.class_text);
		textarea = (TextView) findViewById(R.id.area_text);
		textsort = (TextView) findViewById(R.id.sort_text);
		textclass.setText("景点分类");
		scenicArea = (RelativeLayout) findViewById(R.id.scenic_area);
		scenicSort = (RelativeLayout) findViewById(R.id.scenic_sort);
		scenicspotsList = (XListView) findViewById(R.id.scenicspots_list);
		// 设置加载和刷新是否开启
		scenicspotsList.setPullLoadEnable(true);
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setSelector(R.drawable.item_selector);
		scenicspotsList.setXListViewListener(this);
		// The popups and their list views are created once here; setListener and the handler use
		// these fields, so this must run before either.
		initClassPop();
		initAreaPop();
		initSortPop();
	}

	private void initClassPop() {
		View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
		popclass = new PopupWindow(popclassview,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popclass.setOutsideTouchable(false);
		popclass.setBackgroundDrawable(new BitmapDrawable());
		popclasslist = (ListView) popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				popclass.dismiss();
				// Picking the row that is already selected only closes the popup. Picking another
				// row resets paging and refetches; for example, row 2 with intclass 0 sets clas to
				// row 2's id and requests page "1".
				if (intclass != position) {
					intclass = position;
					pager = 1;
					// classpopdata comes from the most recent applied list result, the same list
					// the class adapter was built from.
					clas = classpopdata.get(position).getId();
					textclass.setText(classpopdata.get(position).getName());
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
	}

	/** 地区筛选 */
	private void initAreaPop() {
		View poparealview = MyApp.inflater.inflate(R.layout.poparea, null);
		poparea = new PopupWindow(poparealview,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist = (ListView) poparealview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				poparea.dismiss();
				if (intarea != position) {
					intarea = position;
					pager = 1;
					// The index matches the adapter because areaAdapter is built from this same
					// global list.
					area = MyApp.weatherArea.getAreaAreas().get(position)
							.getId();
					textarea.setText(MyApp.weatherArea.getAreaAreas()
							.get(position).getName());
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
		// If areas are already loaded, the adapter is built now; otherwise they are fetched in the
		// background and message 10 builds it. A failure here is only printed, which leaves
		// areaAdapter null so that tapping the area button fetches again.
		if (MyApp.weatherArea.getAreaAreas().size() > 0) {
			areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea
					.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		} else {
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						MyApp.weatherArea = UtilJsonStatic.getIndexImage2(
								MyApp.checkcityid, MyApp.checkcity);
						handler.sendEmptyMessage(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**排序*/
	private void initSortPop() {
		// Check mark drawn to the right of the selected sort option by changesort.
		drawableon = getResources().getDrawable(R.drawable.cho);
		View popsortview = MyApp.inflater.inflate(R.layout.popsort, null);
		popsort = new PopupWindow(popsortview,
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);//智能排序
		moren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popsort.dismiss();
				// Same pattern as the category popup: choosing the current code does nothing, and
				// any other code resets paging, moves the check mark and refetches.
				if (sort != 0) {
					pager = 1;
					sort = 0;
					textsort.setText("智能排序");
					changesort(sort);
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
		distanse = (RadioButton) popsortview.findViewById(R.id.sortdistanse);//距离排序
		distanse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popsort.dismiss();
				if (sort != 2) {
					pager = 1;
					sort = 2;
					textsort.setText("距离排序");
					changesort(sort);
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
		hot = (RadioButton) popsortview.findViewById(R.id.sorthot);//热度排序
		hot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popsort.dismiss();
				if (sort != 4) {
					pager = 1;
					sort = 4;
					textsort.setText("热度排序");
					changesort(sort);
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
		// The letter-order option and sortletterview are hidden, while both price options below
		// are made visible.
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		start = (RadioButton) popsortview.findViewById(R.id.sortstart);//等级排序
		start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popsort.dismiss();
				if (sort != 3) {
					pager = 1;
					sort = 3;
					textsort.setText("等级排序");
					changesort(sort);
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
		pricejian = (RadioButton) popsortview.findViewById(R.id.sortpricejian);//价格由高到低
		pricejian.setVisibility(View.VISIBLE);
		popsortview.findViewById(R.id.sortpricejianview).setVisibility(
				View.VISIBLE);
		pricejian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popsort.dismiss();
				if (sort != 5) {
					pager = 1;
					sort = 5;
					textsort.setText("价格由高到低");
					changesort(sort);
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
		priceadd = (RadioButton) popsortview.findViewById(R.id.sortpriceadd);//价格低到高
		priceadd.setVisibility(View.VISIBLE);
		popsortview.findViewById(R.id.sortpriceaddview).setVisibility(
				View.VISIBLE);
		priceadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popsort.dismiss();
				if (sort != 6) {
					pager = 1;
					sort = 6;
					textsort.setText("价格由低到高");
					changesort(sort);
					getScenicSpotsData(clas, area, sort + "", pager + "");
				}
			}
		});
	}

	/**
	 * Clears the mark from all six options, then marks the one matching type; for example, type 4
	 * marks only hot, and a code with no option leaves all cleared.
	 */
	private void changesort(int type) {
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		start.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		pricejian
				.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		priceadd
				.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (type == 0) {
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		} else if (type == 2) {
			distanse.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		} else if (type == 3) {
			start.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		} else if (type == 4) {
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon,
					null);
		} else if (type == 5) {
			pricejian.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		} else if (type == 6) {
			priceadd.setCompoundDrawablesWithIntrinsicBounds(null, null,
					drawableon, null);
		}
	}

	/** 初始化标题 */
	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("景区景点");
		titleright.setVisibility(View.INVISIBLE);

		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text that is only whitespace counts as empty, so the search and clear buttons
				// appear only for real input; the visibility checks skip redundant updates on each
				// keystroke.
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
		searchtext.setHint("请输入景点名称或关键字搜索");
		searchdel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Setting empty text also fires onTextChanged, which hides the buttons; the
				// explicit hides below repeat that.
				searchtext.setText("");
				searchtext.setHint("请输入景点名称或关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Left empty because list results reach the screen through the handler instead.
	 */
	@Override
	protected void bindData2View(Object msgObj) {
	}

	/** 绑监听器 */
	@Override
	protected void setListener() {
		scenicArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no area list yet, a tap fetches it under a progress dialog instead of
				// opening the popup. Message 10 or 11 closes the dialog, and the user must tap
				// again to open the popup.
				if (MyApp.weatherArea == null || areaAdapter == null) {
					UtilDialog.showProgressDialog(SceScenicListActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								MyApp.weatherArea = UtilJsonStatic
										.getIndexImage2(MyApp.checkcityid,
												MyApp.checkcity);
								handler.sendEmptyMessage(10);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(11);
							}
						}
					});
				} else {
					if (poparea.isShowing()) {
						poparea.dismiss();
					} else {
						// Passes the selected row to the adapter before the popup is shown.
						areaAdapter.setI(intarea);
						poparea.showAsDropDown(v);
					}
				}
			}
		});
		scenicSort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only opens once a list result has been applied, since the sort choice drives
				// refetches of that list.
				if (dataall != null) {
					if (popsort.isShowing()) {
						popsort.dismiss();
					} else {
						popsort.showAsDropDown(v);
					}
				}
			}
		});
		scenicClass.setOnClickListener(new OnClickListener() {// 类别
			@Override
			public void onClick(View v) {
				if (dataall != null) {
					if (popclass.isShowing()) {
						popclass.dismiss();
					} else {
						// classAdapter is non-null here because the first applied list result
						// always has pager 1, which is when the adapter is built.
						classAdapter.setI(intclass);
						popclass.showAsDropDown(v);
					}
				}
			}
		});

		scenicspotsList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				intent = new Intent(SceScenicListActivity.this,
						SceScenicDetailActivity.class);
				intent.putExtra("type", 1);
				// The tapped row maps to itemadapter index position - 1.
				MyApp.shareimagepath = itemadapter.get(position - 1)
						.getImagepath();
				// Keeps the part from the last "/" onward; "a/b/c.jpg" becomes "/c.jpg", and a
				// path with no slash stays whole because Math.max turns -1 into 0.
				MyApp.shareimagepath = MyApp.shareimagepath
						.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename = itemadapter.get(position - 1).getName();
				// The global bid flag is true only for a non-null, non-empty bid on the tapped
				// spot.
				if(itemadapter.get(position - 1).getBid()!=null&&!itemadapter.get(position - 1).getBid().isEmpty()){
					MyApp.bid = true;
				} else {
					MyApp.bid = false;
				}
				intent.putExtra("idx", itemadapter.get(position - 1)
						.getCtripID());
				intent.putExtra("id", itemadapter.get(position - 1).getId());
				intent.putExtra("name", itemadapter.get(position - 1).getName());
				intent.putExtra("km", itemadapter.get(position - 1)
						.getDistance());
				startActivity(intent);
			}
		});
		searchen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchkey = searchtext.getText().toString().trim();
				// A blank or whitespace-only key shows a toast instead of opening the search
				// screen.
				if (searchkey.equals("")) {
					UtilToast.showCustom(getApplicationContext(), "请输入景区名称");
				} else {
					intent = new Intent(SceScenicListActivity.this,
							SceScenicSearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}
			}
		});
	}

	/** 加载数据 */
	@Override
	protected void loadData() {
		// First page with every filter at "0", which matches the initial field values, so the
		// handler's pager == 1 branch applies.
		getScenicSpotsData("0", "0", "0", "1");
	}

	/** 獲取景點數據 */
	private void getScenicSpotsData(final String clas, final String area,
			final String sort, final String pager) {
		// The progress dialog is shown only for page 1; later pages rely on the list's load-more
		// state, which the handler ends with stopLoadMore.
		if (pager.equals("1")) {
			UtilDialog.showProgressDialog(SceScenicListActivity.this);
		}
		// Two quick filter changes give, say, seq 5 and 6; once 6 is issued, the handler discards
		// the result tagged 5 even if it arrives last.
		final int seq = ++requestSeq;
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// The result is handed to handler in message 30, which stores it in dataall,
					// items and classpopdata.
					DataList data = UtilJsonStatic.getScenicData(clas, area, sort,
							pager);
					// arg1 carries the sequence number so the handler can compare it with
					// requestSeq.
					handler.obtainMessage(30, seq, 0, data).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(31, seq, 0).sendToTarget();
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A superseded result ends any load-more state but leaves the progress dialog open for
			// the newer fetch to close.
			if ((msg.what == 30 || msg.what == 31) && msg.arg1 != requestSeq) {
				scenicspotsList.stopLoadMore();
				return;
			}
			// Every message code except a superseded list result closes the progress dialog,
			// including failure 31 and the area load 10.
			UtilDialog.closeProgressDialog();
			// Message 11 has no case, so closing the dialog above is its only effect.
			switch (msg.what) {
			// Area results carry no sequence number and are always applied.
			case 10:
				areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea
						.getAreaAreas());
				poparealist.setAdapter(areaAdapter);
				poparealist.setSelection(0);
				break;
			case 30:
				dataall = (DataList) msg.obj;
				items = dataall.getDatalist();
				classpopdata = dataall.getClasstype();
				// Tests the field pager, not the page that was requested. Filter changes reset it
				// to 1 before fetching, and the sequence check ensures the applied result is from
				// that fetch.
				if (pager == 1) {
					classAdapter = new ScenicAreaAdapter(classpopdata);//获取景区分类
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter = new ScenicListAdapter(itemadapter,
								SceScenicListActivity.this);
						scenicspotsList.setAdapter(scenicSpotsAdapter);
						// pager becomes 2, so the next onLoadMore asks for page "2".
						pager++;
						scenicspotsList.setPullLoadEnable(true);
						// A page with fewer than 20 rows is treated as the last one. A page of
						// exactly 20 keeps load-more on, and if the next page is empty the user
						// sees the no-more toast.
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						// itemadapter was already cleared, so notifying blanks the previous
						// results; before any adapter exists there is nothing to clear.
						if (scenicSpotsAdapter != null) {
							scenicSpotsAdapter.notifyDataSetChanged();
							scenicspotsList.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getApplicationContext(), "暂无数据！");
					}
				} else {
					// Later pages are appended to the shared itemadapter, and pager moves on only
					// when rows arrived.
					if (items.size() > 0) {
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager++;
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					} else {
						scenicspotsList.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(),
								"暂无更多数据！");
					}
					// Ends the load-more state whether or not the page had rows.
					scenicspotsList.stopLoadMore();
				}
				break;
			// pager is left unchanged, so the next load-more retries the same page.
			case 31:
				UtilToast.showCustom(getApplicationContext(), "获取景区数据失败");
				scenicspotsList.stopLoadMore();
				break;
			}
		}
	};

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// Reuses the current filters, and pager already holds the next page number after each
		// successful page.
		getScenicSpotsData(clas, area, sort + "", pager + "");
	}

	@Override
	protected void onResume() {
		// StatService onResume and onPause are called as a pair so the stats library can record
		// visits to this screen.
		StatService.onResume(SceScenicListActivity.this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(SceScenicListActivity.this);
		super.onPause();
	}
	
}
