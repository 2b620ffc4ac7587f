/*
 * Shows the details of one travel route whose id and name come from the launching Intent. loadData
 * fetches the detail bean on a pool thread, and bindData2View reads that bean to fill the labels.
 * It also builds one pager page per image and opens the first of four info tabs, which share one
 * fragment through showData. Like and favorite requests also run on the pool and report back to
 * handler through the shared status field. An executor started in onResume ticks every 3 seconds
 * to advance the image pager, and a touch listener pauses this while the pager is being touched.
 */
package com.raltaro.cplatform.zixunzhan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.activity.LoginActivity;
import com.raltaro.cplatform.adapter.ViewPagerAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunDetailBean;
import com.raltaro.cplatform.bean.ZiXunDetailImage;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 咨询站-详情-旅游路线
 */
public class ZiXunDetailTravelRouterActivity extends BaseAppActivity {
	
	/**
	 * Null until the background load in loadData succeeds; the click handlers that read it return
	 * early while it is still null.
	 */
	private ZiXunDetailBean detailBean;
	/**
	 * Message codes for the favorite request. They differ from 1 and 2, which the same handler
	 * uses for the like request, so the two results can be told apart.
	 */
	private static final int FAVOR_SENT = 100;
	private static final int FAVOR_FAILED = 101;
	private String id;
	private TextView zxzDetailShou;
	private String name;
	private TextView zxzDetailBusinessBtn;
	private TextView zxzPhoneText;
	private TextView zxzDetailPriceText2;
	private TextView zxzDetailZan;
	private TextView zxzDetailType;
	private TextView zxzDetailAddress;
	/**
	 * Tab shown in the info area, 1 to 4 as passed to showData. Starting at 0 lets the first
	 * performClick in bindData2View pass the position != 1 check.
	 */
	private int position = 0;
	/**
	 * Result code of the latest like or favorite request. The pool thread writes it before posting
	 * to handler, which then reads it; both requests share it.
	 */
	private String status = "0";
	private TextView zxzDetailBusiness;
	private TextView zxzDetailPosition;
	private ViewPager zxzDetailViewpager;
	private TextView zxzDetailName;
	private TextView zxzDetailPriceText1;
	private TextView zxzDetailBtn2;
	private TextView zxzDetailBtn1;
	private TextView zxzDetailBtn4;
	private TextView zxzDetailBtn3;
	/**
	 * Created on the first showData call and reused for every later tab.
	 */
	private ZiXunDeatilInfoFragment infoFragment;
	private TextView zxzDetailBtn22;
	private TextView zxzDetailBtn11;
	private TextView zxzDetailBtn44;
	private TextView zxzDetailBtn33;
	/**
	 * Built anew in each onResume and shut down in onPause, so a paused screen gets no auto-scroll
	 * ticks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	
	private ImageView titleleft;
	private TextView titletext;
	private TextView titleright;
	
	/**
	 * 设置布局文件
	 */
	@Override
	protected void loadAndFindView() {

		setContentView(R.layout.zxz_travelroute_detail);
		// The id keys the detail request and the like, favorite and order calls; name is shown as
		// title text and sent as the order's product.
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
	}
	/**
	 * 查找标题栏
	 */
	@Override
	protected void handlerTitle() {

		// 标题栏
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		titleleft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		titletext.setText("咨询站-旅游线路");
		titleright.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				ShareUI.share(ZiXunDetailTravelRouterActivity.this);
			}
		});

		//查找布局
		zxzDetailViewpager = (ViewPager) findViewById(R.id.zxz_detail_viewpager);
		zxzDetailName = (TextView) findViewById(R.id.zxz_detail_name);
		zxzDetailPosition = (TextView) findViewById(R.id.zxz_detail_position);
		zxzDetailType = (TextView) findViewById(R.id.zxz_detail_type);
		zxzDetailAddress = (TextView) findViewById(R.id.zxz_detail_address);
		zxzDetailBusiness = (TextView) findViewById(R.id.zxz_detail_business);
		zxzDetailBusinessBtn = (TextView) findViewById(R.id.zxz_detail_business_btn);
		zxzDetailPriceText1 = (TextView) findViewById(R.id.zxz_detail_price_text1);
		zxzDetailPriceText2 = (TextView) findViewById(R.id.zxz_detail_price_text2);
		zxzDetailShou = (TextView) findViewById(R.id.zxz_detail_shou);
		zxzDetailZan = (TextView) findViewById(R.id.zxz_detail_zan);
		zxzPhoneText = (TextView) findViewById(R.id.zxz_phone_text);
		//底部四个按钮
		zxzDetailBtn1 = (TextView) findViewById(R.id.zxz_detail_btn1);
		zxzDetailBtn2 = (TextView) findViewById(R.id.zxz_detail_btn2);
		zxzDetailBtn3 = (TextView) findViewById(R.id.zxz_detail_btn3);
		zxzDetailBtn4 = (TextView) findViewById(R.id.zxz_detail_btn4);
		//下方图标
		zxzDetailBtn11 = (TextView) findViewById(R.id.zxz_detail_btn11);
		zxzDetailBtn22 = (TextView) findViewById(R.id.zxz_detail_btn22);
		zxzDetailBtn33 = (TextView) findViewById(R.id.zxz_detail_btn33);
		zxzDetailBtn44 = (TextView) findViewById(R.id.zxz_detail_btn44);
		//赋值
		zxzDetailBtn1.setText("行程说明");
		zxzDetailBtn2.setText("线路特色");
		zxzDetailBtn3.setText("费用说明");
		zxzDetailBtn4.setText("预订须知");
	}
	/**
	 * 设置点击事件
	 */
	@Override
	protected void setListener() {

		zxzDetailViewpager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// The parameter position here is the page index and shadows the tab field. Taking
				// it modulo the image count maps it to 1..N: with 3 images, page 4 shows 4 % 3 + 1
				// = 2, so "2/3". Storing it in currentpositon gives the auto-scroll its starting
				// point.
				zxzDetailPosition.setText((position % detailBean.getImages().size() + 1) + "/" + detailBean.getImages().size());
				currentpositon = position;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		zxzDetailViewpager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// Down and move stop the auto-scroll while a finger is on the pager; up resumes
				// it.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				}
				// Returning false leaves the event unconsumed, so the pager still handles the
				// swipe.
				return false;
			}
		});
		//拨打电话
		zxzPhoneText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				
				// Asks for confirmation before leaving the app. Touching outside is turned off
				// after show, so only the two buttons close the dialog.
				final Dialog dia = new Dialog(ZiXunDetailTravelRouterActivity.this, R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:" + detailBean.getPhone() + "吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// ACTION_DIAL opens the dialer with the number filled in; it does not
						// place the call by itself.
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + detailBean.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				dia.setCanceledOnTouchOutside(false);
			}
		});
		//底部四个按钮
		//行程说明
		zxzDetailBtn1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips reloading when this tab is already shown.
				if(position != 1){
					showData(1);
				}				
			}
		});
		//线路特色
		zxzDetailBtn2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position != 2){
					showData(2);
				}				
			}
		});
		//费用说明
		zxzDetailBtn3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position != 3){
					showData(3);
				}				
			}
		});
		//预定须知
		zxzDetailBtn4.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position != 4){
					showData(4);
				}				
			}
		});
		zxzDetailBusinessBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		//预定价格
		zxzDetailPriceText2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;

				Intent intent;
				// Logged-in users go to the order screen with the product name, the price as text,
				// the route id and type "zxz". Others get a toast and the login screen with type
				// "2".
				if(MyApp.ISLOGIN){
					intent = new Intent(getApplicationContext(),ZiXunOrderActivity.class);
					intent.putExtra("product", name);
					intent.putExtra("prices", detailBean.getPrice()+ "");
					intent.putExtra("pid", id);
					intent.putExtra("type", "zxz");
				}else{
					UtilToast.showCustom(getApplicationContext(), "登陆后才能预订");
					intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra("type", "2");
				}
				startActivity(intent);
			}
		});
		//赞
		zxzDetailZan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				// The selected state marks a like already made on this screen; the request is sent
				// only when it is not set.
				if(zxzDetailZan.isSelected()){
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
				}else{
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						
						@Override
						public void run() {
							try {
								// The result code goes into status, and the UI update is posted to
								// handler because views must be changed on the main thread. An
								// exception posts 2, which the handler ignores.
								status = UtilJsonStatic.sendZxzLike(id,"6");
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					});
				}
			}
		});
		//收藏
		zxzDetailShou.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Favorites need a login. Without one, the user is sent to the login screen with
				// type "2" and no request is made.
				if(!MyApp.ISLOGIN){
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(ZiXunDetailTravelRouterActivity.this, LoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}else{
					UtilDialog.showProgressDialog(ZiXunDetailTravelRouterActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						
						@Override
						public void run() {
							String ad;
							// The current selected state picks the action: a favorited item is
							// removed with "del", otherwise it is added with "add".
							if(zxzDetailShou.isSelected()){
								ad = "del";
							}else{
								ad = "add";
							}
							try {
								status = UtilJsonStatic.sendZxzFavor(ad,id,"6");
								// The progress dialog opened above is closed by the handler on
								// both FAVOR_SENT and FAVOR_FAILED.
								handler.sendEmptyMessage(FAVOR_SENT);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(FAVOR_FAILED);
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * 显示不同数据
	 */
	private void showData(int i) {
		// The fragment is built once, with its text in the "infotext" argument, and placed into
		// zxz_detail_content. Later calls push the new text through setData instead of replacing
		// the fragment.
		if (detailBean == null) return;
		if(infoFragment == null){
			infoFragment = new ZiXunDeatilInfoFragment();
			Bundle newsData = new Bundle();
			if(i==1){
				newsData.putSerializable("infotext", detailBean.getXingchen());
			}
			if(i==2){
				newsData.putSerializable("infotext", detailBean.getTese());
			}
			if(i==3){
				newsData.putSerializable("infotext", detailBean.getFeiyong());
			}
			if(i==4){
				newsData.putSerializable("infotext", detailBean.getXuzhi());
			}
			infoFragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, infoFragment);
		}else{
			if(i==1){
				infoFragment.setData(detailBean.getXingchen());
			}
			if(i==2){
				infoFragment.setData(detailBean.getTese());
			}
			if(i==3){
				infoFragment.setData(detailBean.getFeiyong());
			}
			if(i==4){
				infoFragment.setData(detailBean.getXuzhi());
			}
		}
		// Every indicator is hidden and every tab deselected first, so only the chosen tab stays
		// marked after the checks below.
		zxzDetailBtn11.setVisibility(View.INVISIBLE);
		zxzDetailBtn22.setVisibility(View.INVISIBLE);
		zxzDetailBtn33.setVisibility(View.INVISIBLE);
		zxzDetailBtn44.setVisibility(View.INVISIBLE);
		zxzDetailBtn1.setSelected(false);
		zxzDetailBtn2.setSelected(false);
		zxzDetailBtn3.setSelected(false);
		zxzDetailBtn4.setSelected(false);
		if(i==1){
			zxzDetailBtn11.setVisibility(View.VISIBLE);
			zxzDetailBtn1.setSelected(true);
		}
		if(i==2){
			zxzDetailBtn22.setVisibility(View.VISIBLE);
			zxzDetailBtn2.setSelected(true);
		}
		if(i==3){
			zxzDetailBtn33.setVisibility(View.VISIBLE);
			zxzDetailBtn3.setSelected(true);
		}
		if(i==4){
			zxzDetailBtn44.setVisibility(View.VISIBLE);
			zxzDetailBtn4.setSelected(true);
		}
		// Remembered so that a click on the same tab does nothing.
		position = i;
	}
	
	/**
	 * Created on the main thread along with the activity, so its messages run there and may touch
	 * views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(status.equals("1")){
					// Adds one to the count loaded earlier. With likenum "12", 12 + 1 is summed
					// first and then joined with the text, giving "13赞".
					zxzDetailZan.setText(Integer.parseInt(detailBean.getLikenum())+ 1 + "赞");
					zxzDetailZan.setSelected(true);
				}else{
					UtilToast.showCustom(getApplicationContext(), "点赞失败，请重试!");
				}
				break;
			case 2:
				break;
			// Status "1" and "3" are a successful add and delete, "2" is a failed add, and
			// anything else is a failed delete. Only the success cases change the button state.
			case FAVOR_SENT:
				UtilDialog.closeProgressDialog();
				if(status.equals("1")){
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					zxzDetailShou.setSelected(true);
					zxzDetailShou.setText("已收藏");
				}else if(status.equals("2")){
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试");
				}else if(status.equals("3")){
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					zxzDetailShou.setSelected(false);
					zxzDetailShou.setText("收藏");
				}else{
					UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试");
				}
				break;
			case FAVOR_FAILED:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试");
				break;
			}
		};
	};	/**
	 * 线程加载数据
	 */
	@Override
	protected void loadData() {

		UtilDialog.showProgressDialog(ZiXunDetailTravelRouterActivity.this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Runs off the main thread; mHandler is signaled with 1 on success and 2 on
					// failure.
					detailBean = UtilJsonStatic.getZiXunDetailTravelRouter(id);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	
	/**
	 * 加载数据到界面
	 */
	@Override
	protected void bindData2View(Object msgObj) {

		zxzDetailName.setText(name);
		// With fewer than two images the counter is hidden; otherwise it starts at "1/N".
		if(detailBean.getImages().size()<2){
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		}else{
			zxzDetailPosition.setText("1/"+detailBean.getImages().size());
		}
		zxzDetailType.setText(Html.fromHtml("<font color=#0099ff>交通方式："+"</font>" + detailBean.getType()));
		zxzDetailZan.setText(detailBean.getLikenum() + "赞");
		// A collected item starts selected and reads "已收藏"; otherwise it is only deselected and
		// keeps its layout text.
		if(detailBean.isIscollection()){
			zxzDetailShou.setSelected(true);
			zxzDetailShou.setText("已收藏");
		}else{
			zxzDetailShou.setSelected(false);
		}
		zxzDetailAddress.setText(Html.fromHtml("<font color=#0099ff>出发地：" +"</font>"+ detailBean.getAddress()));
		zxzDetailBusiness.setText(Html.fromHtml("<font color=#0099ff>供应商：" +"</font>"+ detailBean.getBusiness()));
				zxzPhoneText.setText("服务电话："+detailBean.getPhone());
		zxzDetailPriceText1.setText(Html.fromHtml("<font color=red>￥<b><big>" + detailBean.getPrice()+"</big></b>元/人" + "</font>"));
		// The simulated click runs showData(1), which fills the info area with the first tab
		// because position is still 0.
		zxzDetailBtn1.performClick();	
		
		//设置头部数据
		List<ImageView> mViews = new ArrayList<ImageView>();
		// One full-size ImageView per image, each loaded from the image host plus its path.
		for (int i = 0; i < detailBean.getImages().size(); i++) {
			ImageView view = new ImageView(this);
			MyApp.utimageLoader.loadImage(view,"http://b.image-host.example/"+((ZiXunDetailImage) detailBean.getImages().get(i)).getPath());
			view.setScaleType(ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews, true);
		zxzDetailViewpager.setAdapter(adapter);
		// Enables auto-scroll now that the pager has pages.
		isContinue = true;
	}
	
	private boolean isContinue = false;
	private int currentpositon = 0;

	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Skipped while a finger is on the pager; otherwise moves one page past the last
			// selected page.
			if (isContinue){
				zxzDetailViewpager.setCurrentItem(currentpositon + 1);
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		isContinue = true;
		// The first tick comes after 3 seconds, then one every 3 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
	}

	@Override
	protected void onPause() {

		super.onPause();
		scheduledExecutorService.shutdown();
	}
	/**
	 * 定时切换任务
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// Runs on the scheduler thread, so it only posts a message, and the page change
			// happens in autoChangeHandler on the main thread. The what value 10 is not checked
			// there.
			autoChangeHandler.sendEmptyMessage(10);
		}
	}
}
