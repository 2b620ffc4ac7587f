/*
 * Shows the detail page for one performance or festival record: the intent supplies its id, a
 * worker task loads a ZiXunDetailBean and reports to mHandler, and bindData2View fills the text
 * views, opens the ticket tab and builds the image pager. Liking and favoriting run on
 * ThreadPoolManager workers; each writes the shared status field and then messages handler, which
 * updates the views on the main thread. A single-thread scheduler created in onResume and shut
 * down in onPause posts to autoChangeHandler every 3 seconds, which moves the pager forward one
 * page unless a touch has set isContinue to false.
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
 * 资讯栈详情 标记 演出节庆
 *
 */
public class ZiXunDetailYanChuActivity extends BaseAppActivity {

	private ImageView titleleft;
	private TextView titletext;
	private TextView titleright;

	private ZiXunDeatilInfoFragment infoFragment;
	private ZiXunDeatilTitckFragment titckfragment;
	
	/**
	 * True while the ticket tab is the one shown. showData flips it, and the two tab buttons check
	 * it so that tapping the tab already shown does nothing.
	 */
	private boolean isfirst = false;

	private ViewPager zxzDetailViewpager;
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

	private String id;
	private String name;
	private String km;
	private ZiXunDetailBean detailBean;
	/**
	 * Written by worker threads and read by handler on the main thread. For likes "1" means
	 * success; for favorites "1" is add ok, "2" add failed, "3" delete ok, and anything else is
	 * delete failed.
	 */
	private String status = "0";
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 点赞
				if (status.equals("1")) {
					// The new count is computed locally from the loaded bean rather than reloaded,
					// e.g. likenum "12" shows "13赞"; parseInt throws if likenum is not a plain
					// integer.
					zxzDetailZan.setText((Integer.parseInt(detailBean.getLikenum()) + 1) + "赞");
					zxzDetailZan.setSelected(true);
				} else {
					UtilToast.showCustom(getApplicationContext(), "点赞失败，请重试!");
				}
				break;
			case 2:// 点赞 异常

