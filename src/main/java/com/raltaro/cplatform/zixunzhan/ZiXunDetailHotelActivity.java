/*
 * Shows the detail screen for one hotel entry, with an image carousel, like and favorite buttons,
 * phone and map links, and two tabs for room booking and hotel details. loadData fetches a
 * ZiXunDetailBean on a pool thread and reports through the base class's mHandler, and
 * bindData2View fills the views from that bean. Like and favorite requests also run on pool
 * threads: they write the server's reply into the shared status field, then post to handler, which
 * updates the UI on the main thread. onResume starts a 3-second timer that advances the carousel
 * and onPause stops it, while isContinue and currentpositon steer each step.
 */
package com.raltaro.cplatform.zixunzhan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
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

/**
 * Every screen action depends on detailBean, which stays null until loading succeeds; the
 * listeners that use it return early while it is null.
 */
public class ZiXunDetailHotelActivity extends BaseAppActivity{
	private ImageView titleleft;
	private TextView titletext;
	private TextView titleright;//分享
	private ViewPager zxzDetailViewpager;//广告条
	private TextView zxzDetailName;//名称
	private TextView zxzDetailPosition;//位置
	private TextView zxzDetailTime;
	private TextView zxzDetailZan;//赞
	private TextView zxzDetailShou;//收
	private TextView zxzPhoneText;//服务电话
	private TextView zxzLocationText,zxzLocationText2;//地址
	private TextView zxzDetailBtn1,zxzDetailBtn2,zxzDetailBtn11,zxzDetailBtn22;
	private LinearLayout zxzLocationTextlinear;
	private String id;
	private String name;
	private String km;
	private ZiXunDeatilTitckFragment titckfragment;
	private ZiXunDeatilInfoFragment infoFragment;
	/**
	 * True while the room booking tab is shown: showData(1) flips it from false to true and
	 * showData(2) flips it back.
	 */
	private boolean isfirst = false;
	private ZiXunDetailBean detailBean;
	/**
	 * Message codes posted by the favorite worker thread; 1 is used for the like result.
	 */
	private static final int FAVOR_SENT = 100;
	private static final int FAVOR_FAILED = 101;
	/**
	 * Server reply code, written by a pool thread just before it posts its message and read in
	 * handler. For likes "1" means success; for favorites "1" means added, "2" add failed, "3"
	 * removed, and anything else means removal failed.
	 */
	private String status="0";
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(status.equals("1")){//赞成功
					// The count comes from the loaded bean and is not written back, so a likenum
					// of "12" shows "13赞". The selected flag then blocks a second like.
					zxzDetailZan.setText(new StringBuilder().append((Integer.parseInt(detailBean.getLikenum())+1)).append("赞").toString());
					zxzDetailZan.setSelected(true);
				}else{
					UtilToast.showCustom(getApplicationContext(), "点赞失败，请重试!");
				}
				break;
			case FAVOR_SENT:
				// Closes the progress dialog that the favorite click opened.
				UtilDialog.closeProgressDialog();
				if(status.equals("1")){//添加成功
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					zxzDetailShou.setSelected(true);
					zxzDetailShou.setText("已收藏");
				}else if(status.equals("2")){
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试");
				}else if(status.equals("3")){//删除成功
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
			default:
				break;
			}
		}
	};
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.zxz_scenic_detail);
		// id identifies the hotel in every server call below; km is passed on unchanged to the
		// traffic screen.
		id=getIntent().getStringExtra("id");
		name=getIntent().getStringExtra("name");
		km=getIntent().getStringExtra("km");
	}

	@Override
	protected void handlerTitle() {
		titleleft=(ImageView) findViewById(R.id.base_left_two);
		titletext=(TextView) findViewById(R.id.base_text_two);
		titleright=(TextView) findViewById(R.id.base_right_two);
		titleleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("咨询站-酒店住宿");
		titleright.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ShareUI.share(ZiXunDetailHotelActivity.this);
			}
		});
		//控件初始化
		zxzDetailViewpager=(ViewPager) findViewById(R.id.zxz_detail_viewpager);
		zxzDetailName=(TextView) findViewById(R.id.zxz_detail_name);
		zxzDetailPosition=(TextView) findViewById(R.id.zxz_detail_position);
		zxzDetailTime=(TextView) findViewById(R.id.zxz_detail_time);
		zxzDetailZan=(TextView) findViewById(R.id.zxz_detail_zan);
		zxzDetailShou=(TextView) findViewById(R.id.zxz_detail_shou);
		zxzPhoneText=(TextView) findViewById(R.id.zxz_phone_text);
		zxzLocationText=(TextView) findViewById(R.id.zxz_location_text);
		zxzLocationText2=(TextView) findViewById(R.id.zxz_location_text2);
		zxzLocationTextlinear=(LinearLayout) findViewById(R.id.zxz_location_linear);
		zxzDetailBtn1=(TextView) findViewById(R.id.zxz_detail_btn1);
		zxzDetailBtn2=(TextView) findViewById(R.id.zxz_detail_btn2);
		zxzDetailBtn11=(TextView) findViewById(R.id.zxz_detail_btn11);
		zxzDetailBtn22=(TextView) findViewById(R.id.zxz_detail_btn22);
		// Hides two spacer views in the shared layout for this hotel variant.
		findViewById(R.id.heightone).setVisibility(View.GONE);
		findViewById(R.id.heightten);
		findViewById(R.id.heightone2).setVisibility(View.GONE);
		findViewById(R.id.heightten2);
		// Relabels the two shared tab buttons for hotels.
		zxzDetailBtn1.setText("房间预订");
		zxzDetailBtn2.setText("酒店详情");
	}

	@Override
	protected void setListener() {
		zxzDetailViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// The modulo keeps the counter within the image count even when the pager position
				// is higher: with 5 images, position 7 shows "3/5". The position is stored so the
				// auto-scroll knows which page follows.
				zxzDetailPosition.setText(new StringBuilder().append((position%detailBean.getImages().size())+1).append("/").append(detailBean.getImages().size()).toString());
				currentpositon=position;
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// Auto-scroll pauses while a finger is down or moving and resumes on release. Returning
		// false lets the pager still handle the swipe.
		zxzDetailViewpager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					break;
				}
				return false;
			}
		});
		zxzPhoneText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (detailBean == null) return;
				  // Asks for confirmation first. DIAL only opens the dialer with the number filled
				  // in and does not place the call.
				  final Dialog dia = new Dialog(ZiXunDetailHotelActivity.this,R.style.edit_AlertDialog_style);
			      dia.setContentView(R.layout.beforecall);
			      TextView text=(TextView) dia.findViewById(R.id.text);
			      text.setText("确定拨打电话:"+detailBean.getPhone()+"吗？");
			      dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					   dia.cancel();
					}
				 });
			     dia.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					    Intent intent = new Intent();
						intent.setAction ("android.intent.action.DIAL");
						intent.setData(Uri.parse("tel:"+detailBean.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
			     });
			     dia.show();
			     dia.setCanceledOnTouchOutside(false);
			}
		});
		zxzLocationTextlinear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (detailBean == null) return;
				 // Hands the bean's coordinates, address, name and phone to the traffic screen,
				 // along with the km value from the launching intent rather than the bean's
				 // distance.
				 Intent intent=new Intent(ZiXunDetailHotelActivity.this,SceTrafficActivity.class);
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
			public void onClick(View v) {
				// Acts only when the other tab is showing, so tapping the current tab does not
				// rebuild its fragment.
				if(!isfirst){//不是第一选项卡
					showData(1);
				}
			}
		});
		zxzDetailBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isfirst){//是第一选项卡
					showData(2);
				}
			}
		});
		zxzDetailZan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (detailBean == null) return;
				// Selected means already liked. It is set only by a successful like result in
				// handler.
				if(zxzDetailZan.isSelected()){
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
				}else{
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						public void run() {
							try {
								// The request blocks, so it runs off the main thread. status is
								// assigned before the message is sent so the handler reads this
								// reply.
								status=UtilJsonStatic.sendZxzLike(id, "2");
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
			public void onClick(View v) {
				// Favorites need a login; otherwise the login screen opens with type "2" and no
				// request is sent.
				if(!MyApp.ISLOGIN){
				    	UtilToast.showCustom(getApplicationContext(), "请登录后操作");
				    	Intent intent=new Intent(ZiXunDetailHotelActivity.this,LoginActivity.class);
				    	intent.putExtra("type", "2");
				    	ZiXunDetailHotelActivity.this.startActivity(intent);
				    }else{
						UtilDialog.showProgressDialog(ZiXunDetailHotelActivity.this);
						ThreadPoolManager.getInstance().addTask(new Runnable() {
							public void run() {
								String ad;
								// The current selected state decides the action: a marked favorite
								// is removed, an unmarked one is added.
								if(zxzDetailShou.isSelected()){//删除
									ad="del";
								}else{
									ad="add";
								}
								try {
									status=UtilJsonStatic.sendZxzFavor(ad, id, "2");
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
	 * Builds a new fragment on every call and passes it either the bean's ticket list or its web
	 * text. Btn11 and Btn22 mark which tab is active. Does nothing before the bean has loaded, and
	 * in that case isfirst is not flipped either.
	 */
	private void showData(int type){
		if (detailBean == null) return;
		if(type==1){//房间预定选项卡
			zxzDetailBtn1.setSelected(true);
			zxzDetailBtn2.setSelected(false);
			titckfragment=new ZiXunDeatilTitckFragment();
		    Bundle newsData = new Bundle();
		    newsData.putSerializable("newsList", (Serializable)detailBean.getTitcks());
		    titckfragment.setArguments(newsData);
		    switchFragment(R.id.zxz_detail_content, titckfragment);
		    zxzDetailBtn11.setVisibility(View.VISIBLE);
		    zxzDetailBtn22.setVisibility(View.INVISIBLE);
		}else{//酒店详情选项卡
			zxzDetailBtn1.setSelected(false);
			zxzDetailBtn2.setSelected(true);
			infoFragment=new ZiXunDeatilInfoFragment();
		    Bundle newsData = new Bundle();
		    newsData.putSerializable("infotext", detailBean.getWebtext());
		    infoFragment.setArguments(newsData);
		    switchFragment(R.id.zxz_detail_content, infoFragment);
		    zxzDetailBtn11.setVisibility(View.INVISIBLE);
		    zxzDetailBtn22.setVisibility(View.VISIBLE);
		}
		// Toggling instead of setting works only because the tab click guards allow calls to
		// alternate between type 1 and type 2.
		isfirst=!isfirst;
	}
	@Override
	protected void loadData() {
		// The progress dialog opened here is assumed to be closed by the base class when it
		// handles mHandler's 1 (loaded) or 2 (failed).
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					detailBean=UtilJsonStatic.getZiXunDetailHotel(id);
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
		zxzDetailName.setText(name);
		// With zero or one image the "n/total" counter is hidden; otherwise it starts at
		// "1/total".
		if(detailBean.getImages().size()<2){
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		}else{
			zxzDetailPosition.setText("1/"+detailBean.getImages().size());
		}
		// Only the "类型：" label is colored blue; the type value keeps the default color.
		zxzDetailTime.setText(Html.fromHtml("<font color=#0099ff>"+"类型："+"</font>"+detailBean.getType()));
		zxzDetailZan.setText(new StringBuilder().append(detailBean.getLikenum()).append("赞").toString());
        if(detailBean.isIscollection()){
        	zxzDetailShou.setSelected(true);
        	zxzDetailShou.setText("已收藏");
        }else{
        	zxzDetailShou.setSelected(false);
        }
		zxzPhoneText.setText("服务电话："+detailBean.getPhone());
		zxzLocationText.setText(detailBean.getAddress());
		zxzLocationText2.setText("距您"+detailBean.getDistance()+"km");
		// Runs Btn1's listener. isfirst is still false at this point, so the room booking tab
		// opens first and isfirst becomes true.
		zxzDetailBtn1.performClick();
		List<ImageView> mViews = new ArrayList<ImageView>();
		for (int i = 0; i < detailBean.getImages().size(); i++) {
			ImageView view=new ImageView(this);
			// Each image URL is a fixed host followed by the image's path from the bean.
			MyApp.utimageLoader.loadImage(view,"http://img.example/"+((ZiXunDetailImage)detailBean.getImages().get(i)).getPath());
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter=new ViewPagerAdapter(mViews,true);
		zxzDetailViewpager.setAdapter(adapter);
		// Auto-scroll is enabled only once the adapter is set. Until then isContinue is false,
		// unless onResume has already set it to true.
		isContinue=true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isContinue = true;
		// A new executor is made on every resume because onPause shuts the previous one down. The
		// first tick comes 3 seconds after resume, then one every 3 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
	}


	@Override
	protected void onPause() {
		super.onPause();
		scheduledExecutorService.shutdown();
	}
	
	private ScheduledExecutorService scheduledExecutorService;
	private boolean isContinue = false;
	private int currentpositon=0;
	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(isContinue){
				zxzDetailViewpager.setCurrentItem(currentpositon+1);
			}
		}
	};
	
	/**
	 * Runs on the executor thread, so it only posts a message and never touches views. The handler
	 * does not check the value 10.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
				autoChangeHandler.sendEmptyMessage(10);
		}
	}

}
