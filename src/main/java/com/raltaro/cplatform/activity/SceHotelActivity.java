/*
 * Shows a hotel's detail screen. The id, name and km extras from the launching intent start a
 * background fetch of a HotelAll record. That record fills the header and decides which of three
 * tabs opens first. Phone, address, like and collect taps act on the record once it has loaded,
 * and each tab swaps in a fragment built from the record's rooms, text or facilities. Network
 * calls run as ThreadPoolManager tasks and report back through handlers, and the fields detail,
 * position and collectstatus are shared between the listeners, the tasks and the handlers.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.HotelAll;
import com.raltaro.cplatform.fragment.HotelRoomBookFrag;
import com.raltaro.cplatform.fragment.HotelSheShiFrag;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.io.Serializable;

public class SceHotelActivity extends BaseAppActivity {
	private ImageView hotleTopimage;
	private TextView hotleName, hotleType, hotleShou, hotleZan, hotlePhoneText;
	private LinearLayout hotleLocationLinear;
	private TextView hotleLocationText, hotleRoombook, hotleDetail,
			hotleSheshi,hotleLocationText2;
	private RelativeLayout toplayout;

	private Intent intentget;
	private String intentid, intentname,km;// 跳转过来带的id

	private String collectstatus;// 收藏接口用，是否收藏的状态

	private TextView hotleRoombook1, hotleDetail1, hotleSheshi1;
	/**
	 * Index of the tab now shown. It starts at 0, so the first call to changescorll with 1, 2 or 3
	 * always counts as a switch.
	 */
	private int position = 0;
	private HotelRoomBookFrag fragbook;
	private HotelSheShiFrag fragsheshi;

	/**
	 * Stays null until the loadData task returns a record, so every listener that reads it checks
	 * for null first or goes through changescorll, which does.
	 */
	private HotelAll detail;

	// 收藏结果：10 接口返回状态，11 请求异常
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 10 is only sent after the worker has assigned collectstatus. Codes 1 and 3
			// flip the selected state of hotleShou, which the next collect tap reads to choose
			// between add and del. Any other code only closes the progress dialog.
			switch (msg.what) {
			case 10:
				UtilDialog.closeProgressDialog();
				if (collectstatus.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					hotleShou.setSelected(true);
					hotleShou.setText("已收藏");
				} else if (collectstatus.equals("2")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试!");
				} else if (collectstatus.equals("3")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					hotleShou.setSelected(false);
					hotleShou.setText("收藏");
				} else if (collectstatus.equals("4")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试!");
				}
				break;
			// Sent when the collection request throws; the collected state is left as it was.
			case 11:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试!");
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_hotel_detail);
		intentget = getIntent();
		intentid = intentget.getStringExtra("id");
		intentname = intentget.getStringExtra("name");
		km=intentget.getStringExtra("km");
		// Stores the hotel id in the static MyApp.orderid, where it is shared app-wide.
		MyApp.orderid=intentid;
		hotleTopimage = (ImageView) findViewById(R.id.hotle_topimage);
		toplayout = (RelativeLayout) findViewById(R.id.top_relat);
		// The header height is 55% of MyApp.s_w, truncated to an int; for example, 1080 gives 594.
		LinearLayout.LayoutParams toppar = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyApp.s_w * 0.55));
		toplayout.setLayoutParams(toppar);
		hotleName = (TextView) findViewById(R.id.hotle_name);
		hotleType = (TextView) findViewById(R.id.hotle_type);
		hotleShou = (TextView) findViewById(R.id.hotle_shou);
		hotleZan = (TextView) findViewById(R.id.hotle_zan);
		hotlePhoneText = (TextView) findViewById(R.id.hotle_phone_text);
		hotleLocationLinear = (LinearLayout) findViewById(R.id.hotle_location_linear);
		hotleLocationText = (TextView) findViewById(R.id.hotle_location_text);
		hotleLocationText2 = (TextView) findViewById(R.id.hotle_location_text2);
		hotleRoombook = (TextView) findViewById(R.id.hotle_roombook);
		hotleDetail = (TextView) findViewById(R.id.hotle_detail);
		hotleSheshi = (TextView) findViewById(R.id.hotle_sheshi);
		hotleRoombook1 = (TextView) findViewById(R.id.hotle_roombook1);
		hotleDetail1 = (TextView) findViewById(R.id.hotle_detail1);
		hotleSheshi1 = (TextView) findViewById(R.id.hotle_sheshi1);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title comes from the intent extra, so it shows before the detail request finishes.
		titletext.setText(intentname);
		
		titleright.setOnClickListener(new View.OnClickListener() {
			// 分享
			@Override
			public void onClick(View arg0) {
				ShareUI.share(SceHotelActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {
		hotlePhoneText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing until detail has loaded, or when the load failed.
				if (detail == null) return;
				final Dialog dia = new Dialog(SceHotelActivity.this,
						R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:" + detail.getPhone() + "吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dia.cancel();

							}
						});
				// ACTION_DIAL opens the dialer with the number filled in; the call itself is left
				// to the user.
				dia.findViewById(R.id.ok).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:"
										+ detail.getPhone()));
								startActivity(intent);
								dia.cancel();
							}
						});
				dia.show();
				// After this, the dialog closes only through cancel, ok or back, not by a touch
				// outside it.
				dia.setCanceledOnTouchOutside(false);
			}
		});

		hotleLocationLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detail == null) return;
				// 到达这里
				Intent intent = new Intent(SceHotelActivity.this,
						SceTrafficActivity.class);
				// Coordinates, address, name and phone come from the loaded record, but km is the
				// value passed in by the launching intent.
				intent.putExtra("x", detail.getPositionx());
				intent.putExtra("y", detail.getPositiony());
				intent.putExtra("address", detail.getAddress());
				intent.putExtra("name", detail.getName());
				intent.putExtra("phone",detail.getPhone());
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});

		hotleZan.setOnClickListener(new View.OnClickListener() {
			// 点赞
			@Override
			public void onClick(View v) {
				if (detail == null) return;
				// The selected state of the view is the only thing that blocks a second like
				// during this screen's life.
				if (hotleZan.isSelected()) {
					UtilToast.showCustom(getApplicationContext(), "您已经点赞了");
				} else {
					// The like request is fire-and-forget: a failure is only logged, and the count
					// below is updated either way.
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								UtilJsonStatic.clickhear("hotle", intentid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// The new count is built from the loaded likenum, not from the view text; for
					// example, "12" shows "13赞".
					int i = Integer.parseInt(detail.getLikenum());
					hotleZan.setText(String.valueOf(i + 1) + "赞");
					hotleZan.setSelected(true);
				}
			}
		});

		hotleShou.setOnClickListener(new View.OnClickListener() {
			// 提交收藏
			@Override
			public void onClick(View v) {
				// A user who is not logged in is sent to the login screen with type "2", and no
				// request is made.
				if (!MyApp.ISLOGIN) {
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(SceHotelActivity.this,
							NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				} else {
					// The handler closes this dialog for both message 10 and message 11.
					UtilDialog.showProgressDialog(SceHotelActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							// The current collected state picks the action: "del" when the view is
							// selected and "add" otherwise. The code the server returns is handled
							// on the main thread.
							if (hotleShou.isSelected()) {
								try {
									collectstatus = UtilJsonStatic.collection(
											intentid, "del", "2");
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							} else {
								try {
									collectstatus = UtilJsonStatic.collection(
											intentid, "add", "2");
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
						}
					});
				}
			}
		});

		hotleRoombook.setOnClickListener(new View.OnClickListener() {
			// 预订
			@Override
			public void onClick(View v) {
				// changescorll returns false when this tab is already shown or detail is null, so
				// tapping the current tab again does not rebuild its fragment.
				if (changescorll(1)) {
					fragbook = new HotelRoomBookFrag();
					Bundle book = new Bundle();
					// The rooms list is cast to Serializable, so its runtime type must implement
					// that interface.
					book.putSerializable("rooms",
							(Serializable) detail.getRooms());
					book.putString("name", intentname);
					fragbook.setArguments(book);
					switchFragment(R.id.hotel_detail_content, fragbook);
				}
			}
		});

		hotleDetail.setOnClickListener(new View.OnClickListener() {
			// 详情
			@Override
			public void onClick(View v) {
				if (changescorll(2)) {
					fragsheshi = new HotelSheShiFrag();
					Bundle shop = new Bundle();
					// The detail and facilities tabs both use HotelSheShiFrag with the key "text";
					// only the source field differs.
					shop.putSerializable("text", detail.getText());
					fragsheshi.setArguments(shop);
					switchFragment(R.id.hotel_detail_content, fragsheshi);
				}
			}
		});

		hotleSheshi.setOnClickListener(new View.OnClickListener() {
			// 设施
			@Override
			public void onClick(View v) {
				if (changescorll(3)) {
					fragsheshi = new HotelSheShiFrag();
					Bundle sheshi = new Bundle();
					sheshi.putString("text", detail.getSheshi());
					fragsheshi.setArguments(sheshi);
					switchFragment(R.id.hotel_detail_content, fragsheshi);
				}
			}
		});
	}

	// 切换标签，返回是否发生了切换
	private boolean changescorll(int i) {
		if (detail == null) return false;
		boolean issuccess = false;
		if (position != i) {
			hotleRoombook.setSelected(false);
			hotleDetail.setSelected(false);
			hotleSheshi.setSelected(false);
			// When bindData2View has set the room underline to GONE because there are no rooms,
			// this check keeps it GONE instead of turning it INVISIBLE.
			if (hotleRoombook1.getVisibility() != View.GONE)
				hotleRoombook1.setVisibility(View.INVISIBLE);
			hotleDetail1.setVisibility(View.INVISIBLE);
			hotleSheshi1.setVisibility(View.INVISIBLE);
			if (i == 1) {
				hotleRoombook.setSelected(true);
				hotleRoombook1.setVisibility(View.VISIBLE);
			}
			if (i == 2) {
				hotleDetail.setSelected(true);
				hotleDetail1.setVisibility(View.VISIBLE);
			}
			if (i == 3) {
				hotleSheshi.setSelected(true);
				hotleSheshi1.setVisibility(View.VISIBLE);
			}
			position = i;
			issuccess = true;
		}
		return issuccess;
	}

	@Override
	protected void loadData() {
		// On success the worker stores the record in detail and sends message 1 to the inherited
		// mHandler; on any exception it sends message 2.
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					detail = UtilJsonStatic.getHotelDetail(intentid);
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
		// An empty topimage skips loading; otherwise MyApp.bid picks which of the two image hosts
		// is prefixed to the path.
		if (!detail.getTopimage().equals("")) {
			if (MyApp.bid) {
				MyApp.utimageLoader.loadImage(hotleTopimage,
						"http://b.images.example/" + detail.getTopimage());
			} else {
				MyApp.utimageLoader.loadImage(hotleTopimage,
						"http://main.images.example/" + detail.getTopimage());
			}
		}
		// Star "0" adds nothing, and "1" to "5" become "(n星)", so "3" shows the name followed by
		// "(3星)". Any other value is appended unchanged.
		String starttext = detail.getStar();
		if (starttext.equals("0")) {
			starttext = "";
		} else {
			if (starttext.equals("1"))
				starttext = "(1星)";
			if (starttext.equals("2"))
				starttext = "(2星)";
			if (starttext.equals("3"))
				starttext = "(3星)";
			if (starttext.equals("4"))
				starttext = "(4星)";
			if (starttext.equals("5"))
				starttext = "(5星)";
		}
		hotleName.setText(detail.getName() + starttext);

		// Html.fromHtml colours only the label prefix; the type value keeps the default text
		// colour.
		hotleType.setText(Html.fromHtml("<font color=#0099ff>类型：</font>"
				+ detail.getType()));
		hotleZan.setText(detail.getLikenum() + "赞");
		// The loaded collect flag sets the selected state that the collect listener later reads to
		// choose between add and del.
		if (detail.getIscollect().equals("1")) {
			hotleShou.setSelected(true);
			hotleShou.setText("已收藏");
		} else {
			hotleShou.setSelected(false);
			hotleShou.setText("收藏");
		}

		hotlePhoneText.setText("服务电话：" + detail.getPhone());
		hotleLocationText.setText(detail.getAddress());
		// The distance shown here comes from the record, while the traffic screen receives the km
		// extra from the intent instead.
		hotleLocationText2.setText("距您" +detail.getDistance()+"km");
		// For a hotel with no rooms, the room tab and its underline are hidden and the detail tab
		// opens. Otherwise the room tab opens. performClick runs the tab listener, which switches
		// on the first bind because position is still 0.
		if (detail.getRooms().size() < 1) {
			hotleRoombook.setVisibility(View.GONE);
			hotleRoombook1.setVisibility(View.GONE);
			hotleDetail.performClick();
		} else {
			hotleRoombook.performClick();
		}
	}

}