				break;
			case 100:// 收藏
				UtilDialog.closeProgressDialog();
				if (status.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					zxzDetailShou.setSelected(true);
					zxzDetailShou.setText("已收藏");
				} else if (status.equals("2")) {
					// 添加收藏失败
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试");
				} else if (status.equals("3")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					zxzDetailShou.setSelected(false);
					zxzDetailShou.setText("收藏");
				} else {
					UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试");
				}
				break;
			case 101:// 收藏 异常
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试");
				break;
			}
		}
	};
	
	/**
	 * Allows auto-advance; cleared while a finger is down or moving, set again on finger up, after
	 * binding and in onResume.
	 */
	private boolean isContinue = false;
	/**
	 * Last page index reported by onPageSelected; auto-advance moves to this index plus one.
	 */
	private int currentpositon = 0;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.zxz_scenic_detail);
		// id keys every server request from this screen, name becomes the title text, and km is
		// only passed on to the traffic screen.
		id = this.getIntent().getStringExtra("id");
		name = this.getIntent().getStringExtra("name");
		km = this.getIntent().getStringExtra("km");
	}

	@Override
	protected void handlerTitle() {
		// 标题栏
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);

		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ZiXunDetailYanChuActivity.this.finish();
			}
		});
		titletext.setText("咨询站-演出节庆");
		titleright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ShareUI.share(ZiXunDetailYanChuActivity.this);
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

		zxzDetailBtn1.setText("门票列表");
		zxzDetailBtn2.setText("详细介绍");
	}
	
	
	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(isContinue){
				// Runs on the main thread because ScrollTask only sends the message; nothing moves
				// before the adapter is set, since isContinue first becomes true in bindData2View
				// or onResume.
				zxzDetailViewpager.setCurrentItem(currentpositon+1);
			}
		}
	};
	@Override
	protected void setListener() {

		zxzDetailViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// Positions are reduced modulo the image count, so with 3 images position 7 shows
				// "2/3"; this throws if no images were loaded or detailBean is still null.
				zxzDetailPosition.setText((position % detailBean.getImages().size() + 1) + "/" + detailBean.getImages().size());
				currentpositon = position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});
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
					isContinue = true;
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works while
				// auto-advance is paused.
				return false;
			}
		});
		
		zxzPhoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// detailBean stays null until loadData's worker finishes, so taps before then are
				// ignored.
				if (detailBean == null) return;
				final Dialog dia = new Dialog(ZiXunDetailYanChuActivity.this, R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:" + detailBean.getPhone() + "吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still places the call.
						intent.setData(Uri.parse("tel:" + detailBean.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				dia.setCanceledOnTouchOutside(false);
			}
		});
		zxzLocationTextlinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				Intent intent = new Intent(ZiXunDetailYanChuActivity.this, SceTrafficActivity.class);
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
				// Only switches when the ticket tab is not already shown.
				if (!isfirst) {
					showData(1);
				}
			}
		});
		zxzDetailBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only switches when the ticket tab is currently shown, i.e. the info tab is not.
				if (isfirst) {
					showData(2);
				}
			}
		});
		// 点击点赞
		zxzDetailZan.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (detailBean == null) return;
				// The selected state marks an already counted like; it is set by handler case 1
				// after a successful request.
				if (zxzDetailZan.isSelected()) {
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
					return;
				}
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							status = UtilJsonStatic.sendZxzLike(id, "5");
							handler.sendEmptyMessage(1);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}
				});
			}
		});
		// 点击 收藏按钮 收藏此条
		zxzDetailShou.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Favoriting needs a logged-in user, liking does not; the login screen is opened
				// with type "2".
				if (!MyApp.ISLOGIN) {
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(ZiXunDetailYanChuActivity.this, LoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
					return;
				}
				UtilDialog.showProgressDialog(ZiXunDetailYanChuActivity.this);
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						String action;
						// The selected state decides the request, so a favorited item sends "del"
						// and any other sends "add"; handler then reports success or failure
						// through status.
						if (zxzDetailShou.isSelected()) {
							action = "del";
						} else {
							action = "add";
						}
						try {
							status = UtilJsonStatic.sendZxzFavor(action, id, "5");
							handler.sendEmptyMessage(100);
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(101);
						}
					}
				});
			}
		});
	}

	// 将详细的文字信息以及门票信息包装成fragment
	private void showData(int selectPosition) {
		// A new fragment is built on every switch, taking either the ticket list or the web text
		// from detailBean; isfirst is flipped only when a fragment was actually shown.
		if (detailBean == null) return;
		if (selectPosition == 1) {
			zxzDetailBtn1.setSelected(true);
			zxzDetailBtn2.setSelected(false);
			titckfragment = new ZiXunDeatilTitckFragment();
			Bundle newsData = new Bundle();
			newsData.putSerializable("newsList", (Serializable) detailBean.getTitcks());
			titckfragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, titckfragment);
			zxzDetailBtn11.setVisibility(View.VISIBLE);
			zxzDetailBtn22.setVisibility(View.INVISIBLE);

		} else {
			zxzDetailBtn1.setSelected(false);
			zxzDetailBtn2.setSelected(true);
			infoFragment = new ZiXunDeatilInfoFragment();
			Bundle newsData = new Bundle();
			newsData.putSerializable("infotext", detailBean.getWebtext());
			infoFragment.setArguments(newsData);
			switchFragment(R.id.zxz_detail_content, infoFragment);
			// 切换fragment
			zxzDetailBtn11.setVisibility(View.INVISIBLE);
			zxzDetailBtn22.setVisibility(View.VISIBLE);

		}
		isfirst = !isfirst;
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Assigned on the worker thread; the listeners above check it for null because
					// they can run before this finishes.
					detailBean = UtilJsonStatic.getZiXunDetailYanChu(id);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});

	}

	// 绑定数据
	@Override
	protected void bindData2View(Object msgObj) {
		zxzDetailName.setText(name);
		// With 0 or 1 image the counter is hidden, e.g. a single image would otherwise show "1/1".
		if (detailBean.getImages().size() < 2) {
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		} else {
			zxzDetailPosition.setText("1/" + detailBean.getImages().size() + "");
		}
		// Html.fromHtml colors only the "时间：" label; the time value keeps the default text color.
		zxzDetailTime.setText(Html.fromHtml("<font color=#0099ff>时间：</font>" + detailBean.getTime() + ""));
		zxzDetailZan.setText(detailBean.getLikenum() + "赞");
		if (detailBean.isIscollection()) {
			zxzDetailShou.setSelected(true);
			zxzDetailShou.setText("已收藏");
		} else {
			zxzDetailShou.setSelected(false);
		}
		zxzPhoneText.setText("服务电话：" + detailBean.getPhone());
		zxzLocationText.setText(detailBean.getAddress());
		zxzLocationText2.setText("距您" + detailBean.getDistance() + "km");

		// Goes through the btn1 listener, and because isfirst starts false this opens the ticket
		// tab on the first bind.
		zxzDetailBtn1.performClick();
		List<ImageView> mViews = new ArrayList<ImageView>();
		
		for (int i = 0; i < detailBean.getImages().size(); i++) {
			ImageView view = new ImageView(this);
			// Each image path is appended to a fixed host prefix and loaded into its own view.
			MyApp.utimageLoader.loadImage(view, "http://img.example/" + ((ZiXunDetailImage) detailBean.getImages().get(i)).getPath());
			// 设置规则
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews, true);
		zxzDetailViewpager.setAdapter(adapter);
		// Auto-advance is enabled only after the adapter exists, so earlier scheduler ticks do
		// nothing.
		isContinue = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		isContinue = true;
		// A new executor is created on each resume because onPause shuts down the previous one and
		// a shut-down executor cannot take new tasks; first tick after 3 seconds, then every 3
		// seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// After shutdown the periodic ScrollTask is not run again, so no page changes are posted
		// while the activity is paused.
		scheduledExecutorService.shutdown();
	}
	
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Runs on the scheduler thread, so it only sends message 10 and leaves the page change to
	 * autoChangeHandler on the main thread.
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			autoChangeHandler.sendEmptyMessage(10);
		}
	}
}
