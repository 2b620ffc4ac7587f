/*
 * Shows a paged grid of travel-route items for the id passed in the intent, with a keyword search
 * box over the same list. getData and searchData fetch one page on a pool thread into beans, then
 * send message 1 or 2 to the handler. On the main thread the handler either replaces beansall
 * (page 1) or appends to it, advances pager and sets the footer state. pager, beans, beansall and
 * adapter are shared by the click listeners, the worker tasks and the handler, so a reset must set
 * pager to 1 and clear beansall before a fetch is queued. Tapping an item opens the route detail
 * screen.
 */
package com.raltaro.cplatform.zixunzhan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.adapter.ZiXunGridAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunTitckBean;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ZiXunGridActivity extends BaseAppActivity implements
		PullToRefreshView.OnFooterRefreshListener{
	private ImageView titleleft;
	private TextView titletext;
	private TextView titleright,searchen,searchdel;
	private EditText searchtext; 
	private PullToRefreshView refreshViewLayout;
	private GridView gridView;
	private ZiXunGridAdapter adapter;//适配器
	/**
	 * Page to request next. It starts at 1 and rises by one only after a page returns rows.
	 * pager==1 also decides whether the progress dialog is shown and closed, and whether results
	 * replace the list or are appended to it.
	 */
	private int pager=1;//分页
	/**
	 * Rows on screen. The adapter is built over this list, so it is changed in place and then
	 * notifyDataSetChanged is called.
	 */
	private List<ZiXunTitckBean> beansall=new ArrayList<ZiXunTitckBean>();//数组
	/**
	 * Latest page from the worker. It is reassigned on the pool thread and read by the handler.
	 */
	private List<ZiXunTitckBean> beans=new ArrayList<ZiXunTitckBean>();; 
	private String key,id;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){  
        @SuppressWarnings("unchecked")
		public void handleMessage(Message msg) { 
        	// Only a page-1 fetch opened the dialog, so only then is it closed.
        	if(pager == 1){
        		UtilDialog.closeProgressDialog();
        	}
        	switch (msg.what) { 
                case 1: 
                	if(pager==1){
                		//刷新
                		 beansall.clear();
                		 if(beans.size()>0){
                			 beansall.addAll(beans);
                			 // A new adapter is made for every non-empty first page, so later
                			 // pages can notify it instead.
                			 adapter=new ZiXunGridAdapter(beansall);
                			 gridView.setAdapter(adapter);
                			 pager += 1;
                			 refreshViewLayout.setEnablePullLoadMoreDataStatus(true);
                				// Fewer than 20 rows counts as the last page. For example, 12 rows
                				// still moves pager to 2, but load-more is turned off and footer
                				// view 2 is shown.
                				if(beans.size()<20){
                					refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
                					refreshViewLayout.setFooterView(2);
                				}
                		 }else{
                			 // An empty first page leaves pager at 1 and shows footer view 1.
                			 refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
                			 refreshViewLayout.setFooterView(1);
                		 }
                		
                	}else{
                		//加载
                		if(beans.size()>0){
                			// This branch runs only after a non-empty first page has moved pager
                			// past 1, so adapter is already set.
                			beansall.addAll(beans);
               				adapter.notifyDataSetChanged();
               				pager += 1;
               				if(beans.size()<20){
               					refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
               					refreshViewLayout.setFooterView(2);
               				}
               		 }else{
               			 refreshViewLayout.setEnablePullLoadMoreDataStatus(false);
               			 refreshViewLayout.setFooterView(2);
               		 }
                	}
                	break; 
            	case 2: 
		      		 //失败
		      		UtilToast.showCustom(getApplicationContext(), "获取数据失败，请重试！");
		      		refreshViewLayout.setFooterView(1);
		           break;
            }
        	// The complete call runs after every message, success or failure, for whichever of
        	// header or footer is in state 4.
        	if(refreshViewLayout.mHeaderState == 4){
  				refreshViewLayout.onHeaderRefreshComplete();
  			}
         	if(refreshViewLayout.mFooterState == 4){
				refreshViewLayout.onFooterRefreshComplete();
			}	
        }
	};
	
	
	

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.ac_zxz_data_grid);
		titleleft=(ImageView)findViewById(R.id.base_left_two);//叉号
		titletext=(TextView)findViewById(R.id.base_text_two);//头部
		titleright=(TextView)findViewById(R.id.base_right_two);//右边文字
		
		searchen=(TextView)findViewById(R.id.searching_two);//输入框搜索
		searchtext=(EditText)findViewById(R.id.searchstring_two);//设置搜索框
		searchdel=(TextView)findViewById(R.id.searchdel_two);//输入框删除图片
		
		refreshViewLayout=(PullToRefreshView)findViewById(R.id.zxzgridreflushlayout);//刷新布局
		
		gridView=(GridView)findViewById(R.id.zxz_data_grid);
		gridView.setSelector(R.drawable.item_selector);
		// Pull-down refresh is off and loading more at the bottom is on.
		refreshViewLayout.setEnablePullTorefresh(false);//下拉刷新
		refreshViewLayout.setEnablePullLoadMoreDataStatus(true);//底部加载
		refreshViewLayout.setOnFooterRefreshListener(this);
		
		// Shared global order type, set again before the detail screen is opened.
		MyApp.zxzordertype="LINE";
	}

	@Override
	protected void handlerTitle() {
		// This id is sent with every fetch. getStringExtra gives null when the extra is absent.
		id=getIntent().getStringExtra("id");
		titletext.setText("咨询站-旅游线路");
		titleleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		titleright.setVisibility(View.INVISIBLE);
		searchtext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {//监听变化
				// Trimmed text decides it, so input of only spaces hides both buttons.
				if(arg0.toString().trim().length()>0){//判断字符串>0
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
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}

	@Override
	protected void setListener() {
		searchen.setOnClickListener(new View.OnClickListener() {//搜索
			
			@Override
			public void onClick(View arg0) {
				key=searchtext.getText().toString().trim();
				// A search needs a non-empty trimmed key. Otherwise only a toast is shown.
				if(TextUtils.isEmpty(key)){
					UtilToast.showCustom(getApplicationContext(), "请输入搜索关键词");
				}else{
					// Going back to page 1 makes the handler replace the list and show the dialog.
					pager=1;
					beansall.clear();
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					searchData();
				}
				
			}
		});
		searchdel.setOnClickListener(new View.OnClickListener() {//取消
			
			@Override
			public void onClick(View arg0) {
				// Setting empty text fires the watcher, which hides both buttons. The unfiltered
				// first page is then fetched again.
				searchtext.setText("");
				pager=1;
				beansall.clear();
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				getData();
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item 监听
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				Intent intent=new Intent(getApplicationContext(),ZiXunDetailTravelRouterActivity.class);
				// arg2 indexes beansall, the list the adapter shows.
				intent.putExtra("id", beansall.get(arg2).getId());
				intent.putExtra("name", beansall.get(arg2).getName());
				MyApp.zxzordertype="LINE";
				MyApp.shareimagepath=beansall.get(arg2).getImage();
				// Keeps the last path segment with its leading slash: "a/b/c.jpg" gives "/c.jpg".
				// A path with no "/" is kept whole.
				MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
				MyApp.sharename=beansall.get(arg2).getName();
				startActivity(intent);
			}
		});
		
	}

	@Override
	protected void loadData() {
		getData();//加载数据
	}

	@Override
	protected void bindData2View(Object msgObj) {
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		
	}


	
	private void getData() {
		  if(pager == 1){  
          	UtilDialog.showProgressDialog(ZiXunGridActivity.this);
          }
		ThreadPoolManager.getInstance().addTask(new Runnable() {
        	@Override
        			public void run() {
        		 try {
        			 // If the fetch throws, beans is left cleared and message 2 is sent.
        			 beans.clear();
        			 // The unfiltered request passes an empty key.
        			 beans = UtilJsonStatic.getZiXunGridData("getzxtraveldata", pager,id,"");//获取数据
        			 handler.sendEmptyMessage(1);
        			
        		 } catch (Exception e) {
        			 e.printStackTrace();
        			 handler.sendEmptyMessage(2);
        		 }
        	
        	}
		});
	}	
	
	
	protected void searchData() {
		if(pager == 1){  
          	UtilDialog.showProgressDialog(ZiXunGridActivity.this);
          }
		ThreadPoolManager.getInstance().addTask(new Runnable() {
        	@Override
        			public void run() {
        		 try {
        			 beans.clear();
        			 // Same request as getData but with the search key, so the handler pages
        			 // results the same way.
        			 beans = UtilJsonStatic.getZiXunGridData("getzxtravelsearchdata", pager,id,key);//获取数据
        			 handler.sendEmptyMessage(1);
        			
        		 } catch (Exception e) {
        			 e.printStackTrace();
        			 handler.sendEmptyMessage(2);
        		 }
        	
        	}
		});
	}

}
