/*
 * Shows a paged, filterable list of culture listings fetched from a remote source. Drop-down
 * popups set the category, area and sort order, and a search box opens a separate search screen.
 * Each filter change resets the page counter to 1 and calls getScenicCultureData, which runs the
 * request on a pool thread, stores the results in shared fields and signals the handler. The
 * handler then updates adapters and paging state on the main thread. Pull-to-load-more reuses the
 * current filters with the next page number, and tapping a row stores sharing details in MyApp
 * before opening the detail screen.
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
import com.raltaro.cplatform.adapter.CultureListAdapter;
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

public class SceCultureActivity extends BaseAppActivity implements IXListViewListener{
	private Intent intent;
	private RelativeLayout scenicSort,scenicArea,scenicClass;
	private TextView textclass,textarea,textsort;
	private XListView sceniccultureList;
	private RadioButton moren,hot,distanse,start;
	private PopupWindow popsort,poparea,popclass;
	private ListView poparealist,popclasslist;
	/**
	 * Category id sent with each request; "0" is the starting value, matching the first request in
	 * loadData, and it is replaced by the id of the chosen category row.
	 */
	private String clas = "0";
	/**
	 * intclass and intarea hold the selected popup row positions, and sort holds the chosen sort
	 * code (0, 1 or 2 from the sort popup). pager is the next page to request: it starts at 1, is
	 * reset to 1 by every filter change and grows by one after each load that returns rows.
	 */
	private int intclass = 0,sort = 0,intarea = 0,pager = 1;
	private Drawable drawableon;
	private String searchkey,area = "0";
	private CultureListAdapter leisureListAdapter;
	private ScenicAreaAdapter areaAdapter,classAdapter;
	/**
	 * items holds only the latest page returned by the worker thread, while itemadapter
	 * accumulates all pages shown and is the list the adapter and row clicks read from.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private List<WeatherAreaArea> classpopdata;
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	private DataList dataall;
	/**
	 * Receives results from pool threads: 10 means the area list loaded, 30 means a list page was
	 * stored in items and classpopdata, and 31 means the list request threw.
	 */
	@SuppressLint("HandlerLeak") private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Closed for every message, so a dialog shown for a first-page request is dismissed
			// whether the request succeeded or failed.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 10:
				areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
				poparealist.setAdapter(areaAdapter);
				break;
			case 30:
				// On a first page the category popup is rebuilt from the response, and the shown
				// list is replaced rather than appended.
				if(pager==1){
					classAdapter = new ScenicAreaAdapter(classpopdata);
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if(items.size()>0){
						itemadapter.addAll(items);
						if(leisureListAdapter==null){
							leisureListAdapter = new CultureListAdapter(itemadapter);
							sceniccultureList.setAdapter(leisureListAdapter);
						}else{
							leisureListAdapter.notifyDataSetChanged();
						}
						pager++;
						sceniccultureList.setPullLoadEnable(true);
						// A page with fewer than 20 rows is taken as the last one. Example: a
						// first page of 20 rows moves pager to 2 and leaves load-more on; a second
						// page of 7 rows is appended, moves pager to 3 and turns load-more off.
						if(items.size()<20){
							sceniccultureList.setPullLoadEnable(false);
						}
					}else{
						if(leisureListAdapter!=null){
							leisureListAdapter.notifyDataSetChanged();
							sceniccultureList.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getApplicationContext(),"暂无数据！");
					}
				}else{
					// Later pages append to itemadapter; an empty page leaves pager unchanged and
					// only stops further loading.
					if(items.size()>0){
						itemadapter.addAll(items);
						leisureListAdapter.notifyDataSetChanged();
						pager++;
						if(items.size()<20){
							sceniccultureList.setPullLoadEnable(false);
						}
					}else{
						sceniccultureList.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(),"暂无更多数据！");
					}
					// Ends the footer loading state started by the list's load-more gesture;
					// first-page results skip this call.
					sceniccultureList.stopLoadMore();
				}
				break;
			case 31:
				UtilToast.showCustom(getApplicationContext(),"获取数据失败");
				sceniccultureList.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_culturelist);
		
		scenicClass = (RelativeLayout)findViewById(R.id.culture_class);
		textclass = (TextView)findViewById(R.id.class_text);
		textarea = (TextView)findViewById(R.id.area_text);
		textsort =(TextView)findViewById(R.id.sort_text);
		textclass.setText("娱乐分类");
		scenicArea = (RelativeLayout)findViewById(R.id.culture_area);
		scenicSort = (RelativeLayout)findViewById(R.id.culture_sort);
		sceniccultureList = (XListView)findViewById(R.id.culture_list);
		sceniccultureList.setSelector(R.drawable.item_selector);
		sceniccultureList.setPullLoadEnable(true);
		// Only load-more paging is used; onRefresh is left empty.
		sceniccultureList.setPullRefreshEnable(false);
		sceniccultureList.setXListViewListener(this);
		
		initClassPop();
		initAreaPop();
		initSortPop();
		
	}
	private void initClassPop() {
		View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
		popclass = new PopupWindow(popclassview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		popclass.setOutsideTouchable(false);
		popclass.setBackgroundDrawable(new BitmapDrawable());
		popclasslist = (ListView)popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popclass.dismiss();
				// Tapping the already selected row only closes the popup. A new row resets paging
				// to the first page and requests with the new category id and the current area and
				// sort.
				if(intclass!=position){
					intclass = position;
					pager = 1;
	                clas = classpopdata.get(position).getId();
	                textclass.setText(classpopdata.get(position).getName());
	                getScenicCultureData(clas,area,sort+"",pager+"");
				}

			}
		});
	}
	private void initAreaPop() {
		View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
		poparea = new PopupWindow(popareaview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist = (ListView)popareaview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				poparea.dismiss();
				if(intarea!=position){
					intarea = position;
					pager = 1;
	                // Area ids and names come from the list cached in MyApp.weatherArea, the same
	                // list the popup adapter shows, so positions line up.
	                area = MyApp.weatherArea.getAreaAreas().get(position).getId();
	                textarea.setText(MyApp.weatherArea.getAreaAreas().get(position).getName());
	                getScenicCultureData(clas,area,sort+"",pager+"");
	                intarea = position;
				}
			}
		});
		// If the cached area list is empty, it is fetched on a pool thread. The result replaces
		// MyApp.weatherArea and its id becomes MyApp.checkcityid before message 10 attaches the
		// adapter on the main thread. A failed fetch is only logged, leaving the popup without an
		// adapter.
		if(MyApp.weatherArea.getAreaAreas().size()>0){
			areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		}else{
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid,MyApp.amapcity);
						MyApp.checkcityid = MyApp.weatherArea.getId();
						handler.sendEmptyMessage(10);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	private void initSortPop() {
		drawableon  = getResources().getDrawable(R.drawable.cho);
		View popsortview = MyApp.inflater.inflate(R.layout.popsort, null);
		popsort = new PopupWindow(popsortview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		// The letter and star options of the shared sort layout are hidden, leaving default,
		// distance and popularity.
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		moren = (RadioButton)popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each sort option reacts only when it differs from the current sort, then updates
				// the label and check mark and reloads from page 1. Selecting the current option
				// leaves the popup open.
				if(sort!=0){
					popsort.dismiss();
					sort = 0;
					pager = 1;
					textsort.setText("智能排序");
					changesort(0);
					getScenicCultureData(clas,area,sort+"",pager+"");
				}
			}
		});
		distanse = (RadioButton)popsortview.findViewById(R.id.sortdistanse);
		distanse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sort!=1){
					popsort.dismiss();
					sort = 1;
					pager = 1;
					textsort.setText("距离排序");
					changesort(1);
					getScenicCultureData(clas,area,sort+"",pager+"");
				}
			}
		});
		hot = (RadioButton)popsortview.findViewById(R.id.sorthot);
		hot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sort!=2){
					popsort.dismiss();
					sort = 2;
					pager = 1;
					textsort.setText("热度排序");
					changesort(2);
					getScenicCultureData(clas,area,sort+"",pager+"");
				}
			}
		});
		start = (RadioButton)popsortview.findViewById(R.id.sortstart);
		start.setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
	}
	/**
	 * Clears the check drawable from all four options, then puts drawableon on the right side of
	 * the one matching position; a value outside 0 to 3 leaves none marked.
	 */
	private void changesort(int position) {
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		start.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if(position==0){
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(position==1){
			distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(position==2){
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(position==3){
			start.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}
	}
	/**
	 * Parameters are strings and shadow the fields of the same names; callers pass the current
	 * field values, turning sort and pager into strings by concatenation.
	 */
	protected void getScenicCultureData(final String clas,final String area,final String sort,final String pager) {
		// The progress dialog is shown only for page 1, so load-more requests rely on the list
		// footer instead.
		if(pager.equals("1")){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try{
					// Runs off the main thread. The page rows and the category list are stored in
					// fields before message 30 is sent, and any exception sends 31 instead.
					dataall = UtilJsonStatic.getListData("scenicculture2",clas,area,sort,pager);
					items = dataall.getDatalist();
					classpopdata = dataall.getClasstype();
					handler.sendEmptyMessage(30);
				}catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}
	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("演出/节庆");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Search and clear buttons appear only while the trimmed text is non-empty;
				// visibility is changed only when it differs from the wanted state.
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
				// Setting the text to empty also fires onTextChanged, which hides both buttons;
				// the explicit calls below repeat that.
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
				if(popsort.isShowing()){
					popsort.dismiss();
				}else{
					popsort.showAsDropDown(v);
				}
			}
		});
		scenicArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(poparea.isShowing()){
					poparea.dismiss();
				}else{
					// Before showing, the adapter is given the current selection so the popup
					// marks that row. If the area list has not loaded yet, the popup opens without
					// an adapter.
					if(areaAdapter!=null){
						areaAdapter.setI(intarea);
					}
					poparea.showAsDropDown(v);
				}
			}
		});
		scenicClass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popclass.isShowing()){
					popclass.dismiss();
				}else{
					if(classAdapter!=null){
						classAdapter.setI(intclass);
					}
					popclass.showAsDropDown(v);
				}
			}
		});
		sceniccultureList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent(SceCultureActivity.this,SceCultureDetailActivity.class);
				// The clicked position is shifted down by one before indexing itemadapter. The
				// image path, name and bid flag go into MyApp globals for the detail screen, while
				// id, name and distance travel as intent extras.
				MyApp.shareimagepath = itemadapter.get(position-1).getImagepath();
				// Keeps the part from the last '/' on, slash included: "a/b/c.jpg" gives "/c.jpg".
				// A path with no '/' is kept whole.
				MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename = itemadapter.get(position-1).getName();
				intent.putExtra("id", itemadapter.get(position-1).getId());
				intent.putExtra("name", itemadapter.get(position-1).getName());
				intent.putExtra("km", itemadapter.get(position-1).getDistance());
				// MyApp.bid is true only when the row has a non-null, non-empty bid value.
				if(itemadapter.get(position-1).getBid()!=null&&!itemadapter.get(position-1).getBid().isEmpty()){
					MyApp.bid = true;
				}else{
					MyApp.bid = false;
				}
				SceCultureActivity.this.startActivity(intent);
			}
		});
		searchen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchkey = searchtext.getText().toString().trim();
				// A blank or whitespace-only key shows a prompt toast instead of opening the
				// search screen.
				if(searchkey.equals("")){
					UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
				}else{
					intent = new Intent(SceCultureActivity.this,SceCultureSearchActivity.class);
					intent.putExtra("searchkey", searchkey);
					SceCultureActivity.this.startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void loadData() {
		// The first request uses the same starting values as the fields: category "0", area "0",
		// sort "0", page "1".
		getScenicCultureData("0","0","0","1");
	}
	@Override
	protected void bindData2View(Object msgObj) {
	}
	
	@Override
	public void onRefresh() {
	}
	@Override
	public void onLoadMore() {
		// pager already points past the last loaded page, so this requests the next one with the
		// current filters.
		getScenicCultureData(clas,area,sort+"",pager+"");
	}
	@Override
	protected void onResume() {
		// Reports page resume and pause to the statistics service around the base lifecycle calls.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
