/*
 * Shows the detail page for one leisure venue identified by the intent extras "id", "name" and
 * "km". loadAndFindView binds the views and reads those extras. loadData fetches a LeisureDetail
 * on a pooled thread and posts message 1 or 2 to the inherited mHandler. bindData2View then fills
 * the views from that detail. Favourite toggling also runs on a worker thread; it reports back
 * through the local handler with messages 10 and 11, and the returned status string decides the
 * button label. The header image host is picked from the static MyApp.bid flag, which the caller
 * sets before starting this screen.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.LeisureDetail;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.SetWebView;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

/**
 * 休闲娱乐详情
 */
public class SceLeisureDetailActivity extends BaseAppActivity {

	private Intent intentget;
	/**
	 * intentid is the key for every server call on this screen; km is only passed through to the
	 * route screen.
	 */
	private String intentid, intentname, km;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_leisuredetail);
		
		topimage = (ImageView) findViewById(R.id.ac_leisure_topimage);
		toplayout = (RelativeLayout) findViewById(R.id.top_relat);
		// The header height follows screen width: with MyApp.s_w at 1080 the layout is (int)(1080
		// * 0.55) = 594 pixels tall.
		toplayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (MyApp.s_w * 0.55)));

		shangjia = (TextView) findViewById(R.id.ac_leisure_shangjia);
		shangjia.setSelected(true);

		leisureDetailName = (TextView) findViewById(R.id.leisure_detail_name);
		leisureDetailType = (TextView) findViewById(R.id.leisure_detail_type);
		leisureDetailShou = (TextView) findViewById(R.id.leisure_detail_shou);
		leisureDetailZan = (TextView) findViewById(R.id.leisure_detail_zan);
		leisureDetailPhoneText = (TextView) findViewById(R.id.leisure_detail_phone_text);
		leisureDetailLocationLinear = (LinearLayout) findViewById(R.id.leisure_detail_location_linear);
		leisureDetailLocationText = (TextView) findViewById(R.id.leisure_detail_location_text);
		leisureDetailLocationText2 = (TextView) findViewById(R.id.leisure_detail_location_text2);
		leisurewebview = (WebView) findViewById(R.id.ac_leisure_content);

		intentget = getIntent();
		intentid = intentget.getStringExtra("id");
		intentname = intentget.getStringExtra("name");
		km = intentget.getStringExtra("km");

	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		titletext.setText(intentname);
		titleright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareUI.share(SceLeisureDetailActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {

		leisureDetailShou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users get a toast and are sent to NewLoginActivity with type "2", and
				// no request is made.
				if (MyApp.ISLOGIN) {
					UtilDialog.showProgressDialog(SceLeisureDetailActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							// The button's selected state stands for the current favourite status,
							// so it chooses between "del" and "add". It is set by bindData2View
							// and updated in the handler after each successful change.
							if (leisureDetailShou.isSelected()) {// 取消收藏
								try {
									// collectstatus is written on the worker thread before the
									// message is sent, so handler case 10 reads the value from
									// this call.
									collectstatus = UtilJsonStatic.collection(
											intentid, "del", "4");
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							} else { // 收藏
								try {
									collectstatus = UtilJsonStatic.collection(
											intentid, "add", "4");
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}

						}
					});

				} else {
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(SceLeisureDetailActivity.this,
							NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}

			}

		});

	}

	@Override
	protected void loadData() {
		// On success the fetched record is stored in detail before message 1 is posted;
		// bindData2View reads detail without a null check, so it depends on this having finished
		// first.
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					detail = UtilJsonStatic.getLeisureDetail(intentid);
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
		
		
		// MyApp.bid is a static flag set by the list screen that opened this one; it selects which
		// host the top image path is appended to.
		if (MyApp.bid) {
			MyApp.utimageLoader.loadImage(topimage,
					"http://bid.example/" + detail.getTopimage());			
		
		} else {
			MyApp.utimageLoader.loadImage(topimage,
					"http://main.example/" + detail.getTopimage());
				
		}

		leisureDetailZan.setText(detail.getLikenum() + "赞");
		leisureDetailZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// isclick allows only one like per instance of this screen; later taps only show a
				// toast.
				if (isclick) {
					UtilToast.showCustom(getApplicationContext(), "您已经点击过了");

				} else {
					ThreadPoolManager.getInstance().addTask(new Runnable() {

						@Override
						public void run() {
							try {
								// The like request's result and any failure are ignored; the count
								// on screen is raised locally either way.
								UtilJsonStatic
										.clickhear("leisure", intentid);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
					// The new count is computed from the loaded value, not from the server, e.g. a
					// likenum of "12" is shown as "13赞".
					int i = Integer.parseInt(detail.getLikenum()) + 1;
					leisureDetailZan.setText(i + "赞");
					leisureDetailZan.setSelected(true);
					isclick = true;
				}

			}
		});
		// Only the value "1" counts as already collected; any other value shows the plain collect
		// label.
		if (detail.getIscollect().equals("1")) {
			leisureDetailShou.setSelected(true);
			leisureDetailShou.setText("已收藏");
		} else {
			leisureDetailShou.setSelected(false);
			leisureDetailShou.setText("收藏");
		}

		leisureDetailName.setText(detail.getName());
		leisureDetailType.setText(Html.fromHtml("<font color=#0099ff>"
				+ "类型：" + "</font>" + detail.getType()));
		leisureDetailPhoneText.setText(detail.getPhone());
		leisureDetailPhoneText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is confirmed in a dialog that cannot be dismissed by touching outside
				// it.
				final Dialog dia = new Dialog(SceLeisureDetailActivity.this,
						R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:" + detail.getPhone() + "吗？");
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
								// ACTION_DIAL only opens the dialer with the number filled in; the
								// user still has to place the call.
								intent.setData(Uri.parse("tel:"
										+ detail.getPhone()));
								startActivity(intent);
								dia.cancel();
							}
						});
				dia.show();
				dia.setCanceledOnTouchOutside(false);

			}
		});
		leisureDetailLocationText.setText(detail.getAddress());
		leisureDetailLocationText2.setText("距您" + detail.getDistance() + "km");
		// Coordinates, address, name and phone come from the loaded detail, but "km" is the value
		// this screen received from its caller.
		leisureDetailLocationLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceLeisureDetailActivity.this,
						SceTrafficActivity.class);
				intent.putExtra("x", detail.getPositionx());
				intent.putExtra("y", detail.getPositiony());
				intent.putExtra("address", detail.getAddress());
				intent.putExtra("name", detail.getName());
				intent.putExtra("phone", detail.getPhone());
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});
		text = detail.getText();
		text = text.replace("\t\t", "　　");
		if (text.contains("　　")) {
			SetWebView.set(leisurewebview, text);
		} else {
			text = text.replace("\t", "　　");
			SetWebView.set(leisurewebview, text);
		}

	}

	/**
	 * This handler handles only the favourite results: 10 means the server replied and 11 means
	 * the request threw.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				UtilDialog.closeProgressDialog();
				// Status codes: "1" means added, "2" add failed, "3" removed, "4" remove failed.
				// Only the success codes change the button state, and any other value closes the
				// dialog without a message.
				if (collectstatus.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					leisureDetailShou.setSelected(true);
					leisureDetailShou.setText("已收藏");
				} else if (collectstatus.equals("2")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试!");

				} else if (collectstatus.equals("3")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					leisureDetailShou.setSelected(false);
					leisureDetailShou.setText("收藏");
				} else if (collectstatus.equals("4")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试!");

				}
				break;
			case 11:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试!");
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the screen and is reported as handled; other keys get the default handling.
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private ImageView topimage;
	private RelativeLayout toplayout;
	private TextView shangjia;
	private TextView leisureDetailName;
	private TextView leisureDetailType;
	private TextView leisureDetailShou;
	private TextView leisureDetailZan;
	private TextView leisureDetailPhoneText;
	private LinearLayout leisureDetailLocationLinear;
	private TextView leisureDetailLocationText, leisureDetailLocationText2;
	/**
	 * collectstatus is written on a worker thread and read on the main thread in handler case 10.
	 */
	private String collectstatus;
	private WebView leisurewebview;
	private boolean isclick = false;
	/**
	 * detail is filled on a worker thread by loadData, and every click listener set in
	 * bindData2View reads it later.
	 */
	private LeisureDetail detail;
	private String text;
}
