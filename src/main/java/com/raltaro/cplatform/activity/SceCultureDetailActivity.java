/*
 * Shows the detail screen for one culture item, loaded by the id from the launching intent.
 * loadAndFindView binds the views and reads the id, name and km extras. loadData fetches a
 * CultureBean on a pooled worker thread and posts message 1 or 0 to handler, which fills the views
 * on the main thread. The collect button runs an add or delete request off the main thread and
 * posts 10 or 11, and handler then updates the button and the bean's collect flag. The bean,
 * collectstatus and isclick fields are shared by the worker tasks, the handler and the click
 * listeners.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.ShareUI;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.CultureBean;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.SetWebView;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

/**
 * 文化详情
 * 
 * */
public class SceCultureDetailActivity extends BaseAppActivity {
	
	private ImageView cultureDetailTopimage;//顶部图片
	private TextView cultureDetailName,cultureDetailTime,cultureDetailShou,
	cultureDetailTophot,cultureDetailAddress,cultureDetailAddress2,
	cultureDetailShangjia;//名称、时间、收藏、热门、地址、商家
	private WebView cultureDetailWeb;
	private LinearLayout cultureDetailAddressLinear;
	
	private RelativeLayout toplayout;
	
	/**
	 * intentid is the key sent with the detail fetch, the collect request and the like request
	 * alike.
	 */
	private Intent intentget;
	private String intentid,intentname;
	private CultureBean bean;
	
	/**
	 * Written by the collect worker task and read in handler case 10, where "1" to "4" each select
	 * a different outcome.
	 */
	private String collectstatus;
	/**
	 * Passed through unchanged to SceTrafficActivity; the distance shown on this screen comes from
	 * the bean instead.
	 */
	private String km;
	
