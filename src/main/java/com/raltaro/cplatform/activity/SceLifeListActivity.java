/*
 * Shows a paged, filterable list of life-service entries with drop-down popups that set the class,
 * area and sort filters, plus a search box that opens SceLifeSearcheActivity. Any filter change
 * resets pager to 1 and calls getScenicPublicData, which fetches on a ThreadPoolManager task and
 * posts message 30 (data) or 31 (failure) tagged with a request sequence number. The handler drops
 * responses from older requests, then either rebuilds or appends to itemadapter and advances
 * pager. The area list comes from the shared MyApp.weatherArea; if it is empty it is fetched in
 * the background and bound when message 10 arrives.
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
import android.widget.AdapterView;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 生活服务列表
 * */
public class SceLifeListActivity extends BaseAppActivity implements XListView.IXListViewListener{
	//layout
	private RelativeLayout scenicClass,scenicArea,scenicSort;
	private TextView textclass,textarea,textsort;
	private XListView scenicspotsList;
	
	
	/**
	 * Next page number to request. It is reset to 1 by any filter change and incremented in the
	 * handler only after a non-empty page arrives, so load-more always asks for the page after the
	 * last one shown.
	 */
	private int pager = 1;
	/**
	 * Entries from the latest response only; replaced on each accepted response.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	/**
	 * The list handed to PublicAdapter. It is cleared and refilled in place, never reassigned, so
	 * the adapter keeps seeing the same list object.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	
	/**
	 * Class id sent to the server; "0" matches the class id loadData uses for the first request.
	 */
	private String clas = "0";
	/**
	 * Position last picked in the class popup, used to skip a refetch when the same row is tapped
	 * again.
	 */
	private int intclass = 0;
	
	private String area = "0";
	/**
	 * Position last picked in the area popup, compared the same way as intclass.
	 */
	private int intarea = 0;
	
	/**
	 * Sort code sent as a string: 0, 1 or 2, one per radio button in the sort popup.
	 */
	private int sort = 0;
	
	private RadioButton moren,distanse,hot;
	/**
	 * Marker drawn at the right of whichever sort button is selected.
	 */
	private Drawable drawableon;
	
	

