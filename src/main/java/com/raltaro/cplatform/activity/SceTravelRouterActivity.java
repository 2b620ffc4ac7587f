/*
 * Shows the detail page of one travel route whose id arrives in the launching intent.
 * loadAndFindView binds the views and reads the extras. loadData starts a background fetch of the
 * route detail into the field all. bindData2View fills the header from all and then clicks the
 * first tab, so the itinerary text loads into the web view. Tab clicks go through setCheck and
 * switchfrag, and both depend on all being set. The favourite toggle and the like button send
 * requests on the thread pool, and the favourite result comes back to the UI thread through
 * handler as message 10 or 11.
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
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelRouterDetail;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.SetWebView;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

public class SceTravelRouterActivity extends BaseAppActivity{
	private TextView 
	acTraRouterName,//标题
	acTraRouterType,//交通方式
	acTraRouterAddress,//出发地
	acTraRouterBusiness,//供应商
	acTraRouterPriceText1,//价格
	acTraRouterShou,//收藏
	acTraRouterZan,//赞
	
	acTraRouterPhoneText,//服务电话
	
	acTraRouterXingchen,  //行程
	acTraRouterTese,//特色
	acTraRouterPrice,//价格
	acTraRouterYuding,//预订
	
	acTraRouterXingchen2,  //行程2
	acTraRouterTese2,//特色2
	acTraRouterPrice2,//价格2
	acTraRouterYuding2;//预订2
	
	private ImageView acTraRouterTopimage;//顶部图片
	
	
	private RelativeLayout toplayout;

	private WebView webview;
	
	private boolean isfirst=false;

	private TravelRouterDetail all;

	private Intent intentget;
	
	/**
	 * Index of the selected tab, 1 to 4. 0 means none, so setCheck never ignores the first tab
	 * chosen as a repeat.
	 */
	private int checkednow=0;
	
	/**
	 * Reply code from the favourite request. The worker thread writes it before sending message
	 * 10, and handler reads it: 1 added, 2 add failed, 3 removed, 4 remove failed.
	 */
	private String collectstatus;

	private String intentid;

	private String intenttype;

	private String text;
	
	/**
	 * Set after the first like in this activity instance, so the count is not raised twice.
	 */
	private boolean isclick=false;

	private String km;
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 10:
				UtilDialog.closeProgressDialog();
				if(collectstatus.equals("1")){
					UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
					acTraRouterShou.setSelected(true);
					acTraRouterShou.setText("已收藏");
				}else if(collectstatus.equals("2")){
					UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试!");
				}else if(collectstatus.equals("3")){
					UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
					acTraRouterShou.setSelected(false);
					acTraRouterShou.setText("收藏");
				}else if(collectstatus.equals("4")){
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
	protected void loadAndFindView() {
		isfirst=true;
		setContentView(R.layout.activity_travelrouter);
		acTraRouterTopimage=(ImageView) findViewById(R.id.ac_tra_router_topimage);
		
		// The top area is 0.55 times MyApp.s_w high, truncated to an int, so 1080 gives 594
		// pixels.
		toplayout=(RelativeLayout) findViewById(R.id.top_relat);
		toplayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int)(0.55*MyApp.s_w)));
		
		acTraRouterName=(TextView) findViewById(R.id.ac_tra_router_name);
		acTraRouterType=(TextView) findViewById(R.id.ac_tra_router_type);
		acTraRouterAddress=(TextView) findViewById(R.id.ac_tra_router_address);
		acTraRouterBusiness=(TextView) findViewById(R.id.ac_tra_router_business);
		acTraRouterPriceText1=(TextView) findViewById(R.id.ac_tra_router_price_text1);
		acTraRouterShou=(TextView) findViewById(R.id.ac_tra_router_shou);
		acTraRouterZan=(TextView) findViewById(R.id.ac_tra_router_zan);
		
		acTraRouterPhoneText=(TextView) findViewById(R.id.ac_tra_router_phone_text);
		
		acTraRouterXingchen=(TextView) findViewById(R.id.ac_tra_router_xingchen);
		acTraRouterTese=(TextView) findViewById(R.id.ac_tra_router_tese);
		acTraRouterPrice=(TextView) findViewById(R.id.ac_tra_router_price);
		acTraRouterYuding=(TextView) findViewById(R.id.ac_tra_router_yuding);
		
		acTraRouterXingchen2=(TextView) findViewById(R.id.ac_tra_router_xingchen2);
		acTraRouterTese2=(TextView) findViewById(R.id.ac_tra_router_tese2);
		acTraRouterPrice2=(TextView) findViewById(R.id.ac_tra_router_price2);
		acTraRouterYuding2=(TextView) findViewById(R.id.ac_tra_router_yuding2);
		
		webview=(WebView) findViewById(R.id.ac_tra_router_web);
		
		// The id selects the route to fetch, and the type decides what the supplier link does.
		intentget=getIntent();
		intentid=intentget.getStringExtra("id");
		intenttype=intentget.getStringExtra("type");
		km=intentget.getStringExtra("km");
	}

	/**
	 * Uses views that loadAndFindView must already have found, so it has to run after that method.
	 */
	@Override
	protected void handlerTitle() {
		// 设置标题
		titleleft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titletext.setText("线路详情");
		titleright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUI.share(SceTravelRouterActivity.this);
			}
		});
		acTraRouterXingchen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheck(1);
			}
		});
		
		acTraRouterTese.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheck(2);
			}
		});
		
		acTraRouterPrice.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheck(3);
			}
		});
		
		acTraRouterYuding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheck(4);
			}
		});
		
		acTraRouterPhoneText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing until the detail fetch has set all.
				if (all == null) return;
				//拨打电话前确认
				final Dialog dia=new Dialog(SceTravelRouterActivity.this,R.style.edit_AlertDialog_style);
				dia.setContentView(R.layout.beforecall);
				TextView text=(TextView) dia.findViewById(R.id.text);
				text.setText("确定拨打电话:"+all.getPhone()+"吗？");
				dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dia.cancel();
					}
				});
				dia.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// ACTION_DIAL opens the dialer with the number filled in, and no call is
						// placed until the user presses call there.
						intent.setAction("android.intent.action.DIAL");
						intent.setData(Uri.parse("tel:" + all.getPhone()));
						startActivity(intent);
						dia.cancel();
					}
				});
				dia.show();
				dia.setCanceledOnTouchOutside(false);
			}
		});
		acTraRouterShou.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MyApp.ISLOGIN) {
					UtilDialog.showProgressDialog(SceTravelRouterActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							// The current selected state picks the direction: selected means
							// already collected, so the request deletes, otherwise it adds. The
							// state is read on the worker thread, and handler flips it only after
							// the reply.
							if(acTraRouterShou.isSelected()){
								try {
									collectstatus = UtilJsonStatic.collection(intentid, "del", String.valueOf(6));
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}else{
								try {
									collectstatus = UtilJsonStatic.collection(intentid, "add", String.valueOf(6));
									handler.sendEmptyMessage(10);
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
						}
					});
				}else{
					// When not logged in, no request is sent, and the login screen opens with type
					// 2.
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
					Intent intent=new Intent(SceTravelRouterActivity.this,NewLoginActivity.class);
					intent.putExtra("type", "2");
					startActivity(intent);
				}
			}
		});
		
		acTraRouterBusiness.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (all == null) return;
				// With type 1, the supplier page opens for request 100. With any other type, this
				// screen returns result 200 with the supplier id to its caller and closes.
				if(intenttype.equals("1")){
					Intent intent=new Intent(SceTravelRouterActivity.this,SceTravelAgencyActivity.class);
					intent.putExtra("id", all.getBusinessid());
					intent.putExtra("type", "2");
					startActivityForResult(intent, 100);
				}else{
					Intent intent = new Intent();
					intent.putExtra("id", all.getBusinessid());
					SceTravelRouterActivity.this.setResult(200, intent);
					SceTravelRouterActivity.this.finish();
				}
			}
		});
	}

	private void loadDataall() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					all=UtilJsonStatic.getTravelRouterDetail(intentid);
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	
	/**
	 * Switches the visible tab and returns true. It returns false and changes nothing when no
	 * detail is loaded yet or i is already selected. For example, when bindData2View clicks the
	 * itinerary tab with checkednow at 0, tab 1 is selected, its indicator view becomes visible
	 * and switchfrag(1) loads its text.
	 */
	private boolean setCheck(int i) {
		if(all==null){
			return false;
		}
		if(checkednow!=i){
			acTraRouterXingchen2.setVisibility(View.INVISIBLE);
			acTraRouterTese2.setVisibility(View.INVISIBLE);
			acTraRouterPrice2.setVisibility(View.INVISIBLE);
			acTraRouterYuding2.setVisibility(View.INVISIBLE);
			
			acTraRouterXingchen.setSelected(false);
			acTraRouterTese.setSelected(false);
			acTraRouterPrice.setSelected(false);
			acTraRouterYuding.setSelected(false);
			if(i==1){
				acTraRouterXingchen2.setVisibility(View.VISIBLE);
				acTraRouterXingchen.setSelected(true);
			}
			if(i==2){
				acTraRouterTese2.setVisibility(View.VISIBLE);
				acTraRouterTese.setSelected(true);
			}
			if(i==3){
				acTraRouterPrice2.setVisibility(View.VISIBLE);
				acTraRouterPrice.setSelected(true);
			}
			if(i==4){
				acTraRouterYuding2.setVisibility(View.VISIBLE);
				acTraRouterYuding.setSelected(true);
			}
			checkednow=i;
			switchfrag(checkednow);
			return true;
		}
		return false;
	}
	/**
	 * Picks the detail text for tab i and shows it in the web view. An i outside 1 to 4 keeps the
	 * previous text.
	 */
	private void switchfrag(int i) {
		if (i == 1) {
			text=all.getXingchen();
		} else if (i == 2) {
			text=all.getLuxian();
		} else if (i == 3) {
			text=all.getPriceshuo();
		} else if (i == 4) {
			text=all.getYuding();
		}
		// The blank page is loaded first, so the previous tab's content is cleared before the new
		// text is set.
		webview.loadUrl("about:blank");
		text=text.replace("\t\t", "　　");
		if(text.contains("　　")){
			SetWebView.set(webview, text);
		}else{
			text=text.replace("\t", "　　");
			SetWebView.set(webview, text);
		}
	}
	@Override
	protected void setListener() {

	}

	// 加载数据
	@Override
	protected void loadData() {
		loadDataall();
	}

	@Override
	protected void bindData2View(Object msgObj) {
		// MyApp.bid chooses which of two hosts serves the top image, and the path comes from the
		// detail.
		if(MyApp.bid){
			MyApp.utimageLoader.loadImage(acTraRouterTopimage,"http://b.routes.example/"+all.getTopimage());//加载图片
		}else{
			MyApp.utimageLoader.loadImage(acTraRouterTopimage,"http://app.routes.example/"+all.getTopimage());//加载图片
		}
		acTraRouterName.setText(all.getName());
		acTraRouterZan.setText(all.getLikenum()+"赞");
		acTraRouterZan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A like counts once per activity instance. The server call is fire-and-forget and
				// only prints its errors. The shown count is the fetched count plus one, so 12
				// becomes "13赞" whatever the server does.
				if(isclick){
					UtilToast.showCustom(getApplicationContext(), "您已经点击过了");
				}else{
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								UtilJsonStatic.clickhear("router",intentid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					int i=Integer.parseInt(all.getLikenum())+1;
					acTraRouterZan.setText(i+"赞");
					acTraRouterZan.setSelected(true);
					isclick=true;
				}
			}
		});
		// The favourite state starts from the fetched detail, and afterwards only handler message
		// 10 changes it.
		if(all.getIscollect().equals("1")){
			acTraRouterShou.setSelected(true);
			acTraRouterShou.setText("已收藏");
		}else{
			acTraRouterShou.setSelected(false);
			acTraRouterShou.setText("收藏");
		}
		
		acTraRouterType.setText(Html.fromHtml("<font color=#0099ff>交通方式：</font>" + all.getTraffic()));
		acTraRouterAddress.setText(Html.fromHtml("<font color=#0099ff>出发地：</font>" + all.getAddress()));
		acTraRouterBusiness.setText(Html.fromHtml("<font color=#0099ff>供应商：</font>" + all.getBusiness()));
		
		acTraRouterPhoneText.setText("服务电话："+all.getPhone());
		
		
		// The price is cut at the first dot, not rounded, so 128.50 shows as 128. A value without
		// a dot is shown as it is.
		String prices= all.getPrice();
		if(prices.contains(".")){
			prices=prices.substring(0, prices.indexOf("."));
		}
		acTraRouterPriceText1.setText(Html.fromHtml("<font color=red>￥<b><big>"+prices+"</big></b>元/人</font>"));
		// Selects the itinerary tab through its click listener, which runs setCheck(1).
		acTraRouterXingchen.performClick();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 200 carrying a route id different from the current one reloads that route.
		// checkednow is reset, so the later click on tab 1 in bindData2View is not ignored as a
		// repeat.
		if (resultCode == 200) {
			if (!data.getStringExtra("id").equals(intentid)) {
				intentid=data.getStringExtra("id");
				loadDataall();
				checkednow=0;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flips on every resume. Since loadAndFindView sets it true, the first resume leaves it
		// false.
		if (isfirst) {
			isfirst = false;
		} else {
			isfirst = true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// 按下返回键
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		// Back is consumed; other key presses reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
