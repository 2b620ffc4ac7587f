/*
 * Shows the detail page of one shopping venue whose id arrives in the launching intent. loadData
 * fetches a FoodDetail on the shared thread pool and signals the inherited mHandler with 1 on
 * success or 2 on failure. bindData2View fills the header views from that shared detail field and
 * wires the like, favourite, phone and map actions. Two tabs swap a FoodShopFrag (introduction
 * text) or a FoodTeSeFrag (feature list) into ac_shopping_content, and changescorll makes repeated
 * taps on the active tab do nothing. Favourite toggling runs on a worker thread that stores a
 * status code in collectstatus and posts message 10 or 11 to the local handler, which updates the
 * button on the main thread.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.FoodDetail;
import com.raltaro.cplatform.fragment.FoodShopFrag;
import com.raltaro.cplatform.fragment.FoodTeSeFrag;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.io.Serializable;

public class SceShoppingDetailActivity extends BaseAppActivity {
	private ImageView acShoppingTopimage;
	private TextView acShoppingName;
	private TextView acShoppingType;
	private TextView acShoppingShou;
	private TextView acShoppingZan;
	private TextView acShoppingPhoneText;
	private TextView acShoppingLocationText;
	private TextView acShoppingLocationText2;
	private TextView acShoppingIntroduction;
	private TextView acShoppingTese;
	private TextView detailBtn11;
	private TextView detailBtn22;
	private LinearLayout acShoppingLocationLinear;

	private FoodShopFrag fragshop;
	private FoodTeSeFrag fragtese;
	private Intent intentget;
	private String intentid;
	private String km;

	/**
	 * Written by the loading worker thread and read by bindData2View and every click handler; it
	 * stays null until the fetch succeeds, which changescorll checks before any tab can open.
	 */
	private FoodDetail detail;
	/**
	 * Status code from the collection request, read in case 10: "1" add succeeded, "2" add failed,
	 * "3" delete succeeded, "4" delete failed; any other value produces no toast and leaves the
	 * button unchanged.
	 */
	private String collectstatus;
	/**
	 * Selected tab: 0 none yet, 1 introduction, 2 features; starting at 0 lets the first
	 * changescorll(1) call succeed.
	 */
	private int i = 0;

	// 10: collection request answered (status in collectstatus), 11: collection request failed
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Cases 1 and 2 build the same fragments as the tab listeners, except that case 1
			// passes the text without the full-width indent.
			case 1:
				fragshop = new FoodShopFrag();
				Bundle text = new Bundle();
				text.putSerializable("text", detail.getText());
				fragshop.setArguments(text);
				switchFragment(R.id.ac_shopping_content, fragshop);
				break;
			case 2:
				if (detail.getFeatures().size() > 0) {
					fragtese = new FoodTeSeFrag();
					Bundle tese = new Bundle();
					tese.putSerializable("tese",
							(Serializable) detail.getFeatures());
					fragtese.setArguments(tese);
					switchFragment(R.id.ac_shopping_content, fragtese);
				} else {
					UtilToast.showCustom(getApplicationContext(),
							"该店铺暂无特色菜品信息");
				}
				break;
			case 10:
				UtilDialog.closeProgressDialog();
				if (collectstatus.equals("1")) {
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					acShoppingShou.setSelected(true);
					acShoppingShou.setText("已收藏");
				} else if (collectstatus.equals("2")) {
					UtilToast
							.showCustom(getApplicationContext(), "添加收藏失败，请重试!");
				} else if (collectstatus.equals("3")) {
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					acShoppingShou.setSelected(false);
					acShoppingShou.setText("收藏");
				} else if (collectstatus.equals("4")) {
					UtilToast
							.showCustom(getApplicationContext(), "删除收藏失败，请重试!");
				}
				break;
			case 11:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "操作失败，请重试!");
				break;
			}
		}
	};
	/**
	 * Allows one like per activity instance; it is not persisted, so reopening the page allows
	 * another like.
	 */
	private boolean isclick = false;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_shoppingdetail);
		acShoppingTopimage = (ImageView) findViewById(R.id.ac_shopping_topimage);
		acShoppingName = (TextView) findViewById(R.id.ac_shopping_name);
		acShoppingType = (TextView) findViewById(R.id.ac_shopping_type);
		acShoppingShou = (TextView) findViewById(R.id.ac_shopping_shou);
		acShoppingZan = (TextView) findViewById(R.id.ac_shopping_zan);
		acShoppingPhoneText = (TextView) findViewById(R.id.ac_shopping_phone_text);
		acShoppingLocationLinear = (LinearLayout) findViewById(R.id.ac_shopping_location_linear);
		acShoppingLocationText = (TextView) findViewById(R.id.ac_shopping_location_text);
		acShoppingLocationText2 = (TextView) findViewById(R.id.ac_shopping_location_text2);
		acShoppingIntroduction = (TextView) findViewById(R.id.ac_shopping_introduction);
		acShoppingTese = (TextView) findViewById(R.id.ac_shopping_tese);
		detailBtn11 = (TextView) findViewById(R.id.detail_btn11);
		detailBtn22 = (TextView) findViewById(R.id.detail_btn22);

		intentget = getIntent();
		// intentid keys the detail fetch, the like and the collection requests; km is only
		// forwarded to the route screen.
		intentid = intentget.getStringExtra("id");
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
		titletext.setText("旅游购物");
		titleright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ShareUI.share(SceShoppingDetailActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {
		acShoppingIntroduction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// False while detail is unloaded or the introduction tab is already active, so
				// repeated taps don't rebuild the fragment.
				if (changescorll(1)) {
					fragshop = new FoodShopFrag();
					Bundle text = new Bundle();
					// Two full-width spaces indent the first line of the introduction.
					text.putSerializable("text", "　　" + detail.getText());
					fragshop.setArguments(text);
					switchFragment(R.id.ac_shopping_content, fragshop);
				}
			}
		});

		acShoppingTese.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changescorll(2)) {
					// With no features the tab still switches to selected, but the previous
					// fragment stays in place and only a toast appears.
					if (detail.getFeatures().size() > 0) {
						fragtese = new FoodTeSeFrag();
						Bundle tese = new Bundle();
						tese.putSerializable("tese",
								(Serializable) detail.getFeatures());
						fragtese.setArguments(tese);
						switchFragment(R.id.ac_shopping_content, fragtese);
					} else {
						UtilToast.showCustom(getApplicationContext(),
								"该店铺暂无特色菜品信息");
					}
				}
			}
		});

		acShoppingShou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users get a toast and are sent to NewLoginActivity with type "2".
				if (MyApp.ISLOGIN) {
					UtilDialog.showProgressDialog(SceShoppingDetailActivity.this);
					ThreadPoolManager.getInstance().addTask(
							new Runnable() {

								@Override
								public void run() {
									// The button's selected state decides the direction: selected
									// means already collected, so "del" is sent, otherwise "add";
									// both requests pass "3" as the third argument.
									if (acShoppingShou.isSelected()) {
										// 删除收藏
										try {
											collectstatus = UtilJsonStatic
													.collection(intentid,
															"del", "3");
											// collectstatus is assigned before message 10 is
											// posted, so the handler reads the fresh value.
											handler.sendEmptyMessage(10);
										} catch (Exception e1) {
											e1.printStackTrace();
											handler.sendEmptyMessage(11);
										}

									} else {
										// 收藏
										try {
											collectstatus = UtilJsonStatic
													.collection(intentid,
															"add", "3");
											handler.sendEmptyMessage(10);
										} catch (Exception e1) {
											e1.printStackTrace();
											handler.sendEmptyMessage(11);
										}

									}
								}
							});
				} else {
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(SceShoppingDetailActivity.this,
							NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Example: from i = 0, changescorll(1) sets i to 1, highlights the introduction tab, shows
	 * detailBtn11 and returns true; a second changescorll(1) returns false and changes nothing.
	 */
	private boolean changescorll(int i) {
		if (detail == null) return false;
		boolean res = false;
		if (this.i != i) {
			this.i = i;
			if (i == 1) {
				acShoppingIntroduction.setSelected(true);
				acShoppingTese.setSelected(false);
				detailBtn11.setVisibility(View.VISIBLE);
				detailBtn22.setVisibility(View.INVISIBLE);
			} else if (i == 2) {
				acShoppingIntroduction.setSelected(false);
				acShoppingTese.setSelected(true);
				detailBtn11.setVisibility(View.INVISIBLE);
				detailBtn22.setVisibility(View.VISIBLE);
			}
			res = true;
		}
		return res;
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Any exception, including a failed parse, sends 2 instead of 1 and leaves
					// detail as it was.
					detail = UtilJsonStatic.getShoppingDetail(intentid);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
		ThreadPoolManager.getInstance().addTask(thread);
	}

	@Override
	protected void bindData2View(Object msgObj) {
		// MyApp.bid picks which of two hosts prefixes the relative topimage path.
		if (MyApp.bid) {
			MyApp.utimageLoader.loadImage(acShoppingTopimage, "http://b.travelguide.example/"
					+ detail.getTopimage());
		} else {
			MyApp.utimageLoader.loadImage(acShoppingTopimage, "http://main.travelguide.example/"
					+ detail.getTopimage());
		}
		acShoppingZan.setText(new StringBuilder(String.valueOf(detail.getLikenum())).append("赞").toString());
		acShoppingZan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isclick) {
					UtilToast.showCustom(getApplicationContext(), "您已经点击过了");
				} else {
					ThreadPoolManager.getInstance().addTask(
							new Runnable() {

								@Override
								public void run() {
									try {
										// The like request is fire-and-forget; a failure is only
										// logged and the count shown still goes up.
										UtilJsonStatic.clickhear("shooping",
												intentid);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
					// The new count comes from the server value, not the displayed text: likenum
					// "12" shows "13赞".
					int i = Integer.parseInt(detail.getLikenum()) + 1;
					acShoppingZan.setText(new StringBuilder(String.valueOf(i)).append("赞").toString());
					acShoppingZan.setSelected(true);
					isclick = true;
				}
			}
		});

		// Only "1" marks the venue as collected; any other value shows the plain favourite state.
		if (detail.getIscollect().equals("1")) {
			acShoppingShou.setSelected(true);
			acShoppingShou.setText("已收藏");
		} else {
			acShoppingShou.setSelected(false);
			acShoppingShou.setText("收藏");
		}
		acShoppingName.setText(detail.getName());
		acShoppingType.setText(Html
				.fromHtml("<font color=#0099ff>类型：</font>" + detail.getType()));
		acShoppingPhoneText.setText(detail.getPhone());

		acShoppingPhoneText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the number first opens a confirmation dialog; cancel only closes it.
				final Dialog dia = new Dialog(SceShoppingDetailActivity.this,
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
								// ACTION_DIAL opens the dialer with the number filled in; it does
								// not place the call itself.
								intent.setAction("android.intent.action.DIAL");
								intent.setData(Uri.parse("tel:"
										+ detail.getPhone()));
								startActivity(intent);
								dia.cancel();
							}
						});
				dia.show();
				// Applied after show, so only the cancel and ok buttons close the dialog.
				dia.setCanceledOnTouchOutside(false);

			}
		});
		acShoppingLocationText.setText(detail.getAddress());
		// The distance shown comes from detail, while the route screen receives the km extra from
		// the launching intent.
		acShoppingLocationText2.setText("距您" + detail.getDistance() + "km");
		acShoppingLocationLinear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceShoppingDetailActivity.this,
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

		// Triggers the introduction listener so the first bind shows the text fragment; if i is
		// already 1, changescorll returns false and the current fragment is left as it is.
		acShoppingIntroduction.performClick();
	}
}
