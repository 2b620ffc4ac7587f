/*
 * Shows the detail screen for one leisure venue, whose id, name and distance arrive as Intent
 * extras. loadData fetches a ZiXunDetailBean on a ThreadPoolManager thread and posts message 1 or
 * 2 to mHandler, and bindData2View fills the header, contact rows and image pager from that shared
 * detailBean. Like and favourite requests also run on pool threads, store the server reply in the
 * shared status field and post to handler, which updates the views on the UI thread. While the
 * activity is resumed, an executor posts to autoChangeHandler every three seconds to advance the
 * pager unless a touch has cleared isContinue.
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
 * 列表  ---详情
 */
public class ZiXunDetailLeisureActivity extends BaseAppActivity {
	private ImageView titleleft;
	private TextView titletext, titleright;// 标题
	private ViewPager zxzDetailViewpager;
	private TextView zxzDetailName, zxzDetailPosition, zxzDetailTime,
			zxzDetailZan, zxzDetailShou, zxzPhoneText, zxzLocationText,
			zxzLocationText2, zxzDetailBtn1, zxzDetailBtn2, zxzDetailBtn11,
			zxzDetailBtn22;
	private LinearLayout zxzLocationTextlinear;
	/**
	 * Flips on every showData call: false until the product-list tab is first shown, true while
	 * that tab is shown, false while the intro tab is shown.
	 */
	private boolean isfirst = false;
	/**
	 * Holds the last reply string from a like or favourite request; it is written on a pool thread
	 * and read only after the matching message reaches handler.
	 */
	private String status = "0";// 0 失败
	private String id, name, km;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Favourite result codes: "1" means added, "2" means the add failed, "3" means
			// removed, and any other value means the delete failed; the selected state set here
			// decides the next request's add or del.
			case 100:
				UtilDialog.closeProgressDialog();
				if (status.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					zxzDetailShou.setSelected(true);
					zxzDetailShou.setText("已收藏");
				} else if (status.equals("2")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试");
				} else if (status.equals("3")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					zxzDetailShou.setSelected(false);
					zxzDetailShou.setText("收藏");
				} else {
					UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试");
				}
				break;
			case 101:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试");
				break;
			case 1:
				if (status.equals("1")) {
					// Shows the server count plus one, so likenum "12" becomes "13赞"; parseInt
					// throws if likenum is not numeric.
					zxzDetailZan.setText((Integer.parseInt(detailBean
							.getLikenum()) + 1) + "赞");
					zxzDetailZan.setSelected(true);
				} else {
					UtilToast.showCustom(getApplicationContext(), "点赞失败，请重试!");
				}
				break;

			}
		};
	};
	private ZiXunDetailBean detailBean;
	private ZiXunDeatilTitckFragment titckfragment;
	private ZiXunDeatilInfoFragment infoFragment;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.zxz_scenic_detail);
		// id keys every server request, name fills the title row and km is only forwarded to the
		// map screen.
		id = getIntent().getStringExtra("id");
		name = getIntent().getStringExtra("name");
		km = getIntent().getStringExtra("km");
	}

	@Override
	protected void handlerTitle() {
		titleleft = (ImageView) findViewById(R.id.base_left_two);
		titletext = (TextView) findViewById(R.id.base_text_two);
		titleright = (TextView) findViewById(R.id.base_right_two);
		titleleft.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ZiXunDetailLeisureActivity.this.finish();
			}
		});
		titletext.setText("咨询站-休闲娱乐");
		titleright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareUI.share(ZiXunDetailLeisureActivity.this);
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
		zxzDetailBtn1.setText("产品列表");
		zxzDetailBtn2.setText("商家介绍");

	}

	/********** viewpager ************/

	private ScheduledExecutorService scheduledExecutorService;
	private boolean isContinue = false;
	private int currentpositon = 0;
	/**
	 * Runs on the executor thread and only posts message 10, so the page change itself happens on
	 * the UI thread.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			autoChangeHandler.sendEmptyMessage(10);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isContinue = true;
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// The first tick comes after 3 seconds and then every 3 seconds; a new executor is created
		// on each resume because a shut-down executor accepts no further tasks.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further ticks while paused; a tick already posted can still arrive.
		scheduledExecutorService.shutdown();
	}

	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isContinue) {
				// Moves one page past the last selected page; onPageSelected keeps currentpositon
				// up to date.
				zxzDetailViewpager.setCurrentItem(currentpositon + 1);
			}
		};
	};

	@Override
	protected void setListener() {
		/** 滑动 监听 **/
		zxzDetailViewpager.setOnPageChangeListener(new OnPageChangeListener() {

			public void onPageSelected(int position) {// 改变坐标的
				// Wraps the page index by the image count, so with 3 images position 4 shows
				// "2/3".
				zxzDetailPosition.setText(((position % (detailBean.getImages()
						.size())) + 1)
						+ "" + "/" + detailBean.getImages().size());
				currentpositon = position;
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		zxzDetailViewpager.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				// Down and move pause auto-scroll and up resumes it; returning false leaves the
				// swipe to the pager.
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

		/* 电话 */
		zxzPhoneText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Ignores taps until loadData has filled detailBean, and the same applies to the
				// map link and the like button.
				if (detailBean == null) return;
				final Dialog dia = new Dialog(ZiXunDetailLeisureActivity.this,
						R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:" + detailBean.getPhone() + "吗？");

				dia.findViewById(R.id.cancle).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								dia.cancel();
							}
						});
				dia.findViewById(R.id.ok).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_DIAL);
								// ACTION_DIAL only opens the dialer with the number filled in, so
								// the user still confirms the call there.
								intent.setData(Uri.parse("tel:"
										+ detailBean.getPhone()));
								startActivity(intent);
								dia.cancel();
							}
						});
				dia.show();
				dia.setCanceledOnTouchOutside(false);
			}
		});

		/* 跳转地图 */
		zxzLocationTextlinear.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (detailBean == null) return;
				Intent intent = new Intent(ZiXunDetailLeisureActivity.this,
						SceTrafficActivity.class);
				// Hands the bean's coordinates and contact details, plus the km extra, to the
				// traffic screen.
				intent.putExtra("x", detailBean.getPosition_x());
				intent.putExtra("y", detailBean.getPosition_y());
				intent.putExtra("address", detailBean.getAddress());
				intent.putExtra("name", detailBean.getName());
				intent.putExtra("phone", detailBean.getPhone());
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});

		zxzDetailBtn1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tab button acts only while the other tab is shown, which keeps isfirst in
				// step with the visible tab.
				if (!isfirst) {
					showData(1);
				}
			}
		});
		zxzDetailBtn2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (isfirst) {
					showData(2);
				}
			}
		});

		zxzDetailZan.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (detailBean == null) return;
				if (zxzDetailZan.isSelected()) {
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
				} else {
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						public void run() {
							try {
								// The reply string becomes status, and message 1 lets handler show
								// the new count or an error toast.
								status = UtilJsonStatic.sendZxzLike(id, "4");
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
			public void onClick(View v) {
				// Guests are sent to the login screen with type "2" and no request is made.
				if (!MyApp.ISLOGIN) {
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(
							ZiXunDetailLeisureActivity.this,
							LoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				} else {

					UtilDialog
							.showProgressDialog(ZiXunDetailLeisureActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						public void run() {
							// A favourite that is already selected is removed, otherwise it is
							// added.
							String ad = zxzDetailShou.isSelected() ? "del"
									: "add";
							try {
								status = UtilJsonStatic.sendZxzFavor(ad, id,
										"4"); // 1 2 3
								handler.sendEmptyMessage(100);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(101);
							}
						}
					});
				}

			}
		});

	}

	/**
	 * Builds a fresh fragment on each call from the bean's data, swaps it into zxz_detail_content
	 * and shows the marker under the chosen button; with no bean it returns before toggling
	 * isfirst.
	 */
	private void showData(int i) {
		if (detailBean == null) return;
		if (i == 1) {

			zxzDetailBtn1.setSelected(true);
			zxzDetailBtn2.setSelected(false);

			titckfragment = new ZiXunDeatilTitckFragment();
			Bundle newsData = new Bundle();
			// getTitcks is cast because Bundle needs a Serializable, so the list it returns must
			// implement Serializable.
			newsData.putSerializable("newsList",
					(Serializable) detailBean.getTitcks());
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
			zxzDetailBtn11.setVisibility(View.INVISIBLE);
			zxzDetailBtn22.setVisibility(View.VISIBLE);
		}
		// Toggles at the end, so the first call with 1 sets true and a later call with 2 sets
		// false.
		isfirst = !isfirst;
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					// The network call runs off the UI thread; mHandler gets message 1 on success
					// and 2 on any exception.
					detailBean = UtilJsonStatic.getZiXunDetailLeisure(id);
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
		// With fewer than two images the "n/m" indicator is hidden; otherwise it starts at page 1,
		// e.g. "1/4".
		if (detailBean.getImages().size() < 2) {
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		} else {
			zxzDetailPosition.setText("1" + "/" + detailBean.getImages().size());
		}
		// Html.fromHtml colours only the "类型：" label blue and leaves the type value in the default
		// colour.
		zxzDetailTime.setText(Html.fromHtml("<font color=#0099ff>" + "类型：</font>"
				+ detailBean.getType()));
		zxzDetailZan.setText(detailBean.getLikenum() + "赞");

		if (detailBean.isIscollection()) {
			zxzDetailShou.setSelected(true);
			zxzDetailShou.setText("已收藏");
		} else {
			// Only clears the selection, so the button keeps the text from its layout.
			zxzDetailShou.setSelected(false);
		}

		zxzPhoneText.setText("服务电话：" + detailBean.getPhone());
		zxzLocationText.setText(detailBean.getAddress());
		zxzLocationText2.setText("距您" + detailBean.getDistance() + "km");

		/** 第一个再load */
		zxzDetailBtn1.performClick();

		/********* viewpaper *********/
		// 准备数据
		List<ImageView> mViews = new ArrayList<ImageView>();
		ImageView view;
		for (int i = 0; i < detailBean.getImages().size(); i++) {
			view = new ImageView(this);
			// Each image URL is a fixed base plus the image's path, and the images load through
			// MyApp's shared loader.
			String sempImgUrl ="http://images.example/"+((ZiXunDetailImage) detailBean.getImages().get(i)).getPath();
			MyApp.utimageLoader.loadImage(view, sempImgUrl);
			view.setScaleType(ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews, true);
		zxzDetailViewpager.setAdapter(adapter);
		// Auto-scroll resumes once the adapter holds the pages.
		isContinue = true;
	}

}
