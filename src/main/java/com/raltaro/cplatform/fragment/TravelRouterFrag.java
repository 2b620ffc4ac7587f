/*
 * Shows a paged grid of travel routes that can be filtered by category, reordered by sort mode and
 * loaded further by pulling up the footer. Every load goes through getTravel, which fetches and
 * parses a page on the shared thread pool and then posts message 30 (success) or 31 (failure) to
 * the handler, which updates the views on the main thread. The fields pager, clas and sort are the
 * request state; the popups and the footer listener change them and call getTravel again. A
 * request for page 1 replaces the grid contents, and any later page is appended to it.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceTravelRouteSearcheActivity;
import com.raltaro.cplatform.activity.SceTravelRouterActivity;
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.adapter.TravelRouterAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelBean;
import com.raltaro.cplatform.bean.TravelTwoBean;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/*
 * 旅游
 */
public class TravelRouterFrag extends Fragment implements PullToRefreshView.OnFooterRefreshListener{

	
    /**
     * Next page number to request; it restarts at 1 whenever the filter or sort changes and goes
     * up by one after each non-empty page.
     */
    private int pager=1;
	/**
	 * Only the most recently fetched page, written by the background task and read by the handler.
	 */
	private List<TravelTwoBean>items=new ArrayList<TravelTwoBean>();
	/**
	 * All loaded rows, kept as the list backing routeradapter, so it must be changed in place
	 * rather than replaced.
	 */
	private List<TravelTwoBean>itemadapter=new ArrayList<TravelTwoBean>();
	private PullToRefreshView refreshViewLayout;
	private TravelRouterAdapter routeradapter;
	private GridView gridView;
	private RelativeLayout viewclass,viewsort;
	private TextView textclass,textsort,searchen,searchdel;
	/**
	 * Category id sent to the server; "0" is what the first load uses.
	 */
	private String clas="0";
	/**
	 * intclass is the selected row of the category popup, and sort is the server sort code (0, 2,
	 * 5 or 6 here).
	 */
	private int intclass=0,sort=0;
	
