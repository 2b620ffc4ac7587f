/*
 * Shows an AMap map that locates the device once, centres on the fix and draws markers for nearby
 * places of one chosen category, fetched on pool threads. The first fix sets the scenic category
 * and starts the first request; later requests start from each finished camera move or from a
 * category chosen in the sliding menu. A request is skipped when its centre is within 4000 m of
 * any centre already queried, and results are merged without duplicates into a list whose indices
 * match the marker list. Pool threads report to a main-thread handler, which draws only the new
 * markers and clears the requesting flag. Tapping a marker's info window opens a detail screen
 * picked by the active category.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.baidu.mobstat.StatService;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilLog;
import com.raltaro.cplatform.util.UtilSendDown;
import com.raltaro.cplatform.util.UtilSharePreference;
import com.raltaro.cplatform.util.UtilToast;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainMapActivity extends Activity implements LocationSource, AMapLocationListener,
		OnCameraChangeListener, InfoWindowAdapter, OnMarkerClickListener, OnInfoWindowClickListener {
	public TextView titleleft, titletext, titleright;
	private MapView mapView;
	private AMap aMap;
	private LocationManagerProxy mAMapLocationManager;// 定位
	/**
	 * True while the category menu is slid open; only the add button and clickMenu change it.
	 */
	private boolean isopen = false;// 菜单界面是否打开
	private View viewInfoWindow;
	private TextView infoname, infoaddress, infophone;// infowindow信息
	private LinearLayout infowindow;
	/**
	 * Stays true until the first successful location fix, which starts the first nearby request.
	 */
	private boolean isfrist = true;
	private ViewTreeObserver viewTreeObserver;
	/**
	 * Pixel height of the category menu, measured after first layout; the menu is hidden by a top
	 * padding of minus this value.
	 */
	private int mainmenuallheight;
	private LatLng latLngcenter;// 地图中心点
	
	private ImageView mainlocation, mainScenic, mainFood, mainHotel, mainTravel, mainLeisure, mainCulture, mainPublic,
			mainLife, mainShopping, mainZxz,mainAdd;
	private LinearLayout mainmenuall;
	private TextView mainNear, mainIndex, mainMy;
	private Intent intent;
	private ValueAnimator animatorshow, animatorhide;// 菜单动画

	/**
	 * Category flags: clickMenu clears them all and sets the one for the chosen type, and they
	 * pick both the marker icon and the detail screen opened from an info window.
	 */
	private boolean bscenic, btravel, bfood, bhotel, bcul, bpublic, bleisure, blife, bshopping, bzxz;
	/**
	 * Written by pool threads: cleared when the new centre is under 4000 m from a centre already
	 * queried.
	 */
	private boolean request;// 是否超过4公里

	/**
	 * Kept index-aligned with centernearitemsall, so marker i shows item i; getInfoContents relies
	 * on this through indexOf.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();
	// Also the lock for centernearitemsall, which pool threads fill while menu choices clear it.
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
	/**
	 * Gate for getNearData: set when a task is queued, cleared by the handler on skip or failure
	 * and after markers are drawn, and by clickMenu.
	 */
	private boolean requesting = false;

	private static final int REQUEST_FAIL = 11;
	private static final int REQUEST_SUCC = 12;
	private static final int NOT_REQUEST = 13;
	private static final int GETAREA_SUCC = 21;
	private static final int GETAREA_FAIL = 22;
	/**
	 * Starts as scenic to match the category of the first-fix request, so picking scenic first
	 * does not refetch.
	 */
	private String requesttype = "scenic";// 记住类型，判断是否可以重复点击，重复点击则不会请求数据
	/**
	 * Equatorial radius in metres, so calculateJWD returns metres.
	 */
	private double EARTH_RADIUS = 6378137;// 地球半径
	private LatLng markerposition;
	private MarkerOptions markerOption;
	private Marker marker;
	private List<GeneralItem> centernearitemsall = new ArrayList<GeneralItem>();
	private List<GeneralItem> centernearitems = new ArrayList<GeneralItem>();
	/**
	 * centernearitemsallcountfirst counts items already drawn as markers; addMarkersToMap starts
	 * from it so only newly merged items get markers.
	 */
	private int latlngjuli, centernearitemsallcountfirst = 0;
	private Marker markerinfo, centerMarker;
	/**
	 * Set by onMarkerClick so the camera move that follows a tap does not hide the info window it
	 * opens.
	 */
	private boolean markerclick = false;
	/**
	 * Last finished camera target; a new category is fetched around this point rather than the
	 * device location.
	 */
	private LatLng latlngtemp;
	/**
	 * Static, so the pending-exit state is shared by every instance of this activity.
	 */
	private static Boolean isExit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_map);
		mapView = (MapView) findViewById(R.id.main_map);
		// The MapView must get onCreate before initMap asks it for the map.
		mapView.onCreate(savedInstanceState);
		initMap();
		handlerTitle();
		findViews();
		// Must follow handlerTitle and findViews, since it reads titleleft and mainmenuall.
		getScreenAndReadLogin();
		setClick();
	}

	/**
	 * 初始化地图
	 */
	private void initMap() {
		UtilDialog.showProgressDialog(MainMapActivity.this);
		if (aMap == null) {
			aMap = mapView.getMap();
			// The centre marker is created once here and moved to each location fix.
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.mainmapcenter)));
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
		aMap.setLocationSource(this);// 设置定位监听
		// Enabling the location layer makes the map call activate, which starts location updates.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnCameraChangeListener(this);
	}

	/**
	 * 标题栏的相关监听
	 */
	private void handlerTitle() {
		titleleft = (TextView) findViewById(R.id.main_left);
		titletext = (TextView) findViewById(R.id.main_text);
		titleright = (TextView) findViewById(R.id.main_right);
		titleleft.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			};
		});
	}

	private void findViews() {
		mainAdd = (ImageView) findViewById(R.id.main_add);
		mainmenuall = (LinearLayout) findViewById(R.id.menu_all);
		mainScenic = (ImageView) findViewById(R.id.main_scenic);
		mainFood = (ImageView) findViewById(R.id.main_food);
		mainHotel = (ImageView) findViewById(R.id.main_hotel);
		mainTravel = (ImageView) findViewById(R.id.main_travel);
		mainLeisure = (ImageView) findViewById(R.id.main_leisure);
		mainCulture = (ImageView) findViewById(R.id.main_culture);
		mainPublic = (ImageView) findViewById(R.id.main_public);
		mainLife = (ImageView) findViewById(R.id.main_life);
		mainShopping = (ImageView) findViewById(R.id.main_shopping);
		mainZxz = (ImageView) findViewById(R.id.main_zxz);
		mainNear = (TextView) findViewById(R.id.main_near);
		mainIndex = (TextView) findViewById(R.id.main_index);// 首页
		mainMy = (TextView) findViewById(R.id.main_my);
		mainlocation = (ImageView) findViewById(R.id.ac_traffic_location);
	}

	/**
	 * 获取屏幕大小和读取登录信息
	 */
	private void getScreenAndReadLogin() {
		UtilSharePreference.getSPConfig();
		
		UtilSendDown.send();
		
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplicationContext());

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		MyApp.density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		MyApp.s_w = getWindowManager().getDefaultDisplay().getWidth();
		MyApp.s_h = getWindowManager().getDefaultDisplay().getHeight();
		viewTreeObserver = titleleft.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Runs its body only until this activity's animators exist, so the menu is
				// collapsed and the animators are created once per activity instance.
				if (animatorshow == null) {
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					// Top of the visible window frame, stored app-wide for other screens.
					MyApp.s_s = frame.top;

					mainmenuallheight = mainmenuall.getHeight();
					// A negative top padding equal to its own height slides the menu fully out of
					// view.
					mainmenuall.setPadding(0, -mainmenuallheight, 0, 0);

					initAnima();
				}
			}
		});
	}

	/**
	 * 开关菜单动画
	 */
	private void initAnima() {
		// Show runs padding from minus the full height to zero over 500 ms, revealing the menu;
		// hide runs the reverse. Example: a 300 px menu moves from padding -300 to 0 when shown.
		animatorshow = ValueAnimator.ofInt(mainmenuallheight, 0);
		animatorshow.setDuration(500);
		animatorshow.setTarget(mainmenuall);
		animatorshow.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				Integer value = (Integer) va.getAnimatedValue();
				mainmenuall.setPadding(0, -value, 0, 0);
			}
		});

		animatorhide = ValueAnimator.ofInt(0, mainmenuallheight);
		animatorhide.setDuration(500);
		animatorhide.setTarget(mainmenuall);
		animatorhide.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator va) {
				Integer value = (Integer) va.getAnimatedValue();
				mainmenuall.setPadding(0, -value, 0, 0);
			}
		});
	}

	private void setClick() {
		mainAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between the two animators; both need the first layout to have run, since
				// initAnima creates them.
				if (isopen) {
					isopen = false;
					animatorhide.start();
				} else {
					isopen = true;
					animatorshow.start();
				}
			}
		});

		//地图定位到当前位置
		mainlocation.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (latLngcenter != null) {
					// aMap.clear in clickMenu removes the old centre marker, so a fresh one is
					// added here before recentring at zoom 15.
					centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
							BitmapDescriptorFactory.fromResource(R.drawable.mainmapcenter)));
					centerMarker.setPosition(latLngcenter);
					aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latLngcenter, 15));
				} else {
					// After the single fix, deactivate left no location manager, so re-enabling
					// the layer lets activate build a new one and locate again.
					aMap.setLocationSource(MainMapActivity.this);// 设置定位监听
					aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
					aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
				}
			}
		});

		mainNear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// No fix yet means no coordinates to pass to the nearby screen.
				if (latLngcenter == null) {
					return;
				}
				intent = new Intent(MainMapActivity.this, SceTrafficNearActivity.class);
				intent.putExtra("x", latLngcenter.latitude);
				intent.putExtra("y", latLngcenter.longitude);
				startActivity(intent);
			}
		});

		mainIndex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The home tab reuses the title bar's left button, which opens MainActivity.
				titleleft.performClick();
			}
		});

		mainMy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (MyApp.ISLOGIN) {
					intent = new Intent(MainMapActivity.this, PersonCenterActivity.class);
				} else {
					MyApp.LOGINTHREE = false;
					intent = new Intent(MainMapActivity.this, LoginBeforeActivity.class);
				}
				startActivity(intent);
			}
		});
		// 登录/注册相关
		titleright.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(android.view.View v) {
				if (MyApp.ISLOGIN) {
					intent = new Intent(MainMapActivity.this, PersonCenterActivity.class);
				} else {
					MyApp.LOGINTHREE = false;
					intent = new Intent(MainMapActivity.this, LoginBeforeActivity.class);
				}
				startActivity(intent);
			};
		});

		mainScenic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("scenic");// 点击图标
			}
		});
		mainFood.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("food");
			}
		});
		mainHotel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("hotel");
			}
		});
		mainTravel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("tra");
			}
		});
		mainLeisure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("leisure");
			}
		});
		mainCulture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("cul");
			}
		});
		mainPublic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("public");
			}
		});
		mainLife.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("life");
			}
		});
		mainShopping.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("shop");
			}
		});
		mainZxz.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickMenu("zxz");
			}
		});
	}

	/**
	 * Always closes the menu; only a category different from the current one clears the map and
	 * the queried centres and fetches again around the last camera target.
	 */
	protected void clickMenu(String type) {
		isopen = false;
		animatorhide.start();
		if(!requesttype.equals(type)){//不是重复选择提交
			UtilDialog.showProgressDialog(MainMapActivity.this);
			bzxz = false;
			btravel = false;
			bshopping = false;
			bcul = false;
			bpublic = false;
			blife = false;
			bleisure = false;
			bhotel = false;
			bfood = false;
			bscenic = false;
			// Drops the gate so the new category's request is not blocked by one still running for
			// the old category.
			requesting = false;
			if (type.equals("scenic")) {
				bscenic = true;
			}
			if (type.equals("food")) {
				bfood = true;
			}
			if (type.equals("hotel")) {
				bhotel = true;
			}
			if (type.equals("leisure")) {
				bleisure = true;
			}
			if (type.equals("life")) {
				blife = true;
			}
			if (type.equals("public")) {
				bpublic = true;
			}
			if (type.equals("cul")) {
				bcul = true;
			}
			if (type.equals("shop")) {
				bshopping = true;
			}
			if (type.equals("tra")) {
				btravel = true;
			}
			if (type.equals("zxz")) {
				bzxz = true;
			}
			requesttype = type;

			// Resetting the drawn count with the cleared lists makes the next REQUEST_SUCC draw
			// from index 0.
			centernearitemsallcountfirst = 0;// 重新从头添加标记
			aMap.clear();
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(
					BitmapDescriptorFactory.fromResource(R.drawable.mainmapcenter)));
			centerMarker.setPosition(latLngcenter);
			// The lists are cleared under the latLngs lock because a pool thread may be merging
			// results into centernearitemsall at the same time.
			synchronized (latLngs) {
				latLngs.clear();
				centernearitemsall.clear();
				markers.clear();
			}
			getNearData(latlngtemp);
		}
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Network provider updates with interval 10 and distance 1000; each fix arrives in
			// onLocationChanged(AMapLocation).
			mAMapLocationManager.requestLocationData(LocationProviderProxy.AMapNetwork, 10, 1000, this);
		}
	}

	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		mAMapLocationManager = null;
	}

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
		// An error code of 0 marks a usable fix; any other fix is ignored and locating continues.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			MyApp.amaplatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			MyApp.amaplatLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
			latLngcenter = MyApp.amaplatlng;
			centerMarker.setPosition(latLngcenter);
			aMap.animateCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(latLngcenter, 15));
			// Only the first fix starts a fetch; later ones just recentre.
			if (isfrist) {
				isfrist = false;
				bscenic = true;
				getNearData(latLngcenter);
			}
			MyApp.checkcity = MyApp.amapcity = amapLocation.getCity();
			MyApp.amaplatlng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
			MyApp.amaplatLonPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
			// Looks up the city's area id on a pool thread, then stops locating.
			getCityArea();
			deactivate();//停止定位,仅仅定位一次
		}
	}

	/**
	 * 请求当前城市行政区id
	 */
	private void getCityArea() {
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				try {
					// Sends the previous area id and the located city name; the returned area's id
					// becomes both the current and previous city id.
					MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid2, MyApp.amapcity);
					MyApp.checkcityid = MyApp.weatherArea.getId();
					MyApp.checkcityid2 = MyApp.weatherArea.getId();
					handlerrequest.sendEmptyMessage(GETAREA_SUCC);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure GETAREA_FAIL arrives after 5000 ms and the handler calls
					// getCityArea again.
					handlerrequest.sendEmptyMessageDelayed(GETAREA_FAIL, 5000);
				}
			}
		});
	}

	/**
	 * 计算两点间的距离（米）
	 */
	private double calculateJWD(double lng_a, double lat_a, double lng_b, double lat_b) {
		// Haversine formula on a sphere of EARTH_RADIUS: the central angle from the latitude and
		// longitude differences in radians, times the radius.
		double radLat1 = (lat_a * Math.PI / 180.0);
		double radLat2 = (lat_b * Math.PI / 180.0);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180.0;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * 地图移动时隐藏已打开的信息窗口，点击marker引起的移动除外
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		// The first camera change after a marker tap is consumed; any other change closes the open
		// info window.
		if (markerclick) {
			markerclick = false;
		} else {
			if(markerinfo!=null){
				markerinfo.hideInfoWindow();
				markerinfo = null;
			}
		}
	}

	/**
	 * 移动地图结束或者触发缩放按钮开始查找附近点
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition cameraPosition) {
		// Reads the settled target from the map and asks for places around it; getNearData may
		// still skip it.
		latlngtemp = aMap.getCameraPosition().target;
		getNearData(latlngtemp);
	}

	/**
	 * 在附近没有重复请求的情况下才会给予判定
	 */
	private void getNearData(LatLng latLng1) {
		// While a request is pending, later calls are dropped, not queued.
		if (!requesting) {
			requesting = true;
			threadTask(latLng1);//根据移动距离判定是否移动到了新的点
		}
	}

	/**
	 * Appends markers for items countfirst up to counttwo minus 1 in list order, keeping markers
	 * aligned with centernearitemsall. Example: 12 items drawn and 20 now merged gives a call with
	 * 12 and 20 that draws items 12 to 19.
	 */
	private void addMarkersToMap(int countfirst, int counttwo) {
		for (int i = countfirst; i < counttwo; i++) {// 这样可以避免重复添加
			markerOption = new MarkerOptions();
			// Each flag that is set overwrites the icon, so the last set flag in this order wins.
			if (bscenic) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmapscenic));
			}
			if (bfood) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmapeat));
			}
			if (bhotel) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmaphotel));
			}
			if (bcul) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmapcul));
			}
			if (bleisure) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmaplei));
			}
			if (blife) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmaplife));
			}
			if (bshopping) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmapshop));
			}
			if (btravel) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmaptra));
			}
			if (bpublic) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmappub));
			}
			if (bzxz) {
				markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmapzxz));
			}
			// position_y is used as latitude and position_x as longitude.
			markerposition = new LatLng(centernearitemsall.get(i).getPosition_y(), centernearitemsall.get(i)
					.getPosition_x());
			markerOption.position(markerposition);
			markerOption.title("");
			markerOption.anchor(0.5f, 0.5f);
			marker = aMap.addMarker(markerOption);
			markers.add(marker);
		}
		centernearitemsallcountfirst = counttwo;// 把最近的请求总数给了
		// Drawing done, so the next camera move may request again.
		requesting = false;
	}

	@SuppressLint("HandlerLeak")
	public Handler handlerrequest = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FAIL:
				UtilDialog.closeProgressDialog();
				UtilToast.showCustom(getApplicationContext(), "获取附近店铺信息失败");
				requesting = false;
				break;
			case REQUEST_SUCC:
				UtilDialog.closeProgressDialog();
				// The lock keeps pool threads from appending while the size is read and markers
				// are made.
				synchronized (latLngs) {
					addMarkersToMap(centernearitemsallcountfirst, centernearitemsall.size());// 直接展示即可
				}
				break;
			case NOT_REQUEST:
				// Nothing to draw; just release the gate.
				requesting = false;
				break;
			case GETAREA_SUCC:
				break;
			case GETAREA_FAIL:
				// Each failure starts another lookup five seconds later, until one succeeds.
				getCityArea();
				break;

			default:
				break;
			}
		};
	};

	public void threadTask(final LatLng latLng1) {//根据移动地图的中心点
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			public void run() {
				// The pool thread is named after the category at start; after the network call the
				// name is compared with the current category, so results are dropped if the user
				// switched categories meanwhile.
				Thread.currentThread().setName(requesttype);
				request = true;
				synchronized (latLngs) {
					// Skips the request if the new centre is under 4000 m from any centre queried.
					// Example: centres 3 km apart give NOT_REQUEST; 5 km apart lets the fetch go
					// ahead.
					if (latLngs.size() > 0) {
						for (int i = 0; i < latLngs.size(); i++) {
							latlngjuli = (int) calculateJWD(latLngs.get(i).longitude, latLngs.get(i).latitude,
									latLng1.longitude, latLng1.latitude);
							if (latlngjuli < 4000) {
								request = false;
								handlerrequest.sendEmptyMessage(NOT_REQUEST);
								return;
							}
						}
					}
				}
				if (request) {
					synchronized (latLngs) {
						// The centre is recorded before the fetch, so a failed fetch still blocks
						// later requests within 4000 m of it.
						latLngs.add(latLng1);
					}
					try {
						centernearitems = UtilJsonStatic.getMapcenterNearJson2(latLng1.longitude, latLng1.latitude,
								requesttype);
						synchronized (latLngs) {
							if (Thread.currentThread().getName().equals(requesttype)) {
								for (GeneralItem person : centernearitems) {
									// Duplicates are found with GeneralItem's equals, so a place
									// returned for overlapping centres gets one marker.
									if (!centernearitemsall.contains(person)) {	centernearitemsall.add(person); }// 去重后加入
								}
								handlerrequest.sendEmptyMessage(REQUEST_SUCC);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						handlerrequest.sendEmptyMessage(REQUEST_FAIL);
						UtilLog.logstring("获取地图中心点附近的店铺信息失败");
					}
				}
			}
		});
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Markers not in the list, such as the centre marker, get no info window.
		int i = markers.indexOf(marker);
		if (i < 0) {
			return null;
		} else {
			infoname.setText(centernearitemsall.get(i).getName());
			infoaddress.setText(centernearitemsall.get(i).getAddress());
			// The view is inflated fresh in getInfoWindow on each call, so a phone line hidden
			// here does not stay hidden for the next marker.
			if (centernearitemsall.get(i).getPhone().equals("")) {
				infophone.setVisibility(View.GONE);
			} else {
				infophone.setText("电话：" + centernearitemsall.get(i).getPhone());
			}
			markerinfo = marker;
			
			// The list index is stored on the view so the click handler finds the item for this
			// marker.
			infowindow.setTag(i);
			infowindow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					// The category flag picks the detail screen; shopping only shows a notice, and
					// scenic also passes a type of 1.
					if (bscenic) {
						intent = new Intent(MainMapActivity.this, SceScenicDetailActivity.class);
						intent.putExtra("type", 1);
						// MyApp.bid is true only when the item's bid is non-null and non-empty.
						if (centernearitemsall.get(tag).getBid() != null
								&& !centernearitemsall.get(tag).getBid().isEmpty()) {
							MyApp.bid = true;
						} else {
							MyApp.bid = false;
						}
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("idx", centernearitemsall.get(tag).getCtripID());
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("name", centernearitemsall.get(tag).getName());
						startActivity(intent);
					}
					if (bfood) {
						intent = new Intent(MainMapActivity.this, SceFoodActivity.class);
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("name", centernearitemsall.get(tag).getName());
						if (centernearitemsall.get(tag).getBid() != null
								&& !centernearitemsall.get(tag).getBid().isEmpty()) {
							MyApp.bid = true;
						} else {
							MyApp.bid = false;
						}
						startActivity(intent);
					}
					if (bleisure) {
						intent = new Intent(MainMapActivity.this, SceLeisureDetailActivity.class);
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("name", centernearitemsall.get(tag).getName());
						if (centernearitemsall.get(tag).getBid() != null
								&& !centernearitemsall.get(tag).getBid().isEmpty()) {
							MyApp.bid = true;
						} else {
							MyApp.bid = false;
						}
						startActivity(intent);
					}
					if (bhotel) {
						intent = new Intent(MainMapActivity.this, SceHotelActivity.class);
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("name", centernearitemsall.get(tag).getName());
						if (centernearitemsall.get(tag).getBid() != null
								&& !centernearitemsall.get(tag).getBid().isEmpty()) {
							MyApp.bid = true;
						} else {
							MyApp.bid = false;
						}
						startActivity(intent);
					}
					if (bcul) {
						intent = new Intent(MainMapActivity.this, SceCultureDetailActivity.class);
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("name", centernearitemsall.get(tag).getName());
						if (centernearitemsall.get(tag).getBid() != null
								&& !centernearitemsall.get(tag).getBid().isEmpty()) {
							MyApp.bid = true;
						} else {
							MyApp.bid = false;
						}
						startActivity(intent);
					}
					if (btravel) {
						intent = new Intent(MainMapActivity.this, SceTravelAgencyActivity.class);
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("type", "1");
						startActivity(intent);
					}
					if (bshopping) {
						UtilToast.showCustom(getApplicationContext(), "该模块暂时没有开放");
					}
					if (bzxz) {
						intent = new Intent(MainMapActivity.this, SceZXActivity.class);
						MyApp.sharename = centernearitemsall.get(tag).getName();
						intent.putExtra("id", centernearitemsall.get(tag).getId());
						intent.putExtra("name", centernearitemsall.get(tag).getName());
						intent.putExtra("phone", centernearitemsall.get(tag).getPhone());
						intent.putExtra("address", centernearitemsall.get(tag).getAddress());
						startActivity(intent);
					}
				}
			});
			return viewInfoWindow;
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Inflates a new view and binds its fields for getInfoContents to fill; returning null
		// makes the map use the default frame around getInfoContents' view.
		viewInfoWindow = MyApp.inflater.inflate(R.layout.activity_main_map_info, null);
		infowindow = (LinearLayout) viewInfoWindow.findViewById(R.id.info_window);
		infoname = (TextView) viewInfoWindow.findViewById(R.id.name);
		infophone = (TextView) viewInfoWindow.findViewById(R.id.phone);
		infoaddress = (TextView) viewInfoWindow.findViewById(R.id.address);
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		markerclick = true;// 点击了maker
		// Returning false keeps the map's default tap handling, which shows the info window.
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker arg0) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		StatService.onResume(this);
		// Logged out: a text button with an 8 dp right margin; logged in: a 25 by 25 dp account
		// icon with the same margin, centred vertically.
		if (!MyApp.ISLOGIN) {
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params.setMargins(0, 0, (int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 8,
					getResources().getDisplayMetrics()), 0);
			titleright.setLayoutParams(params);
			titleright.setBackgroundColor(0);
			titleright.setText("登录/注册");// 右上角登录注册
		} else {
			LayoutParams params = new LayoutParams((int) TypedValue.applyDimension(
					android.util.TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 25, getResources()
							.getDisplayMetrics()));
			params.setMargins(0, 0, (int) TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 8,
					getResources().getDisplayMetrics()), 0);
			params.gravity = Gravity.CENTER_VERTICAL;
			titleright.setLayoutParams(params);
			titleright.setBackgroundResource(R.drawable.account);
			titleright.setText("");// 右上角帐号
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Drops a pending area-lookup retry so it does not restart after the activity is gone.
		handlerrequest.removeMessages(GETAREA_FAIL);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			exitBy2Click();
			break;
		}
		// The back key is always consumed here; other keys go to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	// 双击退出函数
	private void exitBy2Click() {
		Timer tExit = null;
		// The first press arms exit for 2000 ms through a Timer that clears the flag; a second
		// press within that time finishes and ends the process.
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有再按返回键，则取消退出
		} else {
			finish();
			System.exit(0);
		}
	}
}
