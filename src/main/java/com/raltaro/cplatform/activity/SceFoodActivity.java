/*
 * Shows one restaurant's detail page. loadAndFindView binds the views and reads the id, name and
 * km extras, loadData fetches a FoodDetail on a pool thread, and bindData2View fills the header,
 * like, favourite, phone and address controls from it. Two tabs swap a fragment in food_content
 * between the shop text and the feature-dish list, gated by changescorll, which does nothing until
 * detail is loaded. Favourite toggling runs on the pool and reports back through handler messages
 * 10 and 11. The detail field is written by the loading task and read by the UI callbacks.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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

/**
 * 餐饮详细页面
 * 
 */
public class SceFoodActivity extends BaseAppActivity
{
	private RelativeLayout toplayout;

	@Override
	protected void loadAndFindView()
	{
		setContentView(R.layout.activity_fooddetail);
		toplayout = (RelativeLayout) findViewById(R.id.top_relat);
		// The header height is 55% of MyApp.s_w, truncated to int; for example, s_w 1080 gives
		// 594.
		toplayout.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, (int) (MyApp.s_w * 0.55)));
		foodTopimage = (ImageView) findViewById(R.id.food_topimage);
		foodDetailName = (TextView) findViewById(R.id.food_detail_name);
		foodDetailType = (TextView) findViewById(R.id.food_detail_type);
		foodDetailTese = (TextView) findViewById(R.id.food_detail_tese);
		foodDetailShou = (TextView) findViewById(R.id.food_detail_shou);
		foodDetailZan = (TextView) findViewById(R.id.food_detail_zan);
		foodDetailPhoneText = (TextView) findViewById(R.id.food_detail_phone_text);
		foodDetailLocationLinear = (LinearLayout) findViewById(R.id.food_detail_location_linear);
		foodDetailLocationText = (TextView) findViewById(R.id.food_detail_location_text);
		foodDetailLocationText2 = (TextView) findViewById(R.id.food_detail_location_text2);
		foodIntroduction = (TextView) findViewById(R.id.food_introduction);
		foodTese = (TextView) findViewById(R.id.food_tese);
		detailBtn11 = (TextView) findViewById(R.id.detail_btn11);
		detailBtn22 = (TextView) findViewById(R.id.detail_btn22);
		// The id extra keys every request, name becomes the title, and km is forwarded unchanged
		// to SceTrafficActivity.
		intentget = getIntent();
		intentid = intentget.getStringExtra("id");
		intentname = intentget.getStringExtra("name");
		km = intentget.getStringExtra("km");
	}

	@Override
	protected void handlerTitle()
	{
		titleleft.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titletext.setText(intentname);
		titleright.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ShareUI.share(SceFoodActivity.this);
			}
		});
	}

	@Override
	protected void setListener()
	{
		foodIntroduction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// changescorll returns false when this tab is already selected or detail is still
				// null, so repeated taps do not rebuild the fragment.
				if (changescorll(1))
				{
					fragshop = new FoodShopFrag();
					Bundle text = new Bundle();
					text.putSerializable("text", detail.getText());
					fragshop.setArguments(text);
					switchFragment(R.id.food_content, fragshop);
				}
			}
		});
		foodTese.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (changescorll(2))
				{
					// When the list is empty, the tab is still marked selected but the previous
					// fragment stays on screen; only a toast is shown.
					if (detail.getFeatures().size() > 0)
					{
						fragtese = new FoodTeSeFrag();
						Bundle tese = new Bundle();
						tese.putSerializable("tese", (Serializable) detail.getFeatures());
						fragtese.setArguments(tese);
						switchFragment(R.id.food_content, fragtese);
					}
					else
					{
						UtilToast.showCustom(getApplicationContext(), "该店铺暂无特色菜品信息");
					}
				}
			}
		});
		foodDetailShou.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Not logged in: the user is sent to NewLoginActivity with type "2" instead of
				// making a request.
				if (MyApp.ISLOGIN)
				{
					UtilDialog.showProgressDialog(SceFoodActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable()
					{
						@Override
						public void run()
						{
							// The button's selected state picks "del" or "add". That state is set
							// only by bindData2View and by handler case 10.
							if (foodDetailShou.isSelected())
							{
								try
								{
									// collectstatus is assigned before message 10 is sent, so
									// handler case 10 reads the fresh result.
									collectstatus = UtilJsonStatic.collection(intentid, "del",
											"8");
									handler.sendEmptyMessage(10);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									// Any exception from the request becomes message 11, which
									// closes the progress dialog and shows a generic failure
									// toast.
									handler.sendEmptyMessage(11);
								}
							}
							else
							{
								try
								{
									collectstatus = UtilJsonStatic.collection(intentid, "add",
											"8");
									handler.sendEmptyMessage(10);
								}
								catch (Exception e)
								{
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
						}
					});
				}
				else
				{
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent = new Intent(SceFoodActivity.this, NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The popup is built and wired only on the first call. Later calls re-show the same instance
	 * anchored below v.
	 */
	private void initPopupWindow(View v)
	{
		View contenView = MyApp.inflater.inflate(R.layout.activity_dialog, null);
		if (popupWindow == null)
		{
			popupWindow = new PopupWindow(contenView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			LinearLayout shares = (LinearLayout) contenView.findViewById(R.id.llayout01);
			LinearLayout layout = (LinearLayout) contenView.findViewById(R.id.llayout02);
			shares.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					ShareUI.share(SceFoodActivity.this);
				}
			});
		}
		popupWindow.showAsDropDown(v);
	}

	/**
	 * This Handler is created during field initialisation and handles the results of the favourite
	 * requests.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Cases 1 and 2 repeat the tab click bodies without the changescorll check.
				case 1:
					fragshop = new FoodShopFrag();
					Bundle text = new Bundle();
					text.putSerializable("text", detail.getText());
					fragshop.setArguments(text);
					switchFragment(R.id.food_content, fragshop);
					break;
				case 2:
					if (detail.getFeatures().size() > 0)
					{
						fragtese = new FoodTeSeFrag();
						Bundle tese = new Bundle();
						tese.putSerializable("tese", (Serializable) detail.getFeatures());
						fragtese.setArguments(tese);
						switchFragment(R.id.food_content, fragtese);
					}
					else
					{
						UtilToast.showCustom(getApplicationContext(), "该店铺暂无特色菜品信息");
					}
					break;
				case 10:
					// result of the add/delete collection request
					UtilDialog.closeProgressDialog();
					// Codes 1 and 3 flip the button state and label, and codes 2 and 4 only toast.
					// Any other value just closes the dialog.
					if (collectstatus.equals("1"))
					{
						UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
						foodDetailShou.setSelected(true);
						foodDetailShou.setText("已收藏");
					}
					else if (collectstatus.equals("2"))
					{
						UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试!");
					}
					else if (collectstatus.equals("3"))
					{
						UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
						foodDetailShou.setSelected(false);
						foodDetailShou.setText("收藏");
					}
					else if (collectstatus.equals("4"))
					{
						UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试!");
					}
					break;
				case 11:
					UtilDialog.closeProgressDialog();
					UtilToast.showCustom(getApplicationContext(), "操作失败，请重试!");
					break;
			}
		};
	};
	private Intent intentget;
	private String intentid;
	private String intentname;
	private String collectstatus;
	private ImageView foodTopimage;
	private TextView foodDetailName, foodDetailType, foodDetailTese, foodDetailShou, foodDetailZan,
			foodDetailPhoneText, foodDetailLocationText, foodDetailLocationText2;
	private TextView detailBtn11, detailBtn22;
	private LinearLayout foodDetailLocationLinear;
	/**
	 * Filled on the pool thread by loadData; it stays null until that request succeeds, which
	 * keeps the tabs inert.
	 */
	private FoodDetail detail;
	private TextView foodIntroduction, foodTese;
	/**
	 * Set after the first like tap; it stops further likes for the lifetime of this activity
	 * instance only.
	 */
	private boolean isclick = false;
	private String km;
	private PopupWindow popupWindow;
	private FoodShopFrag fragshop;
	private FoodTeSeFrag fragtese;
	/**
	 * Index of the selected tab. It starts at 0 so that the first call with 1 or 2 always counts
	 * as a change.
	 */
	private int i = 0;

	/**
	 * Selects tab i; returns true if the selection changed.
	 */
	private boolean changescorll(int i)
	{
		if (detail == null) return false;
		if (this.i != i)
		{
			this.i = i;
			// Any value other than 1 or 2 is stored and returns true without touching the views.
			if (i == 1)
			{
				foodIntroduction.setSelected(true);
				foodTese.setSelected(false);
				detailBtn11.setVisibility(View.VISIBLE);
				detailBtn22.setVisibility(View.INVISIBLE);
			}
			else if (i == 2)
			{
				foodIntroduction.setSelected(false);
				foodTese.setSelected(true);
				detailBtn11.setVisibility(View.INVISIBLE);
				detailBtn22.setVisibility(View.VISIBLE);
			}
			return true;
		}
		return false;
	}

	@Override
	protected void loadData()
	{
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The result goes to mHandler: message 1 after a successful parse, message 2
					// on any exception.
					detail = UtilJsonStatic.getFoodDetail(intentid);
					mHandler.sendEmptyMessage(1);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj)
	{
		// MyApp.bid picks which image host prefix is joined with the top image path.
		if (MyApp.bid)
		{
			MyApp.utimageLoader.loadImage(foodTopimage, "http://img-b.example/"
					+ detail.getTopimage());
		}
		else
		{
			MyApp.utimageLoader.loadImage(foodTopimage, "http://img-main.example/"
					+ detail.getTopimage());
		}
		foodDetailZan.setText(detail.getLikenum() + "赞");
		foodDetailZan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The like count is bumped locally and at most once. detail keeps the server
				// value, so the label always shows likenum plus one.
				if (isclick == true)
				{
					UtilToast.showCustom(getApplicationContext(), "您已经点击过了");
				}
				else
				{
					ThreadPoolManager.getInstance().addTask(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// The request is not awaited. A failure is only logged, and the
								// displayed count has already been incremented.
								UtilJsonStatic.clickhear("food", intentid);
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
					// For example, likenum "12" shows "13赞". A non-numeric likenum makes parseInt
					// throw on the UI thread.
					int i = Integer.parseInt(detail.getLikenum());
					i++;
					foodDetailZan.setText(i + "赞");
					foodDetailZan.setSelected(true);
					isclick = true;
				}
			}
		});
		// Only the string "1" marks the shop as a favourite; every other value shows the unmarked
		// state.
		if (detail.getIscollect().equals("1"))
		{
			foodDetailShou.setSelected(true);
			foodDetailShou.setText("已收藏");
		}
		else
		{
			foodDetailShou.setSelected(false);
			foodDetailShou.setText("收藏");
		}
		foodDetailName.setText(detail.getName());
		// Html.fromHtml colours only the label prefix; the type value follows in the default
		// colour.
		foodDetailType.setText(Html.fromHtml("<font color=#0099ff>类型：</font>" + detail.getType()));
		foodDetailTese.setText(Html.fromHtml("<font color=#0099ff>特色：</font>" + detail.getTese()));
		foodDetailPhoneText.setText(detail.getPhone());
		foodDetailPhoneText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// This is a confirmation dialog. OK fires ACTION_DIAL, which opens the dialer with
				// the number filled in rather than placing the call.
				final Dialog dia = new Dialog(SceFoodActivity.this,
						R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:" + detail.getPhone() + "吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + detail.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				dia.setCanceledOnTouchOutside(false);
			}
		});
		foodDetailLocationText.setText(detail.getAddress());
		// The shown distance comes from detail, while the km extra from the launching intent is
		// what gets forwarded at the traffic screen.
		foodDetailLocationText2.setText("距您" + detail.getDistance() + "km");
		foodDetailLocationLinear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SceFoodActivity.this, SceTrafficActivity.class);
				intent.putExtra("x", detail.getPositionx());
				intent.putExtra("y", detail.getPositiony());
				intent.putExtra("address", detail.getAddress());
				intent.putExtra("name", detail.getName());
				intent.putExtra("phone", detail.getPhone());
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});
		// Because i is still 0 and detail is now set, this click passes changescorll(1) and shows
		// the shop text fragment as the default tab.
		foodIntroduction.performClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// Back finishes directly, bypassing any default back handling in the superclass.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
			default:
				break;
		}
		// Back is reported as consumed; other keys get the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