	private Intent intent;
	private String searchkey;
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_basescenic);
		
		scenicClass = (RelativeLayout) findViewById(R.id.scenic_class);
		textclass = (TextView) findViewById(R.id.class_text);
		textclass.setText("服务分类");
		
		textarea = (TextView) findViewById(R.id.area_text);
		textsort = (TextView) findViewById(R.id.sort_text);
		
		scenicArea = (RelativeLayout) findViewById(R.id.scenic_area);
		scenicSort = (RelativeLayout) findViewById(R.id.scenic_sort);
		
		scenicspotsList = (XListView) findViewById(R.id.scenicspots_list);
		scenicspotsList.setPullLoadEnable(true);
		// Only paging at the bottom is used; onRefresh does nothing.
		scenicspotsList.setPullRefreshEnable(false);
		scenicspotsList.setXListViewListener(this);

		initClassPop();
		initAreaPop();
		initSortPop();
	}

	

	private PopupWindow popclass,poparea,popsort;
	private ListView popclasslist,poparealist;
	private List<WeatherAreaArea> classpopdata;
	
	private void initClassPop() {
		View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
		// -1 is MATCH_PARENT for both width and height; true makes the popup focusable.
		popclass = new PopupWindow(popclassview, -1, -1, true);
		popclass.setOutsideTouchable(false);
		popclass.setBackgroundDrawable(new BitmapDrawable());
		
		popclasslist = (ListView) popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				popclass.dismiss();
				// Tapping the current class only closes the popup. Otherwise the id and name are
				// read from classpopdata, the class list of the latest accepted response.
				if (intclass == position) {
				} else {
					clas = classpopdata.get(position).getId();
					textclass.setText(classpopdata.get(position).getName());
					intclass = position;
					// Resetting to 1 makes the handler treat the response as a fresh first page
					// and replace the list.
					pager = 1;
					getScenicPublicData(clas, area, sort+"", pager+"");
				}
			}
		});
	}
	
	private void initAreaPop() {
		View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
		poparea = new PopupWindow(popareaview, -1, -1, true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist = (ListView) popareaview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				poparea.dismiss();
				if (intarea == position) {
				} else {
					// Reads from the same MyApp.weatherArea list the area adapter displays, so the
					// position lines up.
					area = MyApp.weatherArea.getAreaAreas().get(position).getId();
					textarea.setText(MyApp.weatherArea.getAreaAreas().get(position).getName());
					intarea = position;
					pager = 1;
					getScenicPublicData(clas, area, sort+"", pager+"");
				}
			}
		});
		// The area adapter is bound right away if areas are already loaded. Otherwise the
		// background task stores the result in MyApp.weatherArea and MyApp.checkcityid, and
		// message 10 binds the adapter on the UI thread. On an exception only a stack trace is
		// printed and no message is sent.
		if (MyApp.weatherArea.getAreaAreas().size() > 0) {
			areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		}else {
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid,MyApp.amapcity);	
						MyApp.checkcityid = MyApp.weatherArea.getId();
						handler.sendEmptyMessage(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	private ScenicAreaAdapter areaAdapter;
	
	private void initSortPop() {
		drawableon = getResources().getDrawable(R.drawable.cho);
		View popsortview = MyApp.inflater.inflate(R.layout.popsort, null);
		popsort = new PopupWindow(popsortview, -1, -1, true);
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		
		// The letter and star sort options are hidden, leaving only the three buttons wired below.
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
		
		moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				// Re-selecting the active sort closes the popup without a new request.
				if (sort == 0) {
				}else {
					sort = 0;
					pager = 1;
					textsort.setText("智能排序");
					changesort(0);
					getScenicPublicData(clas, area, sort+"", pager+"");
				}
			}
		});
		
		distanse = (RadioButton) popsortview.findViewById(R.id.sortdistanse);
		distanse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if (sort == 1) {
				}else {
					sort = 1;
					pager = 1;
					textsort.setText("距离排序");
					changesort(1);
					getScenicPublicData(clas, area, sort+"", pager+"");
				}
			}
		});
		
		hot = (RadioButton) popsortview.findViewById(R.id.sorthot);
		hot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if (sort == 2) {
				}else {
					sort = 2;
					pager = 1;
					textsort.setText("热度排序");
					changesort(2);
					getScenicPublicData(clas, area, sort+"", pager+"");
				}
			}
		});
	}
	/**
	 * Clears the marker from all three buttons, then sets it on the chosen one. Any value outside
	 * 0–2 leaves no button marked.
	 */
	private void changesort(int i) {
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		
		if (i == 0) {
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if (i == 1) {
			distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if (i == 2) {
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}
	}

	private DataList dataall;
	/**
	 * Counter incremented per request. The response carries it back in arg1, so the handler can
	 * tell whether a reply is for the newest request.
	 */
	private int requestSeq = 0;
	protected void getScenicPublicData(final String classId, final String areaId,final String sort,final String pager) {
		// Example: picking an area sends seq 3, then picking a sort sends seq 4. If reply 3
		// arrives after reply 4, arg1 3 != 4 and it is discarded.
		final int seq = ++requestSeq;
		// The progress dialog appears only for first-page loads. Load-more relies on the list
		// footer instead.
		if (pager.equals("1")) {
			UtilDialog.showProgressDialog(SceLifeListActivity.this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					DataList data = UtilJsonStatic.getListData("lifelist",classId, areaId, sort, pager);
					// obtainMessage(what, arg1, arg2, obj): arg1 carries the sequence and obj the
					// parsed DataList.
					handler.obtainMessage(30, seq, 0, data).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.obtainMessage(31, seq, 0).sendToTarget();
				}
			}
		});
	}

	
	private PublicAdapter publicadapter;
	private ScenicAreaAdapter classAdapter;
	
	// 10: 区域数据已加载, 30: 列表数据已加载, 31: 获取失败
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed for every message, including stale ones and message 10.
			UtilDialog.closeProgressDialog();
			// Message 10 carries no sequence number, so it is exempt from the staleness check.
			if (msg.what != 10 && msg.arg1 != requestSeq) {
				// A response to an older request is dropped; only the latest request fills the list.
				scenicspotsList.stopLoadMore();
				return;
			}
			switch (msg.what) {
			case 30:
				dataall = (DataList) msg.obj;
				// The class list is replaced on every current response. Class positions chosen in
				// the popup index into this latest list.
				classpopdata = dataall.getClasstype();
				items = dataall.getDatalist();
				// The pager field is still 1 here only when the request was a first page, because
				// it is advanced only after a response is handled.
				if (pager == 1) {
					// The class adapter is rebuilt only for first pages, although classpopdata
					// itself is replaced on every accepted response.
					classAdapter = new ScenicAreaAdapter(classpopdata);
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if (items.size() > 0) {
						itemadapter.addAll(items);
						if (publicadapter == null) {
							publicadapter = new PublicAdapter(itemadapter, SceLifeListActivity.this);
							scenicspotsList.setAdapter(publicadapter);
						}else {
							publicadapter.notifyDataSetChanged();
						}
						pager ++ ;
						scenicspotsList.setPullLoadEnable(true);
						// Fewer than 20 entries marks the last page. For example, 13 entries
						// advance pager to 2 and turn load-more off.
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					}else {
						// itemadapter is already cleared, so notifying shows an empty list. If no
						// adapter exists yet, only the toast appears.
						if (publicadapter != null) {
							publicadapter.notifyDataSetChanged();
							scenicspotsList.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getApplicationContext(),"暂无数据！");
					}
				}else {
					if (items.size() > 0) {
						itemadapter.addAll(items);
						// publicadapter is non-null here: pager exceeds 1 only after a non-empty
						// first page, which creates the adapter.
						publicadapter.notifyDataSetChanged();
						pager ++ ;
						if (items.size() < 20) {
							scenicspotsList.setPullLoadEnable(false);
						}
					}else {
						// An empty later page stops further paging.
						scenicspotsList.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(),"暂无更多数据！");
					}
					// Ends the footer's loading state for every later-page response.
					scenicspotsList.stopLoadMore();
				}
				break;
			// pager is left unchanged, so the next load-more retries the same page.
			case 31:
				UtilToast.showCustom(getApplicationContext(),"获取数据失败");
				scenicspotsList.stopLoadMore();				
				break;
			case 10:
				areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
				poparealist.setAdapter(areaAdapter);			
				// Scrolls the freshly bound area list to its first row.
				poparealist.setSelection(0);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("生活服务");
		titleright.setVisibility(View.INVISIBLE);
		
		
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The search and clear icons show only while the trimmed text is non-empty.
				if (s.toString().trim().length() > 0) {
					if (searchen.getVisibility() != View.VISIBLE) {
						searchen.setVisibility(View.VISIBLE);
					}
					if (searchdel.getVisibility() != View.VISIBLE) {
						searchdel.setVisibility(View.VISIBLE);
					}
				}else {
					if (searchen.getVisibility() != View.GONE) {
						searchen.setVisibility(View.GONE);
					}
					if (searchdel.getVisibility() != View.GONE) {
						searchdel.setVisibility(View.GONE);
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {	}
		});
		searchtext.setHint("请输入店铺名称或关键字搜索");
		
		searchdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires onTextChanged, which hides the icons; they are
				// hidden here as well.
				searchtext.setText("");
				searchtext.setHint("请输入店铺名称或关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
		
	}

	@Override
	protected void setListener() {
		scenicSort.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				// Each header toggles its own popup open and closed.
				if (popsort.isShowing()) {
					popsort.dismiss();
				}else {
					popsort.showAsDropDown(v);
				}
			}
		});
		scenicArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (poparea.isShowing()) {
					poparea.dismiss();
				}else {
					if (areaAdapter != null) {
						// The current area position is passed to the adapter before the popup is
						// shown.
						areaAdapter.setI(intarea);
					}
					poparea.showAsDropDown(v);
				}
			}
		});
		scenicClass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popclass.isShowing()) {
					popclass.dismiss();
				}else {
					if (classAdapter != null) {
						classAdapter.setI(intclass);
					}
					popclass.showAsDropDown(v);
				}
			}
		});
		
		
		searchen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				// A blank or whitespace-only key shows a hint toast instead of opening the search
				// screen.
				if (searchkey.equals("")) {
					UtilToast.showCustom(

							getApplicationContext(), "请输入店铺名称或关键字搜索");
				}else {
					intent = new Intent(SceLifeListActivity.this, SceLifeSearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// The first request uses the same defaults the filter fields start with, at page 1.
		getScenicPublicData("0", "0",  "0", "1");
	}

	@Override
	protected void bindData2View(Object msgObj) {
		
	}



	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Requests the next page with the current filters. pager already points past the last
		// loaded page.
		getScenicPublicData(clas, area, sort+"", pager+"");
	}
	
	@Override
	protected void onResume() {
		// Reports page resume and pause to the Baidu mobile statistics service for this activity.
		StatService.onResume(SceLifeListActivity.this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(SceLifeListActivity.this);
		super.onPause();
	}
	
	
	
}
