/*
 * Shows one travel agency's details. loadData fetches a TraveAgecyAll for the intent's id on a
 * pool thread, and bindData2View fills the header, the contact rows, a list of route rows and a
 * web view from it. Two tabs switch between the route list and the web view. Collecting also runs
 * on the pool: it stores a status string in collectstatus, which the main-thread handler reads to
 * update the button and show a toast. A route tap either returns the chosen id to the caller or
 * opens a route screen, and a 200 result carrying a different id reloads the page.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TraveAgecyAll;
import com.raltaro.cplatform.bean.TraveAgecyRouters;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.SetWebView;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

public class SceTravelAgencyActivity extends BaseAppActivity
{

	private TraveAgecyAll all;
	private ImageView acTraAgenTopimage;
	private TextView acTraAgenTopname;
	private TextView acTraAgenXuke, acTraAgenZhuying, acTraAgenShou, acTraAgenZan, acTraAgenPhone, acTraAgenLocationText;
	private TextView acTraAgenLocationText2, acTraAgenXianlu, acTraAgenJieshao, acTraAgenXianlu2, acTraAgenJieshao2;
	private WebView webview;
	private LinearLayout linear, acTraAgenLocationLinear;
	private Intent intentget;
	private String intentid, intenttype;
	private String collectstatus, km;
	/**
	 * Lets one activity instance send at most one like request. The flag is not saved, so
	 * reopening the screen allows another like.
	 */
	private boolean isclick = false;

	@Override
	protected void loadAndFindView()
	{
		setContentView(R.layout.activity_travelagency);
		acTraAgenTopimage = (ImageView) findViewById(R.id.ac_tra_agen_topimage);
		// The header image height is 55% of MyApp.s_w, so a width of 1080 gives 594 pixels.
		acTraAgenTopimage.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (MyApp.s_w * 0.55)));
		acTraAgenTopname = (TextView) findViewById(R.id.ac_tra_agen_topname);
		acTraAgenXuke = (TextView) findViewById(R.id.ac_tra_agen_xuke);
		acTraAgenZhuying = (TextView) findViewById(R.id.ac_tra_agen_zhuying);
		acTraAgenShou = (TextView) findViewById(R.id.ac_tra_agen_shou);
		acTraAgenZan = (TextView) findViewById(R.id.ac_tra_agen_zan);
		acTraAgenPhone = (TextView) findViewById(R.id.ac_tra_agen_phone);
		acTraAgenLocationLinear = (LinearLayout) findViewById(R.id.ac_tra_agen_location_linear);
		acTraAgenLocationText = (TextView) findViewById(R.id.ac_tra_agen_location_text);
		acTraAgenLocationText2 = (TextView) findViewById(R.id.ac_tra_agen_location_text2);
		acTraAgenXianlu = (TextView) findViewById(R.id.ac_tra_agen_xianlu);
		acTraAgenJieshao = (TextView) findViewById(R.id.ac_tra_agen_jieshao);
		acTraAgenXianlu2 = (TextView) findViewById(R.id.ac_tra_agen_xianlu2);
		acTraAgenJieshao2 = (TextView) findViewById(R.id.ac_tra_agen_jieshao2);
		linear = (LinearLayout) findViewById(R.id.ac_tra_agen_linear);
		webview = (WebView) findViewById(R.id.ac_tra_agen_web);
		// id selects the agency to fetch, type decides what a route tap does in bindData2View, and
		// km is only passed on to the traffic screen.
		intentget=getIntent();
		intentid=intentget.getStringExtra("id");
		intenttype=intentget.getStringExtra("type");
		km=intentget.getStringExtra("km");
	}

	@Override
	protected void handlerTitle()
	{
		titleleft.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		titletext.setText("旅行社详情");
		titleright.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ShareUI.share(SceTravelAgencyActivity.this);
			}
		});
	}

	@Override
	protected void setListener()
	{
		acTraAgenShou.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (MyApp.ISLOGIN)
				{
					UtilDialog.showProgressDialog(SceTravelAgencyActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable()
					{
						
						@Override
						public void run()
						{
							// The button's selected state, set by bindData2View and by the
							// handler, decides whether this request deletes or adds the
							// collection.
							if (acTraAgenShou.isSelected())//已经收藏
							{
								try
								{
									collectstatus=UtilJsonStatic.collection(intentid, "del","7");
									// The result travels through the collectstatus field. Message
									// 10 makes the handler read it, while 11 reports the exception
									// instead.
									handler.sendEmptyMessage(10);
								}catch(Exception e)
								{
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}else
							{//未收藏
								try
								{
									collectstatus=UtilJsonStatic.collection(intentid, "add","7");
									handler.sendEmptyMessage(10);
								}catch(Exception e)
								{
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
							
						}
					});
				} else
				{
					// Users who are not logged in are sent to the login screen with type 2, and no
					// request is made.
					UtilToast.showCustom(getApplicationContext(),"请登录后操作");
					Intent intent = new Intent(SceTravelAgencyActivity.this,NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});

		acTraAgenLocationLinear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Taps do nothing until the detail has loaded, because every extra comes from all.
				if (all == null)
					return;
				Intent intent = new Intent(SceTravelAgencyActivity.this,SceTrafficActivity.class);
				intent.putExtra("x", all.getPositionx());
				intent.putExtra("y", all.getPositiony());
				intent.putExtra("address", all.getAddress());
				intent.putExtra("name", all.getName());
				intent.putExtra("phone", all.getPhone());
				intent.putExtra("km", km);
				startActivity(intent);
			}
		});

		acTraAgenXianlu.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the active tab again does nothing. Otherwise the route list is shown,
				// the web view is removed from the layout, and the other tab's indicator is hidden
				// with INVISIBLE so it keeps its space.
				if (!acTraAgenXianlu.isSelected())
				{
					acTraAgenXianlu.setSelected(true);
					acTraAgenXianlu2.setVisibility(View.VISIBLE);

					acTraAgenJieshao.setSelected(false);
					acTraAgenJieshao2.setVisibility(View.INVISIBLE);
					webview.setVisibility(View.GONE);
					linear.setVisibility(View.VISIBLE);
				}
			}
		});

		acTraAgenJieshao.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!acTraAgenJieshao.isSelected())
				{
					acTraAgenJieshao.setSelected(true);
					acTraAgenJieshao2.setVisibility(View.VISIBLE);

					acTraAgenXianlu.setSelected(false);
					acTraAgenXianlu2.setVisibility(View.INVISIBLE);
					linear.setVisibility(View.GONE);
					webview.setVisibility(View.VISIBLE);

				}
			}
		});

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
					// all is written on a pool thread and read later by bindData2View and the
					// click listeners. mHandler receives 1 on success and 2 on failure.
					all=UtilJsonStatic.getTravelAgencyDetail(intentid);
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

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. It handles the
	 * collect requests started in setListener.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10:
					UtilDialog.closeProgressDialog();
					// Only statuses 1 and 3 change the button: 1 marks it as collected and 3
					// unmarks it. Statuses 2 and 4 only show a toast, and any other value just
					// closes the dialog.
					if (collectstatus.equals("1"))
					{
						UtilToast.showCustom(getApplicationContext(),"添加收藏成功");
						acTraAgenShou.setSelected(true);
						acTraAgenShou.setText("已收藏");
					} else if (collectstatus.equals("2"))
					{
						UtilToast.showCustom(getApplicationContext(),"添加收藏失败，请重试!");
					}else if (collectstatus.equals("3"))
					{
						UtilToast.showCustom(getApplicationContext(),"删除收藏成功");
						acTraAgenShou.setSelected(false);
						acTraAgenShou.setText("收藏");
					} else if (collectstatus.equals("4"))
					{
						UtilToast.showCustom(getApplicationContext(),"删除收藏失败，请重试!");
					}
					break;
				case 11:
					UtilDialog.closeProgressDialog();
					UtilToast.showCustom(getApplicationContext(),"操作失败，请重试!");
					break;
			}
		};
	};

	//数据和控件进行绑定
	protected void bindData2View(Object msgObj)
	{
		// Returns early when loading failed and all is still null.
		if (all == null)
			return;

		// MyApp.bid picks which of two image hosts the top image path is appended to.
		if (MyApp.bid)
		{
			MyApp.utimageLoader.loadImage(acTraAgenTopimage, "http://img-bid.example/" + all.getTopimage());
		} else
		{
			MyApp.utimageLoader.loadImage(acTraAgenTopimage, "http://img.example/" + all.getTopimage());
		}
		acTraAgenTopname.setText(all.getName());
		acTraAgenXuke.setText(Html.fromHtml("<font color=#0099ff>经营许可证：</font>"+ all.getXuke()));
		acTraAgenZhuying.setText(Html.fromHtml("<font color=#0099ff>主营：</font>"+ all.getYewu()));
		acTraAgenLocationText.setText(all.getAddress());
		acTraAgenLocationText2.setText("距您" + all.getDistance() + "km");
		acTraAgenPhone.setText(all.getPhone());
		// The confirmation dialog is rebuilt on each tap. ACTION_DIAL only opens the dialer with
		// the number filled in; it does not place the call.
		acTraAgenPhone.setOnClickListener(new OnClickListener()
		{
			

			@Override
			public void onClick(View v)
			{
				final Dialog dia = new Dialog(SceTravelAgencyActivity.this,R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text = (TextView)dia.findViewById(R.id.text);
				text.setText("确定拨打电话:"+all.getPhone()+"吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + all.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				// Only the cancel and ok buttons close the dialog.
				dia.setCanceledOnTouchOutside(false);
			}
		});
		acTraAgenZan.setText(all.getLikenum() + "赞");
		acTraAgenZan.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isclick)
				{
					UtilToast.showCustom(getApplicationContext(),"您已经点击过了");
				}
				else
				{
					// The like request does not wait for a reply, and failures are only printed.
					// The shown count is raised by one locally, so 12 becomes 13 whatever the
					// server answers.
					ThreadPoolManager.getInstance().addTask(new Runnable(){
						@Override
						public void run()
						{
							try
							{
								UtilJsonStatic.clickhear("agency", intentid);			
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});
					int i = (Integer.parseInt(all.getLikenum()) + 1);
					acTraAgenZan.setText(i + "赞");
					acTraAgenZan.setSelected(true);
					isclick = true;
				}
			}
		});
		
		if (all.getIscollect().equals("1"))
		{
			acTraAgenShou.setSelected(true);
			acTraAgenShou.setText("已收藏");
		} else
		{
			acTraAgenShou.setSelected(false);
			acTraAgenShou.setText("收藏");

		}
		// Clearing first matters because loadData can run again from onActivityResult; without it,
		// rows from the previous agency would remain.
		if (linear.getChildCount() > 0)
		{
			linear.removeAllViews();
		}
		for (int i = 0; i < all.getRouters().size(); i++)
		{
			View view2 = MyApp.inflater.inflate(R.layout.activity_travelagency_itema, null);

			TextView name = (TextView) view2.findViewById(R.id.ac_tra_item_name);
			TextView price = (TextView) view2.findViewById(R.id.ac_tra_item_price);
			name.setText(((TraveAgecyRouters) all.getRouters().get(i)).getName());
			String prices=((TraveAgecyRouters) all.getRouters().get(i)).getPrice();
			// Prices are cut at the first dot without rounding, so 1280.50 shows as 1280.
			if(prices.contains("."))
			{
				prices=prices.substring(0, prices.indexOf("."));
			}
			price.setText(Html.fromHtml("<font color=red>参考价¥<b><big>"+ prices + "</big></b></font>"));

			// The route id is stored as the row's tag so the click listener can read it back from
			// the tapped view.
			view2.setTag(((TraveAgecyRouters) all.getRouters().get(i)).getId());
			view2.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String taga = (String) v.getTag();
					// With type 2 this screen acts as a picker: it returns the route id with
					// result code 200 and closes. Otherwise it opens the route detail and passes
					// type 2 onward.
					if (intenttype.equals("2"))
					{
						Intent intent=new Intent();
						intent.putExtra("id", taga);
						setResult(200,intent);
						finish();
					} else
					{
						Intent intent = new Intent(SceTravelAgencyActivity.this, SceTravelRouterActivity.class);
						intent.putExtra("id", taga);
						intent.putExtra("type", "2");
						startActivity(intent);
					}

				}
			});
			linear.addView(view2);
		}
		// The web view shown by the second tab is filled with the agency's text here.
		SetWebView.set(webview, all.getText());
	}
	
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			super.onActivityResult(requestCode, resultCode, data);
			// Only result code 200 is handled, and a returned id equal to the current one skips
			// the reload.
			if(resultCode==200)
			{
				if(!data.getStringExtra("id").equals(intentid))
				{
					intentid=data.getStringExtra("id");
					loadData();
				}
			}
		}

	@Override
	protected void onResume() 
	{
		// StatService.onResume and the onPause call below bracket the time this screen is in the
		// foreground.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() 
	{
		StatService.onPause(this);
		super.onPause();
	}
}
