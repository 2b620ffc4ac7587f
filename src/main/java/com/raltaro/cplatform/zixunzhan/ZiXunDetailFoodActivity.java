/*
 * Shows the detail page for one food and dining listing, whose id, name and distance arrive as
 * intent extras. loadData fetches a ZiXunDetailBean on a pool thread and signals the inherited
 * mHandler with 1 on success or 2 on failure. bindData2View then fills the text views, opens the
 * product-list tab and builds an image pager. Like and favor requests also run on pool threads:
 * each writes the shared status field and posts a code to handler, which updates the views on the
 * main thread. From onResume to onPause, a scheduled task posts a tick every three seconds that
 * advances the pager while isContinue is true.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.activity.LoginActivity;
import com.raltaro.cplatform.activity.SceTrafficActivity;
import com.raltaro.cplatform.adapter.ViewPagerAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunDetailBean;
import com.raltaro.cplatform.bean.ZiXunDetailImage;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 咨询站 餐饮美食 详情
 */
public class ZiXunDetailFoodActivity extends BaseAppActivity {
	/**
	 * Message codes for the favor result; they differ from code 1, which the like request posts to
	 * the same handler.
	 */
	private static final int FAVOR_FAILED = 101;
	private static final int FAVOR_SENT = 100;
	private ImageView titleleft ;
	private TextView titletext, titleright;
	private ViewPager zxzDetailViewpager;
	private TextView zxzDetailName, zxzDetailPosition, zxzDetailTime,
			zxzDetailZan, zxzDetailShou, zxzPhoneText, zxzLocationText;
	private TextView zxzDetailBtn1, zxzDetailBtn2;
	private TextView zxzDetailBtn11, zxzDetailBtn22;
	/**
	 * Null until the loadData task assigns it, which is why the click listeners return early while
	 * it is null.
	 */
	private ZiXunDetailBean detailBean ;
	/**
	 * id keys the detail fetch and the like and favor calls, name becomes the heading, and km is
	 * forwarded unchanged to the traffic screen.
	 */
	private String id , name , km ;
	private ZiXunDeatilTitckFragment titckfragment;
	private ZiXunDeatilInfoFragment infoFragment;
	private TextView zxzLocationText2;
	private LinearLayout zxzLocationTextlinear;
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.zxz_scenic_detail);
		id = getIntent().getStringExtra("id") ;
		name = getIntent().getStringExtra("name") ;
		km = getIntent().getStringExtra("km");
	}

	@Override
	protected void handlerTitle() {
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("咨询站-餐饮美食");
		titleright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUI.share(ZiXunDetailFoodActivity.this);
			}
		});
		zxzDetailViewpager = (ViewPager) findViewById(R.id.zxz_detail_viewpager);
		zxzDetailName = (TextView) findViewById(R.id.zxz_detail_name);
		zxzDetailPosition = (TextView) findViewById(R.id.zxz_detail_position);
		zxzDetailTime = (TextView) findViewById(R.id.zxz_detail_time);
		zxzDetailZan = (TextView) findViewById(R.id.zxz_detail_zan);
		zxzDetailShou = (TextView) findViewById(R.id.zxz_detail_shou);
		zxzPhoneText = (TextView) findViewById(R.id.zxz_phone_text);
		zxzLocationText = (TextView) findViewById(R.id.zxz_location_text);
		zxzLocationText2 = (TextView) findViewById(R.id.zxz_location_text2);
		zxzLocationTextlinear = (LinearLayout) findViewById(R.id.zxz_location_linear);
		
		zxzDetailBtn1 = (TextView) findViewById(R.id.zxz_detail_btn1);
		zxzDetailBtn2 = (TextView) findViewById(R.id.zxz_detail_btn2);
		zxzDetailBtn11 = (TextView) findViewById(R.id.zxz_detail_btn11);
		zxzDetailBtn22 = (TextView) findViewById(R.id.zxz_detail_btn22);
		
		findViewById(R.id.heightone).setVisibility(View.GONE);
		findViewById(R.id.heightten);
		findViewById(R.id.heightone2).setVisibility(View.GONE);
		findViewById(R.id.heightten2);
		// The first tab shows the product list and the second shows the merchant introduction, as
		// wired up in showData.
		zxzDetailBtn1.setText("产品列表");
		zxzDetailBtn2.setText("商家介绍");
	}

	@Override
	protected void setListener() {
		zxzDetailViewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The modulo maps any pager position onto a 1-based image number, so position 7
				// with 3 images shows "2/3"; the position is also saved for the auto-scroll
				// handler.
				zxzDetailPosition.setText((position % detailBean.getImages().size() + 1) + "/" + detailBean.getImages().size());
				currentpositon = position ;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// A press or drag pauses auto-scroll and lifting the finger resumes it; returning false
		// still lets the pager handle the swipe itself.
		zxzDetailViewpager.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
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
				default:
					break;
				}
				return false;
			}
		});
		// The number is confirmed in a dialog first, and ACTION_DIAL only opens the dialer with
		// the number filled in rather than placing the call.
		zxzPhoneText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				final Dialog dia = new Dialog(ZiXunDetailFoodActivity.this,R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text= (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:"+detailBean.getPhone()+"吗？");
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
				        intent.setAction(Intent.ACTION_DIAL);  
				        intent.setData(Uri.parse("tel:"+ detailBean.getPhone()));  
				        startActivity(intent);  
				        dia.cancel();
					}
				});
				dia.show();
				// With outside touches ignored, the dialog closes only through its own buttons or
				// the back key.
				dia.setCanceledOnTouchOutside(false);
			}
		});
		zxzLocationTextlinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the bean's coordinates, address, name and phone to the traffic screen,
				// but the distance comes from the intent's km rather than from the bean.
				if (detailBean == null) return;
				Intent intent = new Intent(ZiXunDetailFoodActivity.this , SceTrafficActivity.class);
				intent.putExtra("x", detailBean.getPosition_x());
				intent.putExtra("y", detailBean.getPosition_y());
				intent.putExtra("address", detailBean.getAddress());
				intent.putExtra("name", detailBean.getName());
				intent.putExtra("phone", detailBean.getPhone());
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});
		// isfirst is false while the second tab is active, so this acts only then; showData flips
		// the flag, so tapping the tab that is already open does nothing.
		zxzDetailBtn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isfirst) {
					showData(1);
				}
			}
		});
		zxzDetailBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isfirst) {
					showData(2);
				}
			}
		});
		// A selected like view means the like was already counted. Otherwise the request runs off
		// the main thread and posts 1 after storing the reply in status. Code 2 on an exception
		// reaches the handler's default branch, which takes no action.
		zxzDetailZan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				if(zxzDetailZan.isSelected()){
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
				}else{
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								status = UtilJsonStatic.sendZxzLike(id , "3") ;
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
		zxzDetailShou.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signed-out users are sent to the login screen with type "2" instead of getting a
				// request.
				if(!MyApp.ISLOGIN){
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(ZiXunDetailFoodActivity.this , LoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}else {
					UtilDialog.showProgressDialog(ZiXunDetailFoodActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							String ac = "" ;
							// The view's selected state decides the action: selected means the
							// item is already a favorite, so the request removes it, otherwise it
							// adds it.
							if(zxzDetailShou.isSelected()){
								ac = "del" ;
							}else {
								ac= "add" ;
							}
							try {
								status = UtilJsonStatic.sendZxzFavor(ac , id , "3");
								// FAVOR_SENT means the request returned and status must be interpreted.
								// FAVOR_FAILED means it threw, and the handler shows a generic failure.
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
	 * Each call builds a new fragment, puts the bean's data in its arguments, swaps it into the
	 * content container and moves the tab underline. It returns before flipping isfirst if the
	 * bean has not loaded.
	 */
	private void showData(int type){
		if (detailBean == null) return;
		if(type==1){
			zxzDetailBtn1.setSelected(true);
			zxzDetailBtn2.setSelected(false);
			titckfragment = new ZiXunDeatilTitckFragment();
			Bundle newsData = new Bundle();
			newsData.putSerializable("newsList", (Serializable) detailBean.getTitcks());
			titckfragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, titckfragment);
			zxzDetailBtn11.setVisibility(View.VISIBLE);
			zxzDetailBtn22.setVisibility(View.INVISIBLE);
		}else {
			zxzDetailBtn1.setSelected(false);
			zxzDetailBtn2.setSelected(true);
			infoFragment = new ZiXunDeatilInfoFragment();
			Bundle newsData = new Bundle();
			newsData.putSerializable("infotext", detailBean.getWebtext());
			infoFragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, infoFragment);
			zxzDetailBtn11.setVisibility(View.INVISIBLE);
			zxzDetailBtn22.setVisibility(View.VISIBLE);
		}
		// Flipping here keeps isfirst in step with the tab that is shown: it is true after the
		// product list opens and false after the introduction opens.
		isfirst = !isfirst ;
	}
	
	private boolean isfirst = false ;
	/**
	 * Written by the like and favor worker threads and read by handler after their message
	 * arrives; both requests share it, so the handler always reads the last reply written.
	 */
	private String status = "0" ;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(status.equals("1")){
					// The new count is the bean's original like count plus one, for example "12"
					// shows as "13赞". The bean is not updated, and parseInt throws if the count is
					// not numeric.
					zxzDetailZan.setText((Integer.parseInt(detailBean.getLikenum())+1) + "赞");
					zxzDetailZan.setSelected(true);
				}else{
					UtilToast.showCustom(getApplicationContext(), "点赞失败，请重试!");
				}
				
				break;
			// Favor status codes: "1" added, "2" add failed, "3" removed, and any other value
			// means the removal failed. Both FAVOR_SENT and FAVOR_FAILED close the progress dialog opened before
			// the request.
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
				}else {
					UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试");
				}
				break;
			case FAVOR_FAILED:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试");
				break;	
			default:
				break;
			}
		};
	};

	@Override
	protected void loadData() {
		// Shows a progress dialog, then fetches the detail off the main thread; the result lands
		// in detailBean before mHandler is signalled.
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					detailBean = UtilJsonStatic.getZiXunDetailFood(id);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {
		// The heading uses the name passed in the intent, not the bean's name.
		zxzDetailName.setText(name);
		// With fewer than two images the counter is hidden; otherwise it starts at "1/n" until
		// onPageSelected updates it.
		if(detailBean.getImages().size()<2){
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		}else {
			zxzDetailPosition.setText("1/" + detailBean.getImages().size());
		}
		zxzDetailTime.setText(Html.fromHtml("<font color=#0099ff>特色：</font>"+detailBean.getType()));
		zxzDetailZan.setText(detailBean.getLikenum() + "赞");
		// Sets the favor view's starting state from the server so the next favor click knows
		// whether to add or remove.
		if(detailBean.isIscollection()){
			zxzDetailShou.setSelected(true);
			zxzDetailShou.setText("已收藏");
		}else {
			zxzDetailShou.setSelected(false);
		}
		zxzPhoneText.setText("服务电话："+detailBean.getPhone());
		zxzLocationText.setText(detailBean.getAddress());
		zxzLocationText2.setText("距您"+detailBean.getDistance()+"km");
		
		// isfirst is still false on the first bind, so this click opens the product-list tab.
		zxzDetailBtn1.performClick();
		List<ImageView> mViews = new ArrayList<ImageView>();
		for (int i = 0; i < detailBean.getImages().size(); i++) {
			ImageView view = new ImageView(this);
			// Each image URL is a fixed host prefix followed by the image's path from the bean.
			MyApp.utimageLoader.loadImage(view, "http://img.example/"+((ZiXunDetailImage) detailBean.getImages().get(i)).getPath());
			view.setScaleType(ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews, true);
		zxzDetailViewpager.setAdapter(adapter);
		// Auto-scroll is allowed to move the pager only once the adapter is set.
		isContinue = true ;
	}

	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(isContinue){
				zxzDetailViewpager.setCurrentItem(currentpositon + 1);
			}
		};
	};
	
	private int currentpositon = 0 ;
	private ScheduledExecutorService scheduledExecutorService ;
	private boolean isContinue = false ;
	
	/**
	 * Each resume creates a new executor whose first tick comes after 3 seconds and then every 3
	 * seconds; isContinue is reset so scrolling resumes even if a touch paused it.
	 */
	@Override  
    protected void onResume() {  
        super.onResume();  
        isContinue = true ;
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);  
    } 
	
	@Override  
    protected void onPause() {  
        super.onPause(); 
        // Shutting down on pause stops the ticks; onResume creates a new executor rather than
        // reusing this one.
        scheduledExecutorService.shutdown();  
    } 
	
	/**
	 * Runs on the executor thread, which must not touch views, so it only posts a message to
	 * autoChangeHandler on the main thread; the message's what value is not read.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			autoChangeHandler.sendEmptyMessage(10);
		}
	}

}
