/*
 * Shows a paged list of travel agencies filtered by area and sort order, plus a search box that
 * hands its keyword to a separate search activity. The area and sort popups change the shared
 * area, sort and pager fields and call getTravel, which fetches a page on the thread pool and
 * posts the result to handler tagged with a request number. The handler drops any reply whose
 * number is no longer the latest requestId. Page 1 replaces the list, and later pages requested by
 * XListView's load-more callback are appended to itemadapter. The area list comes from
 * MyApp.weatherArea, or is fetched in the background and installed when message 10 arrives.
 */
package com.raltaro.cplatform.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceTravelAgencyActivity;
import com.raltaro.cplatform.activity.SceTravelAgencySearcheActivity;
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.adapter.TravelAgencyAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelBean;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;
import com.raltaro.cplatform.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class TravelAgencyFrag extends Fragment implements IXListViewListener{
	
	private TravelAgencyAdapter agencyadapter;
	private ScenicAreaAdapter areaAdapter;
	private XListView listView;				  
	private RelativeLayout viewarea;		  
	private RelativeLayout viewsort;		  //排序
	private TextView textarea;				  //城市
	private TextView textsort;				  //排序
	private RadioButton moren,start,hot,distanse;//排序按钮
	private Drawable drawableon;			  //排序被选中
	
	private TextView searchen,searchdel;      //搜索 清除
	private EditText searchtext;              //搜索内容
	
	private PopupWindow poparea,popsort;
	private ListView poparealist;
	
	private TravelBean bean;
	/**
	 * Next page to request. It is reset to 1 on every filter change and raised only after a
	 * non-empty page arrives, so onLoadMore always asks for the page after the last one shown.
	 */
	private int pager=1;
	private List<TravelTwoBean> items=new ArrayList<TravelTwoBean>();
	/**
	 * Holds every page received so far and backs agencyadapter, so item clicks index into this
	 * list rather than into items.
	 */
	private List<TravelTwoBean> itemadapter=new ArrayList<TravelTwoBean>();
	/**
	 * Sort code sent to the server. The popup buttons map to it as moren 0, distanse 1, hot 2 and
	 * start 3.
	 */
	private int sort=0;
	private List<WeatherAreaArea> areaCities=new ArrayList<WeatherAreaArea>();
	/**
	 * Area id sent to the server, and intarea is that area's popup row. It starts at "0" to match
	 * the first request in onCreateView.
	 */
	private String area="0";
	private int intarea=0;
	/**
	 * Raised on every request so the handler can tell the newest reply from stale ones.
	 */
	private int requestId=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager=1;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = MyApp.inflater.inflate(R.layout.frag_travel_agency, null);
		
		viewarea=(RelativeLayout) view.findViewById(R.id.travel_router_area);
		viewsort=(RelativeLayout) view.findViewById(R.id.travel_router_sort);
		textarea=(TextView) view.findViewById(R.id.area_text);
		textsort=(TextView) view.findViewById(R.id.sort_text);
		
		listView=(XListView) view.findViewById(R.id.travel_router_list);
		listView.setSelector(R.drawable.item_selector);
		// Only load-more is used, because onRefresh does nothing.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		//搜索
		searchen=(TextView) view.findViewById(R.id.searching_two);
		searchdel=(TextView) view.findViewById(R.id.searchdel_two);
		// Clearing restores the hint and hides both buttons.
		searchdel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchtext.setText("");
				searchtext.setHint("请输入旅行社名称或关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
		searchtext=(EditText) view.findViewById(R.id.searchstring_two);
		searchtext.setHint("请输入旅行社名称或关键字搜索");
		searchtext.setTextColor(Color.BLACK);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Whitespace-only input counts as empty, so the search and clear buttons appear
				// only once there is real text.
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
		// The click listeners touch popsort and poparea only when clicked, so building the popups
		// afterwards works. The last step loads page 1 for area "0" and sort "0".
		viewSetOnclick();
		initAreaPop();
		initSortPop();
		getTravel("0","0","1");
		return view;
	}

	/****
	 * 设置点击事件
	 */
	private void viewSetOnclick() {
		viewsort.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(popsort.isShowing()){
					popsort.dismiss();
				}else{
					popsort.showAsDropDown(v);
				}
			}
		});
		
		viewarea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(poparea.isShowing()){
					poparea.dismiss();
				}else{
					// Passes the current row index to the adapter before the popup shows.
					if(areaAdapter!=null){
						areaAdapter.setI(intarea);
					}
					poparea.showAsDropDown(v);
				}
			}
		});
		
		searchen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String searchkey=searchtext.getText().toString().trim();
				// An empty keyword only shows a toast and never opens the search screen.
				if(searchkey.equals("")){
					UtilToast.showCustom(getActivity(),"请输入旅行社名称或关键字搜索");
				}else{
					Intent intent=new Intent(getActivity(), SceTravelAgencySearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Intent intent=new Intent(MyApp.context, SceTravelAgencyActivity.class);
				// The clicked position is shifted down by one to index itemadapter, so position 1
				// opens the first agency.
				intent.putExtra("id", itemadapter.get(position-1).getId());
				intent.putExtra("km", itemadapter.get(position-1).getDistance());
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		
	}

	@SuppressLint("InflateParams")
	private void initAreaPop() {
		View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
		poparea = new PopupWindow(popareaview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist=(ListView) popareaview.findViewById(R.id.poparealist);
		poparealist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				poparea.dismiss();
				// Picking the row that is already selected just closes the popup. A new area
				// resets pager and reloads page 1, which replaces the list.
				if(intarea!=position){
					area=areaCities.get(position).getId();
					textarea.setText(MyApp.weatherArea.getAreaAreas().get(position).getName());
					intarea=position;
					pager=1;
					getTravel(area,sort+"",pager+"");
				}
			}
		});
		
		// Uses areas that are already loaded. Otherwise it fetches them, stores the result and its
		// id in MyApp, and posts message 10. If the fetch throws, nothing is posted and the popup
		// list keeps no adapter.
		if(MyApp.weatherArea.getAreaAreas().size()>0){
			areaAdapter=new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			areaCities=MyApp.weatherArea.getAreaAreas();
			poparealist.setAdapter(areaAdapter);
		}else{
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						MyApp.weatherArea  = UtilJsonStatic.getIndexImage2(MyApp.checkcityid, MyApp.amapcity);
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
		popsort = new PopupWindow(popsortview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true);
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		// Hides the letter-sort row, so only the four coded buttons remain.
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		distanse = (RadioButton) popsortview.findViewById(R.id.sortdistanse);
		distanse.setText("按销量排序");
		start = (RadioButton) popsortview.findViewById(R.id.sortstart);
		start.setText("按价格排序");
		moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				// Each sort button refetches only when its code differs from the current one. It
				// resets pager to 1 so the reply replaces the list.
				if(sort!=0){
					sort=0;
					pager=1;
					textsort.setText("智能排序");
					changesort(0);
					getTravel(area,sort+"",pager+"");
				}
			}
		});
		distanse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=1){
					sort=1;
					pager=1;
					textsort.setText("距离排序");
					changesort(1);
					getTravel(area,sort+"",pager+"");
				}
			}
		});
		hot = (RadioButton) popsortview.findViewById(R.id.sorthot);
		hot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=2){
					sort=2;
					pager=1;
					textsort.setText("热度排序");
					changesort(2);
					getTravel(area,sort+"",pager+"");
				}
			}
		});
		start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				if(sort!=3){
					sort=3;
					pager=1;
					textsort.setText("价格排序");
					changesort(3);
					getTravel(area,sort+"",pager+"");
				}
			}
		});
	}
	
	/**
	 * Clears the marker on all four buttons first, then puts drawableon on the chosen one. A code
	 * outside 0 to 3 leaves every button unmarked.
	 */
	private void changesort(int i) {
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		start.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if (i == 0) {
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon,null);
		} else if (i == 1) {
			distanse.setCompoundDrawablesWithIntrinsicBounds(null, null,drawableon, null);
		} else if (i == 2) {
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon,null);
		} else if (i == 3) {
			start.setCompoundDrawablesWithIntrinsicBounds(null, null,drawableon, null);
		}
	}
	
	/*****
	 * 获取数据
	 */
	protected void getTravel(final String areaId,final String sortType,final String pageNum) {
		// The number is captured before the task runs so the reply can be matched to this call.
		final int request=++requestId;
		// The blocking progress dialog is shown only for a first page. Load-more pages rely on the
		// list footer instead.
		if(pageNum.equals("1")){
			UtilDialog.showProgressDialog(getActivity());
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					bean=UtilJsonStatic.travelAgency(areaId, sortType,pageNum);
					// The page rows travel with message 30 and are read by the handler once it
					// arrives.
					handler.obtainMessage(30, request, 0, bean.getDatalist()).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					// A failure posts message 31 with the same request number so the dialog and
					// footer get reset.
					handler.obtainMessage(31, request, 0).sendToTarget();
				}
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				// Installs the background-fetched areas, scrolls the popup list to the top and
				// closes any progress dialog.
				areaCities=MyApp.weatherArea.getAreaAreas();
				areaAdapter=new ScenicAreaAdapter(areaCities);
				poparealist.setAdapter(areaAdapter);
				poparealist.setSelection(0);
				UtilDialog.closeProgressDialog();
				break;
			case 30:
				// Stale replies are dropped. For example, if a sort change raises requestId to 2
				// while request 1 is still loading, the reply with arg1 1 is ignored.
				if(msg.arg1!=requestId){
					break;
				}
				items=(List<TravelTwoBean>)msg.obj;
				UtilDialog.closeProgressDialog();
				// When pager is 1, this is a fresh list: it is cleared, refilled under a new
				// adapter, and pager becomes 2. A page with fewer than 20 rows disables load-more,
				// so 15 rows means no further pages.
				if(pager==1){
					itemadapter.clear();
					if(items.size()>0){
						itemadapter.addAll(items);
						
						agencyadapter=new TravelAgencyAdapter(itemadapter);
						listView.setAdapter(agencyadapter);
						
						pager++;
						listView.setPullLoadEnable(true);
						if(items.size()<20){
							listView.setPullLoadEnable(false);
						}
					}else{
						// After an empty first page, the cleared itemadapter makes any existing
						// adapter show an empty list, and load-more is turned off. Without an
						// adapter, only the toast appears.
						if(agencyadapter!=null){
							agencyadapter.notifyDataSetChanged();
							listView.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getActivity(),"暂无数据！");
					}
				}else{
					if(items.size()>0){
						// Later pages append to itemadapter. agencyadapter already exists here
						// because pager only passes 1 after a non-empty first page has created it.
						itemadapter.addAll(items);
						agencyadapter.notifyDataSetChanged();
						pager++;
						if(items.size()<20){
							listView.setPullLoadEnable(false);
						}
					}else{
						listView.setPullLoadEnable(false);
						UtilToast.showCustom(getActivity(),"暂无更多数据！");
					}
				}
				// Resets the list footer whichever branch ran.
				listView.stopLoadMore();
				break;
			case 31:
				if(msg.arg1!=requestId){
					break;
				}
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(MyApp.context, "获取数据失败");
				// pager is left unchanged on failure, so the next load-more retries the same page.
				listView.stopLoadMore();
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onRefresh() {
	}
	
	@Override
	public void onLoadMore() {
		// Requests the next page using the current area and sort.
		getTravel(area,sort+"",pager+"");
	}
	
	@Override
	public void onResume() {
		// Baidu StatService page tracking follows the fragment's resume and pause.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
