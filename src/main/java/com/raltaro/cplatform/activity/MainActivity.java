/*
 * Builds the home screen: a banner carousel fed by city data held on MyApp, a grid of category
 * entries that each open another activity, and a title bar with a city chooser and a login/map
 * button. The overridden hooks loadAndFindView, handlerTitle, setListener and loadData set up
 * views and listeners, and loadData posts message 10 so the main-thread handler builds the
 * carousel from MyApp.weatherArea. Picking a city runs changeCity on a pool thread, which replaces
 * MyApp.weatherArea and posts 10 or 11 back. Location fixes only record newCity, and a scheduler
 * started in onResume advances the pager every 3 seconds while isContinue is true.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.ViewPagerAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.IndexBean0;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.RoundImageDrawable;
import com.raltaro.cplatform.util.UtilBitmap;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseAppActivity implements AMapLocationListener{

	private LinearLayout mainScenicspots;
	private LinearLayout mainFood;
	private LinearLayout mainTravel;
	private LinearLayout mainHotel;
	private LinearLayout mainShopping;
	private LinearLayout mainPublic;
	private LinearLayout mainLife;
	private LinearLayout mainLeisure;
	private LinearLayout mainCulture;
	private LinearLayout mainTrain;
	private TextView mainTraffic;
	private TextView mainLianxi;


	private LinearLayout mainzixun;
	private Intent intent;
	/**
	 * Gates all listener wiring in handlerTitle and setListener; it starts true.
	 */
	private boolean canclick = true;
	/**
	 * City name sent with the index request in changeCity; set from MyApp.checkcity after a choice
	 * or from MyApp.amapcity on message 0.
	 */
	private String city;
	/**
	 * Stays false until a city is chosen; after that, message 10 reloads images into the existing
	 * pages instead of building the pager again.
	 */
	private boolean ischange = false;

	/**
	 * Image names for the carousel; message 10 pads it with default names so it holds at least
	 * three entries.
	 */
	private List<String> imagepaths = new ArrayList<String>();
	private ViewPager mainViewpager;
	/**
	 * Carousel pages, created in initViewPager and reused when the city changes.
	 */
	private List<ImageView> mViews = new ArrayList<ImageView>();
	/**
	 * Dot indicators, one per image name at the time the pager was built.
	 */
	private List<ImageView> mPointViews;
	private LinearLayout mainLlPoint;
	/**
	 * Cleared by touch down and move, set by touch up and onResume; autoChangeHandler reads it on
	 * the main thread before advancing.
	 */
	private boolean isContinue = true;
	/**
	 * Raw pager position of the last selected page; auto-scroll moves to currentItem + 1.
	 */
	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;

	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * City from the latest successful location fix; null until one arrives.
	 */
	private String newCity;
	/**
	 * Avatar fetched on a background thread and handed to the main thread by message 12.
	 */
	private Bitmap bitmapheader;
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		isContinue = true;
		StatService.onResume(this); 
		// A new executor is made on every resume because onPause shuts the previous one down and a
		// shut-down executor cannot take new tasks. The first tick comes after 3 seconds, then one
		// every 3 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3, TimeUnit.SECONDS);
	}
	
	@Override
	protected void onPause() {
		StatService.onPause(this); 
		super.onPause();
		// Stops further ticks; a message already queued on autoChangeHandler can still be handled.
		scheduledExecutorService.shutdown();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		scheduledExecutorService =null;
		// Updates are removed before destroy so the proxy no longer calls back into this activity.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
			mLocationManagerProxy = null;
		}
	}

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_main);
		mainLlPoint = (LinearLayout) findViewById(R.id.main_ll_point);
		mainViewpager = (ViewPager) findViewById(R.id.main_viewpager);

		mainScenicspots = (LinearLayout) findViewById(R.id.main_scenicspots);
		mainFood = (LinearLayout) findViewById(R.id.main_food);
		mainTravel = (LinearLayout) findViewById(R.id.main_travel);
		mainHotel = (LinearLayout) findViewById(R.id.main_hotel);
		mainShopping = (LinearLayout) findViewById(R.id.main_shopping);
		mainPublic = (LinearLayout) findViewById(R.id.main_public);
		mainLife = (LinearLayout) findViewById(R.id.main_life);
		mainLeisure = (LinearLayout) findViewById(R.id.main_leisure);
		mainCulture = (LinearLayout) findViewById(R.id.main_culture);
		mainTrain = (LinearLayout) findViewById(R.id.main_train);
		mainTraffic = (TextView) findViewById(R.id.main_traffic);
		mainLianxi = (TextView) findViewById(R.id.main_lianxi);
		mainzixun = (LinearLayout) findViewById(R.id.main_scenicstation);
		
		init();
	}

	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Asks for network-based ("lbs") fixes, with 60000 ms and 15 m as the update thresholds;
		// GPS is switched off right after.
		mLocationManagerProxy.requestLocationData("lbs", 60000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	
	@Override
	protected void handlerTitle() {
			// Shows the home variant of the shared title bar.
			baseOther.setVisibility(View.GONE);
			baseMain.setVisibility(View.VISIBLE);
			if (canclick) {
				basecitylinear.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent = new Intent(MainActivity.this,
								ChoiceCityActivity.class);
						// Passes the located city, which is null if no fix has arrived; request
						// code 100 is matched in onActivityResult.
						intent.putExtra("city", newCity);
						intent.putExtra("type", "0");
						startActivityForResult(intent, 100);
					}
				});
				baselogin.setBackgroundResource(R.drawable.title_right_map);
				baselogin.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent = new Intent(MainActivity.this,MainMapOneActivity.class);
						startActivity(intent);
					}
				});
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result code is accepted, including a cancel; the chosen city is read from
		// MyApp.checkcity, not from the returned intent, so MyApp.checkcity must not be null here.
		if (requestCode == 100) {
			basecity.setText(MyApp.checkcity);
			city = MyApp.checkcity;
			// The map button stays visible only while the chosen city matches the located one.
			if (!city.equals(newCity)) {
				baselogin.setVisibility(View.INVISIBLE);
			}else{
				baselogin.setVisibility(View.VISIBLE);
			}
			// Set before the fetch so the resulting message 10 reuses the pages already built.
			ischange = true;
			changeCity();
		}
		
	
	}

	@Override
	protected void setListener() {
		if (canclick) {
			mainViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				private int oldPosition = 0;
				@Override
				public void onPageSelected(int position) {
					// Kept unreduced so auto-scroll keeps counting upward from the real pager
					// position.
					currentItem = position;
					mPointViews.get(oldPosition).setBackgroundResource(R.drawable.point_normal);
					// The pager position is reduced modulo the dot count to find the dot. With 3
					// dots, position 7 lights dot 1. oldPosition is kept reduced so it stays a
					// valid dot index.
					mPointViews.get(position % mPointViews.size() ).setBackgroundResource(R.drawable.point_focused);
					oldPosition = position % mPointViews.size();
				}
	
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
	
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			mainViewpager.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 停止图片滚动
						isContinue = false;
						break;
					case MotionEvent.ACTION_UP:
						// 开始图片滚动
						isContinue = true;
						break;
					case MotionEvent.ACTION_MOVE:
						isContinue = false;
						break;
					default:
						break;
					}
					// Returning false leaves the touch to the pager, so swiping still works while
					// auto-scroll is paused.
					return false;
				}
			});
			mainScenicspots.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceScenicListActivity.class);
					startActivity(intent);
				}
			});
			mainFood.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceFoodListActivity.class);
					startActivity(intent);
				}
			});
			
			mainTravel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceTravelListActivity.class);
					startActivity(intent);
				}
			});
			
			mainzixun.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceZiXunListActivity.class);
					startActivity(intent);
				}
			});
			
			
			mainHotel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceHotelListActivity.class);
					startActivity(intent);
				}
			});
			
			mainPublic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, ScePublicListActivity.class);
					startActivity(intent);
				}
			});
			
			mainLife.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceLifeListActivity.class);
					startActivity(intent);
				}
			});
			
			mainLeisure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceLeisureActivity.class);
					startActivity(intent);
				}
			});
			
			mainTraffic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceTrafficActivity.class);
					startActivity(intent);
				}
			});
			mainCulture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceCultureActivity.class);
					startActivity(intent);
				}
			});
			mainTrain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceTrainActivity.class);
					// The train screen receives the located city, not the chosen one.
					intent.putExtra("city", newCity);
					startActivity(intent);
				}
			});
			
			mainLianxi.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, ContactUsActivity.class);
					startActivity(intent);
				}
			});
			
			mainShopping.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					intent = new Intent(MainActivity.this, SceShoppingListActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void loadData() {
			// No fetch happens here: message 10 builds the carousel from whatever
			// MyApp.weatherArea already holds.
			if (MyApp.ISHAVENET) {
				handler.sendEmptyMessage(10);
				
			} else {
				UtilToast.showCustom(getApplicationContext(), "请检查网络连接!");
			}
	}

	@Override
	protected void bindData2View(Object msgObj) {

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				city = MyApp.amapcity;
				changeCity();
				break;
			case 5:
				// Not logged in shows the login icon; logged in with no person or an empty header
				// shows the default avatar background.
				if (MyApp.ISLOGIN) {
					if (MyApp.person == null) {
						baselogin.setImageResource(0);
						baselogin.setBackgroundResource(R.drawable.personcenterheaderback);
					}else{
						if (MyApp.person.getHeader() == null || "".equals(MyApp.person.getHeader())) {
							baselogin.setImageResource(0);
							baselogin.setBackgroundResource(R.drawable.personcenterheaderback);
							
						}else{
							// A header containing "/UploadFile/" is downloaded off the main
							// thread; any other header is treated as Base64 image data and decoded
							// here.
							if (MyApp.person.getHeader().contains("/UploadFile/")) {
								new Thread(new Runnable() {
									
									@Override
									public void run() {
										bitmapheader = UtilBitmap.getHttpBitmap(MyApp.person.getHeader());
										if (bitmapheader != null) {
											// Message 12 is sent only when the download gives a
											// bitmap; otherwise the button keeps its current look.
											handler.sendEmptyMessage(12);
										}
									}
								}).start();
							}else {
								Bitmap bitmap = null;
								try {
									byte[] decode = Base64.decode(MyApp.person.getHeader(), Base64.DEFAULT);
									bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								}
								// A null bitmap covers both bad Base64, caught above, and bytes
								// that BitmapFactory cannot decode; both fall back to the default
								// avatar.
								if (bitmap != null) {
									baselogin.setImageDrawable(new RoundImageDrawable(bitmap));
								} else {
									baselogin.setImageResource(0);
									baselogin.setBackgroundResource(R.drawable.personcenterheaderback);
								}
							}
						}
					}
				} else {
					baselogin.setBackgroundResource(0);
					baselogin.setImageResource(R.drawable.gologin);
				}
				break;
			case 6:
				UtilDialog.closeProgressDialog();
				break;
			case 10:
				UtilDialog.closeProgressDialog();
				basecity.setText(MyApp.checkcity);
				// City-change path: the list is cleared and refilled, and the existing pages are
				// reloaded, leaving dots and page count as they were.
				if (ischange) {
					imagepaths.clear();
					// Short lists are padded with default names up to three. One path gives
					// [path0, maintopb.png, maintopc.png]; three or more are copied as they are.
					if (MyApp.weatherArea.getPaths().size() == 0) { // 暂时没有数据 添加默认图片
						imagepaths.add("maintopa.png");
						imagepaths.add("maintopb.png");
						imagepaths.add("maintopc.png");
						//默认时，不添加点击事件
					}else if(MyApp.weatherArea.getPaths().size() == 1){//暂时 只有一条数据 添加默认图片
						imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(0)).getPath());
						imagepaths.add("maintopb.png");
						imagepaths.add("maintopc.png");
						//默认时，不添加点击事件
					}else if(MyApp.weatherArea.getPaths().size() == 2){//暂时 只有两条数据 添加默认图片
						imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(0)).getPath());
						imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(1)).getPath());
						imagepaths.add("maintopc.png");
						//默认时，不添加点击事件
					}else{
						for (int i = 0; i < MyApp.weatherArea.getPaths().size(); i++) {
							imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(i)).getPath());
						}
					}
					for (int i = 0; i < mViews.size(); i++) {
						// Page i gets name i modulo the list size. With 5 pages and 3 names, pages
						// 3 and 4 show names 0 and 1.
						MyApp.utimageLoader.loadImage(mViews.get(i),"http://images.example/" + imagepaths.get(i % imagepaths.size()));
					}
				}else{
					// First-load path: the list is filled the same way and the pager is built from
					// it.
					if (MyApp.weatherArea.getPaths().size() == 0) { // 暂时没有数据 添加默认图片
						imagepaths.add("maintopa.png");
						imagepaths.add("maintopb.png");
						imagepaths.add("maintopc.png");
						//默认时，不添加点击事件
					}else if(MyApp.weatherArea.getPaths().size() == 1){//暂时 只有一条数据 添加默认图片
						imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(0)).getPath());
						imagepaths.add("maintopb.png");
						imagepaths.add("maintopc.png");
						//默认时，不添加点击事件
					}else if(MyApp.weatherArea.getPaths().size() == 2){//暂时 只有两条数据 添加默认图片
						imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(0)).getPath());
						imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(1)).getPath());
						imagepaths.add("maintopc.png");
						//默认时，不添加点击事件
					}else{
						for (int i = 0; i < MyApp.weatherArea.getPaths().size(); i++) {
							imagepaths.add(((IndexBean0) MyApp.weatherArea.getPaths().get(i)).getPath());
						}
					}
					initViewPager();
				}
				break;
			case 11:
				// 解析超时或无数据
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "连接服务器失败，请重试！");
				break;
			case 12:
				// Set only after bitmapheader has been fetched on the worker thread.
				baselogin.setImageDrawable(new RoundImageDrawable(bitmapheader));
				break;
			default:
				break;
			}
		}
	};
	

	@SuppressLint("HandlerLeak")
	private Handler autoChangeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isContinue) {
				mainViewpager.setCurrentItem(currentItem + 1);
			}
		};
	};

	private void initViewPager() { // 初始化轮播图
		// Dots are appended to mainLlPoint; existing children of that layout are not removed.
		mPointViews = new ArrayList<ImageView>();
		for (int i = 0; i < imagepaths.size(); i++) {// 点 
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.point_focused);
			} else {
				imageView.setBackgroundResource(R.drawable.point_normal);
			}
			// Each dot is 10 by 10 pixels with 5 pixels on each side.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(lp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mPointViews.add(imageView);
			mainLlPoint.addView(imageView);
		}
		
		for (int i = 0; i < imagepaths.size(); i++) {
			ImageView view = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			MyApp.utimageLoader.loadImage(view, "http://images.example/"+imagepaths.get(i));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// The page index rides on the view tag so the shared click logic knows which name and
			// entry was tapped.
			view.setTag(R.id.date_first, i);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag(R.id.date_first);
					// Default images open nothing. Other pages open the detail screen for the
					// entry at the same index in MyApp.weatherArea.getPaths(); with two paths,
					// pages 0 and 1 open details and page 2 does nothing.
					if (!imagepaths.get(tag).equals("maintopa.png")
							&& !imagepaths.get(tag).equals("maintopb.png")
							&& !imagepaths.get(tag).equals("maintopc.png")) {
						Intent intent = new Intent(MainActivity.this,SceScenicDetailActivity.class);
						intent.putExtra("type", 1);
						// The tapped entry's name also goes to MyApp.sharename, besides the
						// extras.
						MyApp.sharename = ((IndexBean0) MyApp.weatherArea.getPaths().get(tag)).getName();
						intent.putExtra("idx", ((IndexBean0) MyApp.weatherArea.getPaths().get(tag)).getIdx());
						intent.putExtra("id", ((IndexBean0) MyApp.weatherArea.getPaths().get(tag)).getId());
						intent.putExtra("name",((IndexBean0) MyApp.weatherArea.getPaths().get(tag)).getName());
						startActivity(intent);
					}
				}
			});
			mViews.add(view);
		}
		
		// Pages go to the adapter with true as its second argument.
		ViewPagerAdapter adapter = new ViewPagerAdapter(mViews, true);
		mainViewpager.setAdapter(adapter);
	}

	

	/**
	 * Runs on the scheduler thread and only posts a message, so the pager is changed on the main
	 * thread; autoChangeHandler ignores the message code.
	 */
	private class ScrollTask implements Runnable {

		public void run() {
			// 需要给主线程handler发送一个消息
			autoChangeHandler.sendEmptyMessage(10);

		}

	}



	private void changeCity() {
		// Runs on a pool thread; the result only reaches the UI through handler messages.
		ThreadPoolManager.getInstance().addTask(new Runnable() {  
            @Override
            public void run() {  
      			try {
					//请求区域指数
					MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid2, city);
					//恢复改变城市的ID
					MyApp.checkcityid = MyApp.weatherArea.getId();
					// The id returned by the fetch replaces both MyApp.checkcityid and
					// MyApp.checkcityid2, so the next fetch uses it.
					MyApp.checkcityid2 = MyApp.weatherArea.getId();
					handler.sendEmptyMessage(10);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(11);
				} 
            }  
        }); 
	}

	/**
	 * The four LocationListener callbacks are left empty; fixes are handled in the AMapLocation
	 * overload.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only a fix whose error code is 0 updates newCity; getAMapException must not be null.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			newCity = amapLocation.getCity();
		}
	}
	
	
}