	/**
	 * Guards the like button so a like is sent and counted at most once per instance of this
	 * screen.
	 */
	private boolean isclick = false;
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_culturedetail);
		cultureDetailTopimage = (ImageView) findViewById(R.id.culture_detail_topimage);
		toplayout = (RelativeLayout) findViewById(R.id.top_relat);
		// The top area's height is 55% of MyApp.s_w, truncated to int; for example, 720 gives 396.
		toplayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (MyApp.s_w*0.55)));
		cultureDetailName = (TextView) findViewById(R.id.culture_detail_name);
		cultureDetailTime = (TextView) findViewById(R.id.culture_detail_time);
		cultureDetailShou = (TextView) findViewById(R.id.culture_detail_shou);
		cultureDetailTophot = (TextView) findViewById(R.id.culture_detail_tophot);
		cultureDetailAddressLinear = (LinearLayout) findViewById(R.id.culture_detail_address_linear);
		cultureDetailAddress = (TextView) findViewById(R.id.culture_detail_address);
		cultureDetailAddress2 = (TextView) findViewById(R.id.culture_detail_address2);
		cultureDetailShangjia = (TextView) findViewById(R.id.culture_detail_shangjia);
		cultureDetailWeb = (WebView) findViewById(R.id.culture_detail_web);
		intentget = getIntent();
		intentid=intentget.getStringExtra("id");
		intentname=intentget.getStringExtra("name");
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
			public void onClick(View v) {
				ShareUI.share(SceCultureDetailActivity.this);
			}
		});
	}

	@Override
	protected void setListener() {
		cultureDetailShou.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				// When logged out, only a toast is shown and no request or dialog is started.
				if(MyApp.ISLOGIN){
					// This dialog is closed by handleMessage, which closes it first for every
					// message, including 10 and 11.
					UtilDialog.showProgressDialog(SceCultureDetailActivity.this);
					ThreadPoolManager.getInstance().addTask(new Runnable(){
						@Override
						public void run(){
							// Details not loaded yet (or the load failed), so there is no collect
							// state to toggle; this is reported as the generic failure 11.
							if(bean == null){
								handler.sendEmptyMessage(11);
								return;
							}
							// "1" means already collected, so the click deletes; any other value
							// adds.
							if(bean.getIscollect().equals("1")){
								try {
									collectstatus=UtilJsonStatic.collection(intentid,"del","5");
									handler.sendEmptyMessage(10);
								} catch (Exception e){
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							} else {
								try {
									collectstatus=UtilJsonStatic.collection(intentid,"add","5");
									handler.sendEmptyMessage(10);
								} catch (Exception e){
									e.printStackTrace();
									handler.sendEmptyMessage(11);
								}
							}
						}
					});
				} else {
					UtilToast.showCustom(getApplicationContext(), "请登录后操作");
				}
			}
		});
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// bean is assigned on the worker thread, and message 1 then reads it on the
					// main thread.
					bean=UtilJsonStatic.getCultureDetail(intentid);
					handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so every
	 * branch below runs on the main thread and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			UtilDialog.closeProgressDialog();
			switch(msg.what){
				case 0:
					UtilToast.showCustom(getApplicationContext(), "获取数据失败！");
					break;
				case 1://详情
					// MyApp.bid is set by the screen that opened this one
					// (SceCultureSearchActivity sets it from the row's bid) and picks which image
					// host prefixes the relative topimage path.
					if(MyApp.bid){
						MyApp.utimageLoader.loadImage(cultureDetailTopimage,
								"http://images-b.example/"+bean.getTopimage());
					}else{
						MyApp.utimageLoader.loadImage(cultureDetailTopimage,
								"http://images.example/"+bean.getTopimage());
					}
					cultureDetailTophot.setText(bean.getLikenum()+"赞");
					// The like listener is attached only once details have arrived, so it can read
					// bean.getLikenum().
					cultureDetailTophot.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							if(isclick){
								UtilToast.showCustom(getApplicationContext(), "您已经点击过了");
							} else {
								// The request is fire-and-forget: a failure is only printed, and
								// the displayed count still goes up.
								ThreadPoolManager.getInstance().addTask(new Runnable(){
									@Override
									public void run() {
										try {
											UtilJsonStatic.clickhear("show",intentid);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								// The local count is the server value plus one; for example, "12"
								// becomes "13赞". Integer.parseInt throws if likenum is not
								// numeric.
								int i=Integer.parseInt(bean.getLikenum())+1;
								cultureDetailTophot.setText(i+"赞");
								cultureDetailTophot.setSelected(true);
								isclick = true;
							}
						}
					});
					if(bean.getIscollect().equals("1")){
						cultureDetailShou.setSelected(true);
						cultureDetailShou.setText("已收藏");
					} else {
						cultureDetailShou.setSelected(false);
						cultureDetailShou.setText("收藏");
					}
					cultureDetailName.setText(bean.getName());
					cultureDetailShangjia.setSelected(true);
					// Only the label is coloured through Html.fromHtml; the time value is appended
					// after the closing font tag.
					cultureDetailTime.setText(Html.fromHtml("<font color=#0099ff>时间："+"</font>"+bean.getTime()));
					cultureDetailAddress.setText(bean.getAddress());
					cultureDetailAddress2.setText("距您"+bean.getDistance()+"km");
					cultureDetailAddressLinear.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(SceCultureDetailActivity.this,
									SceTrafficActivity.class);
							intent.putExtra("x", bean.getPositionx());
							intent.putExtra("y", bean.getPositiony());
							intent.putExtra("address", bean.getAddress());
							intent.putExtra("name", bean.getName());
							intent.putExtra("phone", "");
							intent.putExtra("km", km);
							startActivity(intent);
						}
					});
					String text = bean.getText().replace("\t\t", "　　");
					if(text.contains("　　")){
						SetWebView.set(cultureDetailWeb, text);
					} else {
						text = text.replace("\t", "　　");
						SetWebView.set(cultureDetailWeb, text);
					}
					break;
				case 10://收藏或取消收藏
					// "1" (add succeeded) sets the flag to "1". "3" (delete succeeded) sets it to
					// "2", so the next click adds. "2" and "4" leave the state unchanged, and any
					// other value shows nothing.
					if(collectstatus.equals("1")){
						bean.setIscollect("1");
						UtilToast.showCustom(getApplicationContext(), "添加收藏成功");
						cultureDetailShou.setSelected(true);
						cultureDetailShou.setText("已收藏");
					} else if(collectstatus.equals("2")){
						UtilToast.showCustom(getApplicationContext(), "添加收藏失败，请重试!");
					} else if(collectstatus.equals("3")){
						bean.setIscollect("2");
						UtilToast.showCustom(getApplicationContext(), "删除收藏成功");
						cultureDetailShou.setSelected(false);
						cultureDetailShou.setText("收藏");
					} else if(collectstatus.equals("4")){
						UtilToast.showCustom(getApplicationContext(), "删除收藏失败，请重试!");
					}
					break;
				case 11:
					UtilToast.showCustom(getApplicationContext(), "操作失败，请重试!");
					break;
			}
		}
	};
	
	@Override
	protected void bindData2View(Object msgObj) {
		
	}

	@Override
	protected void onResume() {
		// Paired with StatService.onPause below, so the page's visible time is recorded for
		// statistics.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
	
}
