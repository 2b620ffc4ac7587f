/*
 * Shows one travel-shopping item. loadData fetches its detail bean on a pool thread, and
 * bindData2View fills the name, type, like count, favourite state, phone, address, distance, price
 * and an image pager from it. loadAndFindView reads the intent extras, handlerTitle binds the
 * views and setListener wires the clicks. Like and favourite requests run on pool threads, write
 * their reply into the shared status field and then post a message, so the handler updates the
 * views on the main thread. onResume and onPause start and stop a three-second timer that advances
 * the image pager while the user is not touching it.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 旅游购物
 */
public class ZiXunDetailShoppingActivity extends BaseAppActivity {

	/**
	 * Written by the pool thread in loadData and read on the main thread. Most click handlers
	 * return early while it is still null.
	 */
	private ZiXunDetailBean detailBean;
	private ViewPager zxzDetailViewpager;
	private TextView zxzDetailName, zxzDetailPosition, zxzDetailTime,
			zxzDetailZan, zxzDetailShou,zxzPhoneText, zxzLocationText, zxzLocationText2, zxzDetailBtn1,
			zxzDetailBtn11, zxzDetailBtn22, zxzDetailpricetext1,
			zxzDetailpricetext2;
	private LinearLayout zxzLocationTextlinear;
	private ZiXunDeatilInfoFragment infoFragment;

