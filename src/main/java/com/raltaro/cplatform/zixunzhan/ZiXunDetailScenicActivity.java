/*
 * Shows one scenic spot's detail. It reads an id, name and distance from the launching intent,
 * loads the spot's data on a worker thread through UtilJsonStatic, then fills the header, an image
 * pager and a ticket/introduction tab area. Loading, liking and favoriting run on
 * ThreadPoolManager and report back by posting message codes to main-thread handlers, with the
 * server's answer left in the shared status field. The image pager auto-advances every three
 * seconds through a scheduled executor that runs between onResume and onPause, and it pauses while
 * a finger is on the pager.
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
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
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

public class ZiXunDetailScenicActivity extends BaseAppActivity {
	private ImageView titleleft;
	private TextView titletext;
	private TextView titleright;
	private ViewPager zxzDetailViewpager;;
	private TextView zxzDetailName;
	private TextView zxzDetailPosition;
	private TextView zxzDetailTime;
	private TextView zxzDetailZan;
	private TextView zxzDetailShou;
	private TextView zxzPhoneText;
	private TextView zxzLocationText;
	private TextView zxzLocationText2;
	private LinearLayout zxzLocationTextlinear;
	private TextView zxzDetailBtn1;
	private TextView zxzDetailBtn2;
	private TextView zxzDetailBtn11;
	private TextView zxzDetailBtn22;
	/**
	 * Written by the worker in loadData and read on the main thread by the listeners and
	 * bindData2View; it stays null until the load succeeds, which is why the phone, location, tab
	 * and like handlers return early on null.
	 */
	private ZiXunDetailBean detailBean;
	/**
	 * Spot id from the intent extra "id", sent with the detail, like and favorite requests.
	 */
	private String id;

	// fragments
	private ZiXunDeatilTitckFragment titckfragment;
	/**
	 * The intent's name is shown as the heading in bindData2View; km is only forwarded unchanged
	 * to SceTrafficActivity, while the on-screen distance comes from the bean.
	 */
	private String name;
	private String km;
	private ZiXunDeatilInfoFragment infoFragment;
	/**
	 * Favorite result codes for handler, kept apart from code 1, which the like request posts to
	 * the same handler.
	 */
	private static final int FAVOR_SENT=100;
	private static final int FAVOR_FAILED=101;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.zxz_scenic_detail);
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		km = getIntent().getStringExtra("km");
	}

	@Override
	protected void handlerTitle() {
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("咨询站-景区景点");
		titleright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareUI.share(ZiXunDetailScenicActivity.this);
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
		// btn1 opens the ticket tab through showData(1) and btn2 the introduction tab through
		// showData(2).
		zxzDetailBtn1.setText("景区门票");
		zxzDetailBtn2.setText("景区介绍");

	}

	@Override
	protected void setListener() {
		zxzDetailViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the page index into the image count, e.g. 4 images and position 5 gives
				// 5%4+1 = "2/4"; the int sum is computed before the "/" turns it into text.
				zxzDetailPosition.setText(position%detailBean.getImages().size() + 1 + "/"+ detailBean.getImages().size());
				// Stored so the auto-scroll continues from whatever page the user swiped to.
				currentpositon=position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Stops auto-scroll while the finger is down or moving and resumes on lift; returning
		// false lets the pager still handle the swipe itself.
		zxzDetailViewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue=true;
					break;
				default:
					break;
				}

				return false;
			}
		});

		zxzPhoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				final Dialog dia = new Dialog(ZiXunDetailScenicActivity.this,R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:"+ detailBean.getPhone()+"吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// ACTION_DIAL only opens the dialer with the number filled in, so the user
						// still confirms the call there.
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + detailBean.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				// 设置窗口外点击无效 
				dia.setCanceledOnTouchOutside(false);

			}
		});

		zxzLocationTextlinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				// Hands the spot's coordinates, address, name and phone, plus the intent's km, to
				// the traffic screen.
				Intent intent = new Intent(ZiXunDetailScenicActivity.this,SceTrafficActivity.class);
				intent.putExtra("x", detailBean.getPosition_x());
				intent.putExtra("y", detailBean.getPosition_y());
				intent.putExtra("address", detailBean.getAddress());
				intent.putExtra("name", detailBean.getName());
				intent.putExtra("phone", detailBean.getPhone());
				intent.putExtra("km", km);

				startActivity(intent);
			}
		});

		zxzDetailBtn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tab button acts only when the other tab is showing, so tapping the active
				// tab does not rebuild its fragment.
				if(!isfirst){
					showData(1);
				}
			}
		});
		zxzDetailBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isfirst){
					showData(2);
				}
			}
		});
		zxzDetailZan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				// Selected means this screen already got a confirmed like, since the state is set
				// only in handler after status "1".
				if(zxzDetailZan.isSelected()){
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
				}else{
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								// The result goes into the shared status field before the message
								// is posted, so handleMessage reads the value this request wrote.
								status=UtilJsonStatic.sendZxzLike(id,"1");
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
		
		
		zxzDetailShou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Favoriting needs a login, so a logged-out user is sent to LoginActivity with
				// type "2" instead.
				if(!MyApp.ISLOGIN){
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent=new Intent(ZiXunDetailScenicActivity.this, LoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}else{
					UtilDialog.showProgressDialog(ZiXunDetailScenicActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							String action ;
							// The current selected state picks the request: a selected button
							// means the spot is already a favorite, so the request removes it.
							if(zxzDetailShou.isSelected()){
								action="del";
							}else{
								action="add";
							}
							try {
								status=UtilJsonStatic.sendZxzFavor(action,id,"1");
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
	 * True while the ticket tab is showing; it starts false so the first btn1 click, including the
	 * one from bindData2View, can open tickets.
	 */
	private boolean isfirst = false;
	private void showData(int type) {
		// Returning here leaves isfirst unchanged, so the flag keeps matching the visible tab.
		if (detailBean == null) return;
		if(type==1){
			zxzDetailBtn1.setSelected(true);
			zxzDetailBtn2.setSelected(false);
			titckfragment = new ZiXunDeatilTitckFragment();
			Bundle newsData = new Bundle();
			// A fresh fragment gets the ticket list as its "newsList" argument each time the tab
			// is chosen.
			newsData.putSerializable("newsList", (Serializable) detailBean.getTitcks());
			titckfragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, titckfragment);
			zxzDetailBtn11.setVisibility(View.VISIBLE);
			zxzDetailBtn22.setVisibility(View.INVISIBLE);

		}else{
			zxzDetailBtn1.setSelected(false);
			zxzDetailBtn2.setSelected(true);
			infoFragment = new ZiXunDeatilInfoFragment();
			Bundle newsData = new Bundle();
			// The introduction fragment receives the bean's web text under "infotext".
			newsData.putSerializable("infotext", detailBean.getWebtext());
			infoFragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, infoFragment);
			zxzDetailBtn11.setVisibility(View.INVISIBLE);
			zxzDetailBtn22.setVisibility(View.VISIBLE);

		}
		// Flipping after either branch keeps the alternation: tickets set it true, introduction
		// sets it false.
		isfirst = !isfirst;
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(ZiXunDetailScenicActivity.this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// mHandler belongs to the base activity; this posts code 1 on success and 2 on
					// any exception.
					detailBean = UtilJsonStatic.getZiXunDetailScenic(id);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});

	}

	/**
	 * Shared result text from the last like or favorite request; its meaning depends on which
	 * message code follows it.
	 */
	private String status="0";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(status.equals("1")){
					// The count is raised locally from the loaded value, e.g. likenum "12" shows
					// "13赞", without refetching.
					zxzDetailZan.setText( Integer.parseInt(detailBean.getLikenum()) + 1 + "赞");
					zxzDetailZan.setSelected(true);
				}else{
					UtilToast.showCustom(getApplicationContext(), "点赞失败，请重试!");
				}
				break;
			case FAVOR_SENT:
				UtilDialog.closeProgressDialog();
				// Favorite status codes: "1" add succeeded, "2" add failed, "3" delete succeeded,
				// and anything else is treated as a failed delete.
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
		}
	};

	@Override
	protected void bindData2View(Object msgObj) {
		zxzDetailName.setText(name);
		// With fewer than two images there is nothing to page through, so the counter is hidden.
		if (detailBean.getImages().size() < 2) {
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		} else {
			zxzDetailPosition.setText("1/" + detailBean.getImages().size());
		}
		// Html.fromHtml colors only the "开放时间：" label; the time itself keeps the default color.
		zxzDetailTime.setText(Html.fromHtml("<font color=#0099ff>开放时间："+ "</font>" + detailBean.getTime() + ""));
		zxzDetailZan.setText(detailBean.getLikenum() + "赞");
		// A spot that is already a favorite starts with the button selected, so the first tap
		// sends "del".
		if(detailBean.isIscollection()){
			zxzDetailShou.setSelected(true);
			zxzDetailShou.setText("已收藏");
		}else{
			zxzDetailShou.setSelected(false);
		}
		zxzPhoneText.setText("服务电话：" + detailBean.getPhone());

		zxzLocationText.setText(detailBean.getAddress());
		zxzLocationText2.setText("距您" + detailBean.getDistance() + "km");

		// Runs btn1's listener, which shows the ticket tab only while isfirst is false.
		zxzDetailBtn1.performClick();

		// Builds one full-stretch ImageView per image, with its URL made from a fixed base plus
		// the image's path.
		List<ImageView> mViews = new ArrayList();
		for(int i =0;i<detailBean.getImages().size();i++){
			ImageView view =new ImageView(this);
			MyApp.utimageLoader.loadImage(view, "http://images.example/"
					+ ((ZiXunDetailImage) detailBean.getImages().get(i)).getPath());
			Log.i("log", "http://images.example/"
					+ ((ZiXunDetailImage) detailBean.getImages().get(i)).getPath());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews,true);
		zxzDetailViewpager.setAdapter(adapter);
	
		// Auto-scroll is enabled again only after the pager has its pages.
		isContinue = true;
		
	}

	private boolean isContinue = false;
	private int currentpositon=0;
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new executor is made on each resume because a shut-down executor cannot be restarted;
		// the first tick comes after 3 seconds, then one every 3 seconds.
		isContinue = true;  
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);  
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Stops further ticks while the screen is not in front; onResume starts a new executor.
		scheduledExecutorService.shutdown();  
	
		
	}
	
	private ScheduledExecutorService scheduledExecutorService;  
	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
				if(isContinue){
					zxzDetailViewpager.setCurrentItem(currentpositon+1);
				}

		};
	};
	

	/**
	 * Runs on the executor thread and only posts a message, leaving all pager changes to
	 * autoChangeHandler.
	 */
	private class ScrollTask implements Runnable {
		public void run() {  
			autoChangeHandler.sendEmptyMessage(10);
		}  
	}



}
