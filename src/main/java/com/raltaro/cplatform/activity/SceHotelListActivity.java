/*
 * Shows a paged list of hotels that can be filtered by category, area and sort order, each picked
 * from its own full-screen popup. Every filter change resets pager to 1 and calls
 * getScenicHotelData. Its worker stores the reply in dataall, classpopdata and items, then posts
 * message 30 on success or 31 on failure to the handler, which rebuilds or extends itemadapter on
 * the main thread. Load-more repeats the request with the current filters and the advanced pager.
 * Tapping a row stores share data in MyApp and opens the detail screen.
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
import com.raltaro.cplatform.adapter.HotelListAdapter;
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

public class SceHotelListActivity extends BaseAppActivity implements XListView.IXListViewListener{

	private RelativeLayout scenicClass,scenicArea,scenicSort;//分类，区域，排序
	private XListView scenichotellist;
	/**
	 * Next page to request. It starts at 1 and is incremented only after a page that has rows
	 * arrives, so load-more asks for the page after the last one shown.
	 */
	private int pager=1;
	
	//暂存接口返回的所有数据
	private DataList dataall;
	//暂存当前页的酒店数据
	private List<GeneralItem> items=new ArrayList<GeneralItem>();
	
	//适配器的数组
	private List<GeneralItem> itemadapter=new ArrayList<GeneralItem>();
	
	/**
	 * Category id sent with each request; its "0" start matches the first request in loadData.
	 */
	private String clas="0";
	
	/**
	 * Area id sent with each request; like clas it starts at "0", the value loadData sends first.
	 */
	private String area="0";
	private PopupWindow popclass,poparea,popsort;
	private ListView popclasslist,poparealist;
	
	//适配器
	private HotelListAdapter hotelListAdapter;
	
	//popwindows的数据
	private List<WeatherAreaArea> classpopdata;
	private ScenicAreaAdapter classAdapter,areaAdapter;
	private TextView textclass,textarea,textsort;//分类、地区、排序的value
	private Intent intent;

	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch(msg.what){
			// Posted by the area fetch in initAreaPop once MyApp.weatherArea has been replaced
			// with fresh data.
			case 10://获取区域数据成功
				areaAdapter=new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
				poparealist.setAdapter(areaAdapter);
				poparealist.setSelection(0);
				break;
			case 30://获取酒店数据成功
				// A first page replaces the list instead of extending it, so itemadapter is
				// cleared before filling it. The category popup is also rebuilt from the
				// classpopdata of this reply.
				if(pager==1){
					classAdapter=new ScenicAreaAdapter(classpopdata);
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if(items.size()>0){
						itemadapter.addAll(items);
						hotelListAdapter=new HotelListAdapter(itemadapter,SceHotelListActivity.this);
						scenichotellist.setAdapter(hotelListAdapter);
						pager++;
						scenichotellist.setPullLoadEnable(true);
						// Pages hold at most 20 rows. For example, 20 rows move pager to 2 and
						// keep load-more on, while 13 rows also move pager to 2 but turn load-more
						// off, since that was the last page.
						if(items.size()<20){
							scenichotellist.setPullLoadEnable(false);
						}
					}else{
						// itemadapter was already cleared above, so notifying an existing adapter
						// empties the visible list for the new filter.
						if(hotelListAdapter!=null){
							hotelListAdapter.notifyDataSetChanged();
						}
						scenichotellist.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(),
								"暂无数据");
					}
				}else{
					// Later pages are appended to the same itemadapter, and the existing adapter
					// is only notified. stopLoadMore then ends the footer's loading state whether
					// or not rows came back.
					if(items.size()>0){
						itemadapter.addAll(items);
						hotelListAdapter.notifyDataSetChanged();
						pager++;
						if(items.size()<20){
							scenichotellist.setPullLoadEnable(false);
						}
					}else{
						scenichotellist.setPullLoadEnable(false);
					}
					scenichotellist.stopLoadMore();
				}
				break;
			// pager is left unchanged here, so the next load-more asks for the same page again.
			case 31://获取酒店数据失败
				UtilToast.showCustom(getApplicationContext(),
						"获取酒店数据失败");
				scenichotellist.stopLoadMore();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Binds the filter bars and the list, then turns pull-to-refresh off and load-more on with
	 * this activity as listener. The three popups are built last.
	 */
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_basescenic);
		scenicClass=(RelativeLayout) findViewById(R.id.scenic_class);
		textclass=(TextView) findViewById(R.id.class_text);
		textarea=(TextView) findViewById(R.id.area_text);
		textsort=(TextView) findViewById(R.id.sort_text);
		textclass.setText("酒店分类");
		scenicArea=(RelativeLayout) findViewById(R.id.scenic_area);
		scenicSort=(RelativeLayout) findViewById(R.id.scenic_sort);
		scenichotellist=(XListView) findViewById(R.id.scenicspots_list);
		scenichotellist.setSelector(R.drawable.item_selector);
		scenichotellist.setPullLoadEnable(true);
		scenichotellist.setPullRefreshEnable(false);
		scenichotellist.setXListViewListener(this);
		//分类弹出框的设置
		initClassPop();
		//区域弹出框的设置
		initAreaPop();
		//排序弹出框的设置
		initSortPop();
	}

	/**
	 * The category popup gets its adapter later, from message 30, because its choices come from
	 * the hotel reply itself.
	 */
	private void initClassPop() {
		//分类
		View popclassview=MyApp.inflater.inflate(R.layout.popclass, null);
		popclass=new PopupWindow(popclassview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popclass.setOutsideTouchable(false);
		popclass.setBackgroundDrawable(new BitmapDrawable());
		popclasslist=(ListView) popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				popclass.dismiss();
				// Picking the row that is already selected only closes the popup. A different row
				// sets the category id and label, remembers the position and reloads from page 1.
				if(intclass!=arg2){
					pager=1;
					clas=classpopdata.get(arg2).getId();
					textclass.setText(classpopdata.get(arg2).getName());
					intclass=arg2;
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
	}
	
	/**
	 * intclass and intarea are the list positions of the current category and area choices; they
	 * are compared to skip reloads and passed to the adapters through setI. sort is the sort code
	 * sent to the service, one of 0, 1, 2, 5 or 6 as set in the sort popup.
	 */
	private int intclass=0,sort=0,intarea=0;
	
	private void initAreaPop() {
		//区域弹出框
		View popareaview=MyApp.inflater.inflate(R.layout.poparea, null);
		poparea=new PopupWindow(popareaview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist=(ListView) popareaview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				poparea.dismiss();
				if(intarea!=arg2){
					// The id and name are read from the same list the area adapter shows, so arg2
					// indexes the row that was tapped.
					area=MyApp.weatherArea.getAreaAreas().get(arg2).getId();
					textarea.setText(MyApp.weatherArea.getAreaAreas().get(arg2).getName());
					intarea=arg2;
					pager=1;
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
		// If MyApp already holds areas, the adapter is built at once. Otherwise they are fetched
		// on the pool and message 10 builds it. On an exception nothing is posted, and the popup
		// stays without an adapter.
		if(MyApp.weatherArea.getAreaAreas().size()>0){
			areaAdapter=new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		}else{
			//获取城市区县的接口
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						// The fetched area data replaces the global MyApp.weatherArea, and its id
						// becomes the new MyApp.checkcityid.
						MyApp.weatherArea=UtilJsonStatic.getIndexImage2(MyApp.checkcityid, MyApp.amapcity);
						MyApp.checkcityid=MyApp.weatherArea.getId();
						handler.sendEmptyMessage(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private RadioButton moren,hot,distanse,pricejian,priceadd;
	private Drawable drawableon;

	/**
	 * Builds the sort popup, hiding the letter and star rows and showing both price rows. Each
	 * remaining button follows one pattern: if its code is not the current sort, it sets sort,
	 * pager 1, the label and the check mark, then reloads.
	 */
	private void initSortPop() {
		//排序
		drawableon=getResources().getDrawable(R.drawable.cho);
		View popsortview=MyApp.inflater.inflate(R.layout.popsort, null);
		popsort=new PopupWindow(popsortview, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		moren=(RadioButton) popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=0){
					sort=0;
					pager=1;
					textsort.setText("智能排序");
					changesort(0);
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
		distanse=(RadioButton) popsortview.findViewById(R.id.sortdistanse);
		distanse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=1){
					sort=1;
					pager=1;
					textsort.setText("距离排序");
					changesort(1);
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
		hot=(RadioButton) popsortview.findViewById(R.id.sorthot);
		hot.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=2){
					sort=2;
					pager=1;
					textsort.setText("热度排序");
					changesort(2);
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
		popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
		
		pricejian=(RadioButton) popsortview.findViewById(R.id.sortpricejian);
		pricejian.setVisibility(View.VISIBLE);
		popsortview.findViewById(R.id.sortpricejianview).setVisibility(View.VISIBLE);
		pricejian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=5){
					pager=1;
					sort=5;
					textsort.setText("价格由高到低");
					changesort(5);
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
		priceadd=(RadioButton) popsortview.findViewById(R.id.sortpriceadd);
		priceadd.setVisibility(View.VISIBLE);
		popsortview.findViewById(R.id.sortpriceaddview).setVisibility(View.VISIBLE);
		priceadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=6){
					pager=1;
					sort=6;
					textsort.setText("价格由低到高");
					changesort(6);
					getScenicHotelData(clas,area, sort+"", pager+"");
				}
			}
		});
	}
	
	//标记当前选中的排序方式
	private void changesort(int i){
		// All five marks are cleared first so that only one button ever shows the check. The
		// chosen button then gets drawableon at its right edge. A code outside 0, 1, 2, 5 and 6
		// leaves all five unmarked.
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		pricejian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		priceadd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

		if(i==0){
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(i==1){
			distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(i==2){
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(i==5){
			pricejian.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(i==6){
			priceadd.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}
	}
	
	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("酒店住宿");
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			    // The search and clear buttons are shown only while the trimmed text is non-empty,
			    // so input of only spaces hides both. Visibility is changed only when it differs
			    // from the target.
			    if(arg0.toString().trim().length()>0){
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
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		searchtext.setHint("请输入酒店名称或关键字搜索");
		searchdel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clearing the text also fires onTextChanged, which hides both buttons. The
				// explicit hides below repeat that result.
				searchtext.setText("");
		    	searchtext.setHint("请输入酒店名称或关键字搜索");
		    	searchdel.setVisibility(View.GONE);
		    	searchen.setVisibility(View.GONE);
			}
		});
	}
	@Override
	protected void setListener() {
		// Each filter bar toggles its popup. The area and category bars first pass the current
		// position to their adapter through setI, so the open list marks the active choice.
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
		scenichotellist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				intent=new Intent(SceHotelListActivity.this,SceHotelActivity.class);
				
				//列表有头部，位置需减一
				MyApp.shareimagepath=itemadapter.get(arg2-1).getImagepath();
				// Keeps the file name with its leading slash; for example "a/b/c.jpg" becomes
				// "/c.jpg". With no slash, lastIndexOf returns -1, Math.max turns it into 0, and
				// the whole path is kept.
				MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename=itemadapter.get(arg2-1).getName();
				
				intent.putExtra("id", itemadapter.get(arg2-1).getId());
				intent.putExtra("name", itemadapter.get(arg2-1).getName());
				intent.putExtra("km", itemadapter.get(arg2-1).getDistance());
				// MyApp.bid is true only when the hotel's bid is non-null and non-empty. It is a
				// global flag set just before the detail screen starts.
				if((itemadapter.get(arg2-1).getBid()!=null)&&(!itemadapter.get(arg2-1).getBid().isEmpty())){
					MyApp.bid=true;
				}else{
					MyApp.bid=false;
				}
				startActivity(intent);
			}
		});
		searchen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The trimmed key must be non-empty. An empty key shows a toast and stays on this
				// screen instead of opening the search screen.
				searchkey=searchtext.getText().toString().trim();
				if(searchkey.equals("")){
					UtilToast.showCustom(getApplicationContext(), "请输入酒店名称");
				}else{
					intent=new Intent(SceHotelListActivity.this,SceHotelSearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}
			}
		});
	}

	private String searchkey;
	
	@Override
	protected void loadData() {
		// The first request uses "0" for category, area and sort and page "1", the same values the
		// fields start with.
		getScenicHotelData("0","0","0","1");
	}
	/**
	 * The parameters shadow the fields of the same names and arrive as strings. The progress
	 * dialog is shown only for page "1", and the handler closes it. Results reach the handler
	 * through the dataall, classpopdata and items fields, not through the message. Any exception
	 * from the parser, including a null reply, is caught and posts 31.
	 */
	private void getScenicHotelData(final String clas,final String area,final String sort,final String pager) {
		if(pager.equals("1")){
		    UtilDialog.showProgressDialog(SceHotelListActivity.this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				try {
					dataall=UtilJsonStatic.getListData("scenichotels4", clas, area, sort, pager);
					classpopdata=dataall.getClasstype();
					items=dataall.getDatalist();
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
   
	/**
	 * Left empty because pull-to-refresh is turned off in loadAndFindView.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Uses the current filter fields, and pager already holds the next page number, set after
		// the previous reply.
		getScenicHotelData(clas,area, sort+"", pager+"");
	}
	@Override
	protected void onResume() {
		// The StatService calls in onResume and onPause are paired so that page statistics record
		// the time spent on this screen.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}

}
