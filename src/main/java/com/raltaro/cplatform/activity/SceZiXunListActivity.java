/*
 * Lists travel information stations in one paged list, filtered by area or by an opened-only
 * option, or searched by keyword. Area choices come from MyApp.weatherArea, which is loaded in the
 * background when it is empty and shown in a popup. Station pages come from getScenicSpotsData, or
 * from getSearchData when key is non-empty. Both fetchers run on the ThreadPoolManager pool,
 * overwrite the shared items list and post 30 or 31 to the handler. The handler merges the page
 * into itemadapter and advances pager. Each filter or keyword change resets pager to 1, so the
 * next response replaces the list.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.adapter.ScenicZXListAdapter;
import com.raltaro.cplatform.app.MyApp;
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
 * 旅游咨询站列表
 * */
public class SceZiXunListActivity extends BaseAppActivity implements
		XListView.IXListViewListener {

	private XListView listView;   					//咨询站XListView控件			
	private ScenicZXListAdapter scenicSpotsAdapter; //咨询站适配器
	private TextView kaitong;						//开通咨询站的筛选入口
	private TextView quyu,titletext,titleright,searchen,searchdel;//区域、标题、搜索与清除按钮
	private ImageView titleleft;					//返回按钮
	private PopupWindow poparea;					//区域弹出框
	private ListView poparealist;					//区域列表
	private ScenicAreaAdapter areaAdapter;			//区域适配器
	/**
	 * "0" is the starting area id and "-1" marks the opened-only filter; an empty key means
	 * area-list mode and a non-empty key means search mode for load-more.
	 */
	private String area="0" ,key="";				//默认区域id、搜索关键词
	/**
	 * intarea is the popup row of the selected area; it becomes -1 after the opened-only filter,
	 * so any area row then counts as a change.
	 */
	private int pager = 1,intarea=0; 					//当前加载的页码、区域位置
	private RelativeLayout relativeLayout;			//区域展示框
	private EditText searchtext;					//搜索文本框
	private EditText searcheditview;
	
	//景区咨询list
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	//咨询List
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>(); 
	private Intent intent;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the progress dialog for every message, including the area list and failures.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 10:
				// The area list arrived in the background; the popup list is bound now because
				// initAreaPop found it empty.
				areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
				poparealist.setAdapter(areaAdapter);
				poparealist.setSelection(0);
				break;
				
			case 30:
				//第一次获取数据
				if(pager == 1){
					itemadapter.clear();
					// A page shorter than 20 is taken as the last one; e.g. a 20-item page keeps
					// pull-to-load on, and a following empty page turns it off with a toast.
					if(items.size()>0){
						itemadapter.addAll(items);
						scenicSpotsAdapter = new ScenicZXListAdapter(itemadapter);
						listView.setAdapter(scenicSpotsAdapter);
						pager = pager + 1 ;
						listView.setPullLoadEnable(true);
						if(items.size()<20){
							listView.setPullLoadEnable(false);
						}
					}else{
						// With nothing returned, the cleared list is redrawn and load-more turned
						// off only when an adapter exists; otherwise only the toast shows.
						if (scenicSpotsAdapter!=null) {
							scenicSpotsAdapter.notifyDataSetChanged();
							listView.setPullLoadEnable(false);
						}
						UtilToast.showCustom(getApplicationContext(), "暂无数据！");
					}
				}
				
				//再次获取数据
				else{
					if(items.size()>0){
						itemadapter.addAll(items);
						scenicSpotsAdapter.notifyDataSetChanged();
						pager = pager + 1 ;
						if(items.size()<20){
							listView.setPullLoadEnable(false);
						}
					}else{
						listView.setPullLoadEnable(false);
						UtilToast.showCustom(getApplicationContext(), "暂无更多数据！");
					}
				}
				
				// Runs for both first and later pages, so the load-more footer never stays in its
				// loading state.
				listView.stopLoadMore();
				break;
			
			case 31:
				UtilToast.showCustom(getApplicationContext(), "获取景区数据失败");
				listView.stopLoadMore();
				break;
			}
		}
	};
	

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_zixunlist);
		relativeLayout = (RelativeLayout) findViewById(R.id.scenic_zixun_area);
		listView = (XListView) findViewById(R.id.scenic_zixun_list);
		listView.setSelector(R.drawable.item_selector);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		
		kaitong = (TextView) findViewById(R.id.zxz_list_kaitong);
		quyu = (TextView) findViewById(R.id.zxz_list_quyu_find);
		
		titleleft = (ImageView)findViewById(R.id.base_left_two);
		titletext = (TextView)findViewById(R.id.base_text_two);
		titleright = (TextView)findViewById(R.id.base_right_two);
		searchen = (TextView)findViewById(R.id.searching_two);
		//搜索文本信息
		searchtext= (EditText)findViewById(R.id.searchstring_two);
		searchtext.setHint("请输入咨询站名称或关键字搜索");
		searchdel = (TextView)findViewById(R.id.searchdel_two);
		
		
		initAreaPop();// 区域页面
	}
	
	/**
	 * Builds the area popup; its rows are filled at once when MyApp.weatherArea already holds
	 * areas, otherwise after the background fetch posts message 10.
	 */
	private void initAreaPop(){
		// 区域选择弹出框
		View popareaview = MyApp.inflater.inflate(R.layout.popzxzlist, null);
		poparea = new PopupWindow(popareaview, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		poparea.setOutsideTouchable(false);
		poparea.setBackgroundDrawable(new BitmapDrawable());
		poparealist = (ListView)popareaview.findViewById(R.id.poparealist_zxz);
		
		poparealist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				poparea.dismiss();
				// Picking the current area again only closes the popup; a new area clears the
				// keyword, restarts at page 1 and loads that area's list.
				if(intarea != position){
					intarea = position;
					key = "";
					pager = 1;
					// The area id and name come from the same MyApp.weatherArea row the adapter
					// showed at this position.
					area = ((WeatherAreaArea) MyApp.weatherArea.getAreaAreas().get(position)).getId();
					quyu.setText(((WeatherAreaArea) MyApp.weatherArea.getAreaAreas().get(position)).getName());
					getScenicSpotsData(area, pager+"");
				}
			}
		});
		
		// Reuses areas cached in MyApp.weatherArea; when none are cached, they are fetched for
		// MyApp.checkcityid and MyApp.checkcity.
		if(MyApp.weatherArea.getAreaAreas().size()>0){
			areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
			poparealist.setAdapter(areaAdapter);
		}else{
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				@Override
				public void run() {
					try {
						MyApp.weatherArea = UtilJsonStatic.getIndexImage2(	MyApp.checkcityid, MyApp.checkcity);
						handler.sendEmptyMessage(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// 获取服务器上的咨询站列表
	protected void getScenicSpotsData(final String areaId, final String pager) {
		// The page arrives as a string; only "1" shows the progress dialog, and later pages use
		// the list footer.
		if(pager.equals("1")){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Replaces items with the requested page; the handler then uses the current
					// pager to decide whether to replace or append.
					items = UtilJsonStatic.getZiXunListData(areaId, pager);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}

	@Override
	protected void handlerTitle() {
		// 左侧的图片
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 中间的title
		titletext.setText("旅游咨询站");
		// 右侧的地图图片隐藏
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The search and clear buttons are shown only while the box holds non-whitespace
				// text; the visibility checks skip redundant set calls.
				if (s.toString().trim().length() > 0) {
					if (searchen.getVisibility()!=View.VISIBLE) {
						searchen.setVisibility(View.VISIBLE);
					}
					if (searchdel.getVisibility()!=View.VISIBLE) {
						searchdel.setVisibility(View.VISIBLE);
					}
				} else {
					if (searchen.getVisibility()!=View.GONE) {
						searchen.setVisibility(View.GONE);
					}
					if (searchdel.getVisibility()!=View.GONE) {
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
	}

	@Override
	protected void setListener() {
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the area popup below the area bar; before showing it, intarea is passed
				// to the area adapter.
				if (poparea.isShowing()) {
					poparea.dismiss();
				} else {
					if (areaAdapter != null) {
						areaAdapter.setI(intarea);
					}
					poparea.showAsDropDown(v);
				}
			}
		});
		
		//搜索文本框的搜索按钮
		searchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				key = searcheditview.getText().toString().trim();
				if(key.equals("")){
					UtilToast.showCustom(getApplicationContext(), "请输入咨询站名称");
				}else{
					intent = new Intent(SceZiXunListActivity.this,SceZXSearcheActivity.class);
					intent.putExtra("searchkey", key);
					startActivity(intent);
				}
			}
		});
		
		// 咨询站列表展示
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only stations marked open lead to the detail screen, and closed ones show a
				// toast; the position is reduced by one because of the list header.
				if(itemadapter.get(position-1).isIsopen()){
					intent = new Intent(SceZiXunListActivity.this,SceZXActivity.class);
					String str=itemadapter.get(position-1).getId();
					System.out.println("========"+str+"=======");
					intent.putExtra("id", itemadapter.get(position-1).getId());
					intent.putExtra("name", itemadapter.get(position-1).getName());
					intent.putExtra("phone", itemadapter.get(position-1).getPhone());
					intent.putExtra("address", itemadapter.get(position-1).getAddress());
					startActivity(intent);
				}else{
					UtilToast.showCustom(getApplicationContext(), "暂无此咨询站信息!");
				}
			}
		});
		
		// 搜索文本框按钮的点击事件
		searchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A search empties the shown list at once and restarts at page 1; the handler then
				// fills it from getSearchData.
				key = searchtext.getText().toString().trim();
				if(TextUtils.isEmpty(key)){
					UtilToast.showCustom(getApplicationContext(), "请输入搜索关键词");
				}else{
					pager = 1;
					itemadapter.clear();
					if (scenicSpotsAdapter!=null) {
						scenicSpotsAdapter.notifyDataSetChanged();
					}
					getSearchData();
				}
			}
		});
		//取消按钮
		searchdel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clearing the search returns to area-list mode for the current area, starting
				// from page 1.
				searchtext.setText("");
				key = "";
				pager = 1;
				itemadapter.clear();
				if (scenicSpotsAdapter!=null) {
					scenicSpotsAdapter.notifyDataSetChanged();
				}
				getScenicSpotsData(area,pager+"");
			}
		});
		
		// 只显示已开通的咨询站
		kaitong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applies the opened-only filter with area "-1"; pressing it again while it is
				// active does nothing.
				if(!area.equals("-1")){
					area = "-1";
					intarea = -1;
					key = "";
					pager = 1;
					itemadapter.clear();
					if (scenicSpotsAdapter!=null) {
						scenicSpotsAdapter.notifyDataSetChanged();
					}
					getScenicSpotsData(area,pager+"");
				}
			}
		});
	}
	//获取搜索信息
	protected void getSearchData() {
		if(pager ==1){
			UtilDialog.showProgressDialog(this);
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Search uses the "zixunsearch2" source with the current key and pager, and
					// shares handler messages 30 and 31 with area listing.
					items = UtilJsonStatic.getSearchData("zixunsearch2", key,pager);
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}

	@Override
	protected void loadData() {
		// Always loads the area list for the current area and page, whatever key holds.
		getScenicSpotsData(area,pager+"");
	}

	@Override
	protected void bindData2View(Object msgObj) {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Pull-to-load continues whichever mode produced the list: search when key is set, area
		// listing otherwise.
		if (!TextUtils.isEmpty(key)) {
			getSearchData();
		} else {
			getScenicSpotsData(area,pager+"");
		}
	}
	
	@Override
	protected void onResume() {
		// Reports page resume and pause to Baidu mobstat for usage statistics.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this); 
		super.onPause();
	}
}