	//筛选 排序
	private PopupWindow popclass,popsort;
	/**
	 * Category rows from the last successful response; the popup adapter is rebuilt from it on
	 * every page-1 load.
	 */
	private List<WeatherAreaArea> classpopdata;
	private ScenicAreaAdapter classAdapter;
	private TravelBean bean;
	private RadioButton moren,hot,priceadd,pricejian;
	private Drawable drawableon;
	private EditText searchtext;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager=1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated through the app-wide inflater, with no parent, so the layout's own root
		// parameters are not applied against container.
		View view=MyApp.inflater.inflate(R.layout.frag_travel_router,null);
		viewclass=(RelativeLayout) view.findViewById(R.id.travel_router_class);
		viewsort=(RelativeLayout) view.findViewById(R.id.travel_router_sort);
		textclass=(TextView) view.findViewById(R.id.class_text);
		textsort=(TextView) view.findViewById(R.id.sort_text);
		searchen=(TextView) view.findViewById(R.id.searching_two);
		searchdel=(TextView) view.findViewById(R.id.searchdel_two);
		// Clearing the text also hides both search buttons, the same state the text watcher gives
		// for blank input.
		searchdel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchtext.setText("");
				searchtext.setHint("请输入线路名称或关键字搜索");
				searchdel.setVisibility(View.GONE);
				searchen.setVisibility(View.GONE);
			}
		});
		searchtext=(EditText) view.findViewById(R.id.searchstring_two);
		searchtext.setHint("请输入线路名称或关键字搜索");
		searchtext.setTextColor(Color.BLACK);
		searchtext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both buttons appear only when the trimmed text is non-empty, so spaces alone
				// keep them hidden; the visibility checks skip calls that would change nothing.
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
		//下拉
		refreshViewLayout = (PullToRefreshView) view.findViewById(R.id.zxzgridreflushlayout);
		//取消刷新头
		refreshViewLayout.setEnablePullTorefresh(false);
		//设置数据加载状态
		refreshViewLayout.setEnablePullLoadMoreDataStatus(true);
		//设置加载更多监听
		refreshViewLayout.setOnFooterRefreshListener(this);
		gridView=(GridView) view.findViewById(R.id.travel_router_list);
		gridView.setSelector(R.drawable.item_selector);
		viewSetOnclick();
		initClassPop();
		initSortPop();
		// Must run after initClassPop, because the success handler sets the adapter on
		// popclasslist.
		getTravel("0", "0", "1");
		return view;
	}

	private void viewSetOnclick() {
		viewsort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popsort.isShowing()){
					popsort.dismiss();
				}else{
					popsort.showAsDropDown(v);
				}
			}
		});
		
		viewclass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popclass.isShowing()){
					popclass.dismiss();
				}else{
					// classAdapter stays null until the first successful load, so the popup can
					// open before it has any rows; otherwise intclass is passed to setI before
					// showing.
					if(classAdapter!=null){
						classAdapter.setI(intclass);
					}
					popclass.showAsDropDown(v);
				}
			}
		});
		
		searchen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String searchkey=searchtext.getText().toString().trim();
				// Blank or whitespace-only input shows a toast instead of opening the search
				// screen.
				if(searchkey.equals("")){
					UtilToast.showCustom(getActivity(), "请输入线路名称或关键字搜索");
				}else{
					Intent intent=new Intent(getActivity(),SceTravelRouteSearcheActivity.class);
					intent.putExtra("searchkey", searchkey);
					startActivity(intent);
				}
			}
		});
		//线路
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getActivity(),SceTravelRouterActivity.class);
				// The path is cut to its last "/" onward, e.g. "img/a/b.jpg" becomes "/b.jpg";
				// with no slash lastIndexOf gives -1, so Math.max keeps the whole string.
				MyApp.shareimagepath=itemadapter.get(position).getImagepath();
				MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename=itemadapter.get(position).getName();
				intent.putExtra("id", itemadapter.get(position).getId());
				intent.putExtra("type", "1");
				//是否有竞拍
				if(itemadapter.get(position).getBid()!=null&&!itemadapter.get(position).getBid().isEmpty()){
					MyApp.bid=true;
				}else{
					MyApp.bid=false;
				}
				startActivity(intent);
			}
		});
	}
	
	//分类筛选
	private void initClassPop() {
		View popclassview=MyApp.inflater.inflate(R.layout.popclass,null);
		popclass=new PopupWindow(popclassview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		popclass.setOutsideTouchable(false);
		popclass.setBackgroundDrawable(new BitmapDrawable());
		popclasslist=(ListView) popclassview.findViewById(R.id.popclasslist);
		popclasslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popclass.dismiss();
				// Choosing the row that is already selected only closes the popup; a new row
				// resets pager to 1 so the handler replaces rather than appends the list.
				if(intclass!=position){
					clas=classpopdata.get(position).getId();
					String name=classpopdata.get(position).getName();
					textclass.setText(name);
					intclass=position;
					pager=1;
					getTravel(clas,sort+"",pager+"");
				}
				
			}
		});
	}
	
	    private ListView popclasslist;
	
	 //分类排序
	private void initSortPop() {
		// Shared check-mark drawable that changesort places on the right of the selected sort
		// option.
		drawableon=getResources().getDrawable(R.drawable.cho);
		View popsortview=MyApp.inflater.inflate(R.layout.popsort,null);
		popsort=new PopupWindow(popsortview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
		popsort.setOutsideTouchable(false);
		popsort.setBackgroundDrawable(new BitmapDrawable());
		// Hides the letter, distance and star sort rows in the shared layout, while the two price
		// rows below are made visible.
		popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortdistanse).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortdistanseview).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
		popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
		moren=(RadioButton) popsortview.findViewById(R.id.sortmoren);
		moren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popsort.dismiss();
				// Each sort option reloads only when it differs from the current code, resetting
				// to page 1 and keeping the current category.
				if(sort!=0){
					sort=0;
					pager=1;
					textsort.setText("智能排序");
					changesort(0);
					getTravel(clas,sort+"",pager+"");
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
					getTravel(clas,sort+"",pager+"");
				}
			}
		});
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
					getTravel(clas,sort+"",pager+"");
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
					getTravel(clas,sort+"",pager+"");
				}
			}
		});
	}
	
	//改变选择状态
	private void changesort(int sort) {
		// Clears all four marks first so only one option shows the check; a code outside 0, 2, 5
		// and 6 leaves every option unmarked.
		moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		pricejian.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		priceadd.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		if(sort==0){
			moren.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}
		else if(sort==2){
			hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(sort==5){
			pricejian.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}else if(sort==6){
			priceadd.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
		}
	}
	
	
	/**
	 * Receives its arguments as strings; the page-1 check here decides whether the progress dialog
	 * is shown, so footer loads run without it.
	 */
	protected void getTravel(final String classId,final String sort,final String pager) {
		if(pager.equals("1")){
			UtilDialog.showProgressDialog(getActivity());
		}
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Category "0" and the given sort and page are passed along with a fixed
					// second argument; any exception from parsing or the response fields leads to
					// message 31.
					bean=UtilJsonStatic.travelRouter(classId, "0", sort, pager);
					classpopdata=bean.getClasstype();
					items=bean.getDatalist();
					handler.sendEmptyMessage(30);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(31);
				}
			}
		});
	}
	@Override
	public void onResume() {
		// Reports the page start and end to Baidu statistics around the normal lifecycle calls.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	/**
	 * Runs on the main thread, so all view and adapter updates for a finished request happen here.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 30:
				UtilDialog.closeProgressDialog();
				// This reads the pager field, not the string that was sent, which holds the same
				// value because the field only changes here or when a new page-1 load starts.
				if(pager==1){
					classAdapter=new ScenicAreaAdapter(classpopdata);
					popclasslist.setAdapter(classAdapter);
					itemadapter.clear();
					if(items.size()>0){
						itemadapter.addAll(items);
						if(routeradapter==null){
							routeradapter=new TravelRouterAdapter(itemadapter,getActivity());
							gridView.setAdapter(routeradapter);
						}else{
							routeradapter.notifyDataSetChanged();
						}
						// A full page of 20 rows leaves loading enabled; e.g. 20 rows on page 1
						// gives pager 2, then 7 rows on page 2 gives pager 3 and hides the footer
						// with view 2.
						pager++;
						refreshViewLayout.setEnablePullLoadMoreDataStatus(true);
						if(items.size() < 20){ // 判断是否是最后一页
							refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
							refreshViewLayout.setFooterView(2);// 隐藏加载更多
						}
					}else{
						if(routeradapter!=null){
							routeradapter.notifyDataSetChanged();
						}
						refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
						refreshViewLayout.setFooterView(1);
					}
				}else{
					// Later pages append to the existing list; routeradapter must already exist,
					// which holds because a page above 1 is only requested after a non-empty first
					// page.
					if(items.size()>0){
						itemadapter.addAll(items);
						routeradapter.notifyDataSetChanged();
						pager++;
						if(items.size()<20){
							refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
							refreshViewLayout.setFooterView(2);
						}
					}else{
						refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
						refreshViewLayout.setFooterView(2);// 隐藏加载更多
					}
				}
				// Ends a header or footer refresh whose state field is 4 so the pull view can
				// accept the next pull.
				if (refreshViewLayout.mHeaderState == 4) {
					refreshViewLayout.onHeaderRefreshComplete();
				}
				if (refreshViewLayout.mFooterState == 4) {
					refreshViewLayout.onFooterRefreshComplete();
				}
				break;
			case 31:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(MyApp.context, "获取数据失败");
				// Failure keeps pager unchanged, so the next footer pull asks for the same page
				// again.
				refreshViewLayout.setFooterView(1);
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses the current category and sort with pager, which already points past the last loaded
		// page.
		getTravel(clas,sort+"",pager+"");
	}
	
}