	private ImageView titleleft;
	private TextView titletext, titleright;
	/**
	 * Intent extras read in loadAndFindView. id keys every server request, name is shown as the
	 * item name and sent as the product, and km is forwarded to the traffic screen.
	 */
	private String name, id,km;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Message codes for the favourite request. The like request reuses code 1, and loadData posts
	 * its own 1 and 2 to mHandler, a different handler.
	 */
	private static final int FAVOR_SENT = 100, FAVOR_FAILED = 101;
	/**
	 * Last reply from a like or favourite request, set on a pool thread just before the matching
	 * message is posted. The handler reads it to pick the toast and the view state.
	 */
	private String status = "0";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FAVOR_SENT:
				UtilDialog.closeProgressDialog();
				// For a favourite reply, 1 and 3 mean the add or the delete succeeded, 2 means the
				// add failed, and any other value is treated as a failed delete.
				if (status.equals("1")) {
					UtilToast.showCustom(getApplicationContext(),
							"添加收藏成功");
					zxzDetailShou.setSelected(true);
					zxzDetailShou.setText("已收藏");
				} else if (status.equals("2")) {
					UtilToast.showCustom(getApplicationContext(),
							"添加收藏失败，请重试");
				}else if(status.equals("3")){
					UtilToast.showCustom(getApplicationContext(),
							"删除收藏成功");
					zxzDetailShou.setSelected(false);
					zxzDetailShou.setText("收藏");
				}else {
					UtilToast.showCustom(getApplicationContext(),
							"删除收藏失败，请重试");
				}
				break;
			case FAVOR_FAILED:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(),
						"操作失败，请重试");
				break;
			case 1:
				if (status.equals("1")) {
					// The count comes from the loaded bean rather than the shown text, so a bean
					// count of 12 becomes 13赞.
					zxzDetailZan.setText(Integer.parseInt(detailBean
							.getLikenum()) + 1 + "赞");
					zxzDetailZan.setSelected(true);
				} else {
					UtilToast.showCustom(getApplicationContext(),
							"点赞失败，请重试!");
				}
				break;

			default:
				break;
			}
		};
	};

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

		titleleft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("咨询站-"+"旅游购物");
		titleright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUI.share(ZiXunDetailShoppingActivity.this);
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
		zxzDetailBtn11 = (TextView) findViewById(R.id.zxz_detail_btn11);
		zxzDetailBtn22 = (TextView) findViewById(R.id.zxz_detail_btn22);
		// Only the first tab is used on this screen, so the other two are hidden and the first is
		// relabelled for the item description; the price row is made visible for the price and
		// booking texts.
		zxzDetailBtn11.setVisibility(View.GONE);
		zxzDetailBtn22.setVisibility(View.GONE);
		zxzDetailBtn1.setText("商品介绍");
		findViewById(R.id.zxz_detail_price_linear).setVisibility(View.VISIBLE);
		zxzDetailpricetext1 = (TextView) findViewById(R.id.zxz_detail_price_text1);
		zxzDetailpricetext2 = (TextView) findViewById(R.id.zxz_detail_price_text2);

		findViewById(R.id.heightone).setVisibility(View.GONE);
		findViewById(R.id.heightten);
		findViewById(R.id.heightone2).setVisibility(View.GONE);
		findViewById(R.id.heightten2);
		
	}

	@Override
	protected void setListener() {
		zxzDetailViewpager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// Positions can exceed the image count, so the index wraps with modulo:
						// with three images, position 4 shows 4 % 3 + 1 = 2, giving 2/3. The raw
						// position is kept so the auto-scroll timer steps on from it.
						zxzDetailPosition.setText(position
								% detailBean.getImages().size()
								+ 1
								+ "/"
								+ detailBean.getImages().size());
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
				// Pauses auto-scroll while a finger is down or moving and resumes it on release.
				// Returning false lets the pager still handle the swipe.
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

		zxzPhoneText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				// Asks for confirmation first. ACTION_DIAL only opens the dialer with the number
				// filled in and places no call itself.
				final Dialog dia = new Dialog(ZiXunDetailShoppingActivity.this,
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
								intent.setData(Uri.parse("tel:"
										+ detailBean.getPhone()));
								startActivity(intent);
								dia.cancel();
							}
						});
				dia.show();
				// A tap outside the dialog does not dismiss it.
				dia.setCanceledOnTouchOutside(false);
			}
		});
		zxzLocationTextlinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				// Hands the traffic screen the coordinates, address, name and phone from the bean,
				// plus the km extra this screen was opened with.
				Intent intent = new Intent(ZiXunDetailShoppingActivity.this,
						SceTrafficActivity.class);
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
			@Override
			public void onClick(View v) {
				showData();
			}
		});
		zxzDetailpricetext2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				Intent intent;
				// Ordering needs a login. Logged-out users get the login screen with type 2
				// instead of the order form, and the price is passed on as a string.
				if (MyApp.ISLOGIN) {
					intent = new Intent(getApplicationContext(),
							ZiXunOrderActivity.class);
					intent.putExtra("product", name);
					intent.putExtra("prices", detailBean.getPrice() + "");
					intent.putExtra("pid", id);
				} else {
					UtilToast.showCustom(getApplicationContext(), "登陆后才能预订");
					intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra("type", "2");
				}
				startActivity(intent);
			}
		});
		zxzDetailZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detailBean == null) return;
				// The selected state, set by the handler only after a reply of 1, blocks a repeat
				// like.
				if (zxzDetailZan.isSelected()) {
					UtilToast.showCustom(getApplicationContext(),
							"您已经点赞了");
				} else {
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							try {
								// The type code 8 is sent with every like and favourite request on
								// this screen.
								status = UtilJsonStatic.sendZxzLike(id, "8");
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
			public void onClick(View arg0) {
				if (!MyApp.ISLOGIN) {
					UtilToast.showCustom(getApplicationContext(),
							"请登录后操作");
					Intent intent = new Intent(
							ZiXunDetailShoppingActivity.this,
							LoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				} else {
					UtilDialog
							.showProgressDialog(ZiXunDetailShoppingActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							String ad;
							// The current selected state picks the action: a favourited item is
							// removed, otherwise it is added.
							if (zxzDetailShou.isSelected()) {
								ad = "del";
							} else {
								ad = "add";
							}
							try {
								// The reply lands in status before FAVOR_SENT is sent, so the handler
								// sees it.
								status = UtilJsonStatic.sendZxzFavor(ad, id,
										"8");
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

	private void showData() {
		if (detailBean == null) return;
		zxzDetailBtn1.setSelected(true);
		// A new fragment is built on each tap. It carries the bean's web text under infotext and
		// replaces whatever is in the content area.
		infoFragment = new ZiXunDeatilInfoFragment();
		Bundle newsData = new Bundle();
		newsData.putSerializable("infotext", detailBean.getWebtext());
		infoFragment.setArguments(newsData);
		switchFragment(R.id.zxz_detail_content, infoFragment);
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					// The outcome is posted to mHandler as 1 on success or 2 on any exception.
					detailBean = UtilJsonStatic
							.getZiXunDetailShopping(id);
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
		// With fewer than two images the counter is hidden; otherwise it starts at 1/n to match
		// the first page.
		if (detailBean.getImages().size() < 2) {
			zxzDetailPosition.setVisibility(View.INVISIBLE);
		} else {
			zxzDetailPosition.setText("1/" + detailBean.getImages().size());
		}
		zxzDetailTime.setText(Html
				.fromHtml("<font color=#0099ff>商品类型：</font>"
						+ detailBean.getType()));
		zxzDetailZan
				.setText(detailBean.getLikenum() + "赞");
		if (detailBean.isIscollection()) {
			zxzDetailShou.setSelected(true);
			zxzDetailShou.setText("已收藏");
		} else {
			zxzDetailShou.setSelected(false);
		}
		zxzPhoneText.setText("服务电话：" + detailBean.getPhone());
		zxzLocationText.setText(detailBean.getAddress());
		zxzLocationText2.setText("距您"+detailBean.getDistance()+"km");
		zxzDetailpricetext1.setText(Html.fromHtml("<font color=red>￥<b><big>"
				+ detailBean.getPrice() + "</big></b></font>"));
		// Selects the description tab and loads its fragment through the same path as a user tap.
		zxzDetailBtn1.performClick();
		List<ImageView> mViews = new ArrayList<ImageView>();
		for (int i = 0; i < detailBean.getImages().size(); i++) {
			ImageView view = new ImageView(this);
			// Each image path is appended to the fixed media host, and FIT_XY stretches the image
			// to fill the page.
			MyApp.utimageLoader.loadImage(view,
					"http://media.example/"
							+ ((ZiXunDetailImage) detailBean.getImages().get(i)).getPath());
			view.setScaleType(ScaleType.FIT_XY);
			mViews.add(view);
		}
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews, true);
		zxzDetailViewpager.setAdapter(adapter);
		// Lets the timer advance the pager now that it has pages.
		isContinue = true;
	}

	/**
	 * Shared by the touch listener, onResume, bindData2View and the auto-scroll handler. While it
	 * is false, the timer's page steps are skipped.
	 */
	private boolean isContinue = false;
	/**
	 * Last page chosen by the pager. The auto-scroll handler moves to the position after it.
	 */
	private int currentpositon = 0;

	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Runs on the main thread, where the pager may be changed; the timer thread only posts
			// message 10 here.
			if (isContinue) {
				zxzDetailViewpager.setCurrentItem(currentpositon + 1);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		isContinue = true;
		// A fresh executor is built on each resume because the previous one was shut down in
		// onPause. The first step comes three seconds after resume, then one every three seconds.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops further page steps while the screen is not in front.
		scheduledExecutorService.shutdown();
	}

	/**
	 * Timer task that only posts a message, because the pager must not be changed from the
	 * executor thread.
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			autoChangeHandler.sendEmptyMessage(10);
		}
	}
}
