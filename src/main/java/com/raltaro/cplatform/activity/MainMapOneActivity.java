/*
 * Shows a map centred on the device's location and fills it with markers for nearby places of one
 * category, a chosen sub-category, or a search keyword, with a bottom panel for the tapped place.
 * A location fix, each stop of the camera, a menu choice and a search each lead to one of three
 * pool-thread fetches. Each fetch is gated by the requesting flag, skips centres too close to a
 * centre already in latLngs, and merges new items into centernearitemsall. Each fetch reports to
 * handlerrequest, whose success case draws only the items added since the last draw and releases
 * the flag. The category flags, requesttype and the item list are shared between the UI thread and
 * pool threads, with latLngs as the lock for the list and the centre set; tapping a marker fills
 * the panel and switches the bottom buttons to calling and to navigation through an installed map
 * app.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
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
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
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
import com.raltaro.cplatform.adapter.ListAdapater;
import com.raltaro.cplatform.adapter.SubAdapter;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainMapOneActivity extends Activity implements
		LocationSource,AMapLocationListener, OnCameraChangeListener,
		InfoWindowAdapter, OnMarkerClickListener, OnInfoWindowClickListener{
	/**
	 * animatorshow runs from mainmenuallheight down to 0 and animatorhide the other way; both are
	 * built in initAnima and write the negated value as the top padding of mainmenuall.
	 */
	private ValueAnimator animatorshow;
	private ValueAnimator animatorhide;
	private int mainmenuallheight;
	private LinearLayout mainmenuall;// 切换menu
	private boolean isopen = false;
	private MapView mapView;// 地图控件
	private AMap aMap;// 声明地图
	private LocationManagerProxy mAMapLocationManager;
	public TextView titleleft, titletext, titleright;
	private TextView main, down, content,cancel;
	private TextView gaode,baidu;
	private ImageView mainlocation;
	private LatLng latlngtemp;
	private Intent intent, tagIntent;
	private String lable, feilei;
	private PopupWindow popupWindow = null;
	/**
	 * True until the first good location fix, which starts the default scenic fetch once and then
	 * clears it.
	 */
	private boolean isfrist = true;
	/**
	 * Written by pool threads at the start of each fetch task and read later in the same task;
	 * every task resets it to true, so it holds only the last task's decision.
	 */
	private boolean request;// 判断是否可以请求中心点数据，距离上次请求是否达到4公里
	/**
	 * Set on the UI thread before a fetch task is queued. It is cleared by addMarkersToMap, by the
	 * NOT_REQUEST and REQUEST_FAIL messages, by getlable, and by every menu or search choice.
	 */
	private boolean requesting = false;// 是否正在请求数据
	private String requesttype = "scenic";// 请求的类型，默认为景区
	/**
	 * In metres, so calculateJWD returns metres and the 4000 and 10000 thresholds are metres.
	 */
	private double EARTH_RADIUS = 6378137;// 星球的半径
	/**
	 * Filled in the same order as centernearitemsall and cleared with it under the latLngs lock,
	 * so a marker's index here is the index of its item in centernearitemsall; onMarkerClick
	 * depends on that.
	 */
	private ArrayList<Marker> markers = new ArrayList<Marker>();// 标记集合
	private MarkerOptions markerOption;// 标记点
	private LatLng markerposition;// 标记点的位置坐标
	/**
	 * Last distance computed by a pool thread, truncated to whole metres.
	 */
	private int latlngjuli;// 存放，请求开始中心点距地图中心点的距离
	// Also the lock for centernearitemsall, which pool threads fill while menu choices clear it.
	private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();// 存放中心点的坐标集合
	/**
	 * Grows across fetches for the current type, with duplicates skipped. It is emptied only when
	 * a menu, search or label choice resets the map.
	 */
	private List<GeneralItem> centernearitemsall = new ArrayList<GeneralItem>();// 中心点间距离多少米所加载的总数据
	private List<GeneralItem> centernearitems = new ArrayList<GeneralItem>();// 中心点数据集合
	/**
	 * Index of the first item not yet drawn. For example, a first fetch of 20 items draws indexes
	 * 0 to 19 and sets this to 20, and a later fetch adding 5 draws indexes 20 to 24 and sets it
	 * to 25.
	 */
	private int centernearitemsallcountfirst = 0;// 记录第一次请求的item长度
	/**
	 * Category flags: each menu or search choice clears them and sets the one matching its type.
	 * addMarkersToMap picks the marker icon from them and the detail panel picks the page to open
	 * from them.
	 */
	private boolean bscenic, bfood, bhotel, bleisure, blife, bpublic, bcul,
			btravel, bshopping, bzxz, bsousuo;// 判断是否根据请求条件事件请求当前的点
	/**
	 * marker2 is the loop variable through which clickMarker restores icons, because clickMarker
	 * takes no marker argument.
	 */
	private Marker marker, marker2;// marker为当前的，marker2为恢复图标用的
	private LinearLayout infowindow;
	private TextView infoname, infophone, infoaddress;;
	private Marker centerMarker;// 中心点的标记
	private BitmapDescriptor bitmapDescriptor;
	private Marker markerinfo;
	private View viewInfoWindow;
	private LatLng latLngcenter;// 地图中心点
	private String city, district;// 城市，区
	private TextView tvName, tvAdress, tvKm, tvPhone, tvMy;
	private ImageView ivMain, ivPhone;
	private TextView dimess;
	private ListAdapater myAdapater;
	private SubAdapter subAdapter;
	private ListView listView, suListView;
	private List<PopType> types;
	/**
	 * Message codes posted from pool threads to handlerrequest.
	 */
	private static final int REQUEST_SUCC = 12;
	private static final int REQUEST_FAIL = 11;
	private static final int NOT_REQUEST = 13;
	private static final int GETAREA_SUCC = 21;
	private static final int GETAREA_FAIL = 22;
	private String name, phone, address;
	private String x, y;
	/**
	 * longitudeX and latitudeY come from the last fix and feed getChannel. positionx (longitude)
	 * and positiony (latitude) belong to the tapped item and are turned into x and y for
	 * navigation.
	 */
	private double longitudeX, latitudeY, positionx, positiony;// 定位的位置信息
	private ViewTreeObserver viewTreeObserver;
	private FrameLayout flMeun;
	private RelativeLayout rll;
	private LinearLayout bottom;
	private LinearLayout menu;
	private LinearLayout mainNear, mainIndex, mainMy,llfSearch;
	private TextView tvsearch,searchdel,sousuo;
	/**
	 * Row chosen in the left category list.
	 */
	private int location = 0;
	private Marker substitute = null;
	/**
	 * Id of the last tapped marker. onMarkerClick compares it with the previous id to tell a
	 * repeat tap from a tap on another marker.
	 */
	private String id = "";
	/**
	 * Toggled by onMarkerClick to track which icon a repeat tap on the same marker should set.
	 */
	private boolean isclick = false;
	private LinearLayout zoubian;
	private LinearLayout lv, mapF;
	private TextView detailBack;
	private PopupWindow mapWindow;
	private boolean isdia=false;
	/**
	 * Modes of the two bottom buttons. person "0" opens the personal or login page and "1"
	 * navigates to the tapped place; phoneMain "1" goes home and "0" offers to call the tapped
	 * place.
	 */
	private String person="0",phoneMain="1";
	private EditText search;
	/**
	 * Last submitted search text. While it is non-empty, restoring a marker icon uses the search
	 * icon instead of the category icon.
	 */
	private String results="";
	@SuppressLint("HandlerLeak")
	public Handler handlerrequest = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REQUEST_FAIL:
				// Closes the dialog opened by the menu or search choice or by initMap, and
				// releases the fetch gate, because no markers will be drawn.
				UtilDialog.closeProgressDialog();
				requesting = false;
				UtilToast.showCustom(getApplicationContext(), "获取附近店铺信息失败");
				break;
			case REQUEST_SUCC:
				// The flag is released at the end of addMarkersToMap. The lock keeps pool threads
				// from appending while the new items are being drawn.
				UtilDialog.closeProgressDialog();
				synchronized (latLngs) {
					addMarkersToMap(centernearitemsallcountfirst,
							centernearitemsall.size());
				}
				break;
			// Sent when the distance check refused the fetch; only the gate needs releasing.
			// GETAREA_SUCC needs no action and falls to default.
			case NOT_REQUEST:
				requesting = false;
				break;
			// A failed area lookup is tried again five seconds later, until one succeeds.
			case GETAREA_FAIL:
				getCityArea();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mapView.onCreate must get the saved state before initMap asks it for the map. findViews
		// must run before getScreenAndReadLogin and setClick because they use the views it looks
		// up.
		setContentView(R.layout.activity_main_map_two);
		mapView = (MapView) findViewById(R.id.main_map_two);// 获取地图对象
		mapView.onCreate(savedInstanceState);
		initMap();
		findViews();
		getScreenAndReadLogin();
		setClick();
	}

	/**
	 * 地图操作
	 */
	private void initMap() {
		// Stays open until handlerrequest receives a success or failure for the first fetch.
		UtilDialog.showProgressDialog(this);

		// Builds the map handle and the centre-point marker once. Later resets recreate the centre
		// marker after aMap.clear().
		if (aMap == null) {
			aMap = mapView.getMap();
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.mainmapcenter)));
		}
		aMap.getUiSettings().setZoomControlsEnabled(false);// 不显示缩放按钮
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 不显示 我的位置按钮

		// With this activity as the location source, enabling my-location makes the map call
		// activate, which starts the location updates that reach onLocationChanged.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);
		aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setOnCameraChangeListener(this);

		// Logged for inspection only.
		float zoom = aMap.getCameraPosition().zoom;
		Log.i("地图比", zoom + "");
	}

	/**
	 * 查找控件
	 */
	private void findViews() {
		main=(TextView) findViewById(R.id.main);
		search=(EditText) findViewById(R.id.ed_search);
		down = (TextView) findViewById(R.id.down);
		content = (TextView) findViewById(R.id.content);
		mainlocation = (ImageView) findViewById(R.id.ac_traffic_location);
		rll = (RelativeLayout) findViewById(R.id.rll);
		flMeun = (FrameLayout) findViewById(R.id.fl_meun);
		menu = (LinearLayout) findViewById(R.id.menu);
		mainNear = (LinearLayout) findViewById(R.id.zoubian);
		mainIndex = (LinearLayout) findViewById(R.id.main_index);
		mainMy = (LinearLayout) findViewById(R.id.my);
		tvName = (TextView) findViewById(R.id.tv_name);
		ivPhone = (ImageView) findViewById(R.id.iv_phone);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		ivMain = (ImageView) findViewById(R.id.iv_main);
		tvMy = (TextView) findViewById(R.id.tv_my);
		tvAdress = (TextView) findViewById(R.id.tv_address);
		tvKm = (TextView) findViewById(R.id.tv_km);
		lv=(LinearLayout) findViewById(R.id.lv);
		mapF=(LinearLayout) findViewById(R.id.map_f);
		bottom=(LinearLayout) findViewById(R.id.bottom);
		detailBack=(TextView) findViewById(R.id.detail_back);
		tvsearch=(TextView) findViewById(R.id.tv_search);
		searchdel=(TextView) findViewById(R.id.searchdel_three);
		sousuo=(TextView) findViewById(R.id.sousuo);
		llfSearch=(LinearLayout) findViewById(R.id.llf_search);
		tagIntent = getIntent();
		// When non-empty, addMarkersToMap resets the category flags from this label on every draw.
		lable = tagIntent.getStringExtra("tag");
		
	}

	/**
	 * 读取发送
	 */
	private void getScreenAndReadLogin() {
		// Reads the saved configuration and sends device statistics before the map needs them. It
		// also asks the update agent to check on any network, not only Wi-Fi.
		UtilSharePreference.getSPConfig();// 读取本地配置文件
		UtilSendDown.send();// 发送设备信息统计
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(getApplicationContext());
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen density and size are stored in static MyApp fields for use elsewhere.
		MyApp.density = metric.density;
		MyApp.s_w = getWindowManager().getDefaultDisplay().getWidth();
		MyApp.s_h = getWindowManager().getDefaultDisplay().getHeight();

		viewTreeObserver = main.getViewTreeObserver();
		// The listener body is empty, so registering it has no effect on layout.
		viewTreeObserver.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				
			}
		});
	}

	/*
	 * 初始化menu显示和隐藏的动画
	 */
	private void initAnima() {

		// With mainmenuallheight 200, showing moves the top padding from -200 to 0 over 500 ms and
		// slides the menu into view, while hiding moves it from 0 to -200.
		animatorshow = ValueAnimator.ofInt(mainmenuallheight, 0);
		animatorshow.setDuration(500);
		animatorshow.setTarget(mainmenuall);
		animatorshow.addUpdateListener(new AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator va) {
				Integer value = (Integer) va.getAnimatedValue();
				mainmenuall.setPadding(0, -value, 0, 0);
			}
		});

		animatorhide = ValueAnimator.ofInt(0, mainmenuallheight);
		animatorhide.setDuration(500);
		animatorhide.setTarget(mainmenuall);
		animatorhide.addUpdateListener(new AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator va) {
				Integer value = (Integer) va.getAnimatedValue();
				mainmenuall.setPadding(0, -value, 0, 0);
			}
		});
	}
	/**
	 * 点击事件监听
	 */
	private void setClick() {
		// The centre label opens the main screen. The home button reaches it through performClick.
		main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent(getApplicationContext(),MainActivity.class);
				startActivity(intent);
			}
		});
		mainlocation.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Re-adds the centre marker and recentres only when the marker is missing.
				// Otherwise it re-registers the location source, so a fresh fix reaches
				// onLocationChanged and recentres the map. deactivate has nulled the manager, so
				// activate starts a new request.
				if (latLngcenter != null && centerMarker == null) {
					centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon
							(BitmapDescriptorFactory.fromResource(R.drawable.mainmapcenter)));
					centerMarker.setPosition(latLngcenter);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							latLngcenter, 15f));
				} else {
					aMap.setLocationSource(MainMapOneActivity.this);// 设置定位监听
					aMap.setMyLocationEnabled(true);
					aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
				}
				// Leaving the detail panel puts both bottom buttons back into their home and
				// personal modes.
				rll.setVisibility(View.GONE);
				
				ivMain.setBackgroundResource(R.drawable.grzx);
				tvMy.setText("我的");
				ivPhone.setBackgroundResource(R.drawable.zy);
				tvPhone.setTextColor(Color.parseColor("#999999"));
				tvPhone.setText("主页");
				person="0";
				phoneMain="1";
				mainIndex.setClickable(true);
			}
		});
		mainNear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// No fix yet means no centre to send, so the tap does nothing.
				if (latLngcenter == null) {
					return;
				}
				intent = new Intent(MainMapOneActivity.this, SceTrafficNearActivity.class);
				// Latitude goes out under "x" and longitude under "y".
				intent.putExtra("x", latLngcenter.latitude);
				intent.putExtra("y", latLngcenter.longitude);
				startActivity(intent);
			}
		});
		mainIndex.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// In call mode the confirm dialog appears only for a non-empty number other than
				// "999999". An empty number just redraws the disabled phone icon.
				if(phoneMain=="0"){
					if(!phone.equals("")&&!phone.equals("999999")){
						final Dialog dia = new Dialog(MainMapOneActivity.this,R.style.edit_AlertDialog_style);
						dia.setContentView(R.layout.beforecall);
						TextView text=(TextView) dia.findViewById(R.id.text);
						text.setText("确定拨打电话:"+phone+"吗？");
						 dia.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dia.cancel();
							}
						});
						 dia.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// ACTION_DIAL opens the dialer with the number filled in; the user
								// still places the call.
								intent.setAction(Intent.ACTION_DIAL);
								intent.setData(Uri.parse("tel:" + phone));
								startActivity(intent);
								dia.cancel();
							}
						});
						dia.show();
						dia.setCanceledOnTouchOutside(false);
					}else if(phone.equals("")){
						ivPhone.setBackgroundResource(R.drawable.t6);
						tvPhone.setText("电话");
					}
				}else if(phoneMain=="1"){
					// In home mode the button behaves exactly like the centre label.
					main.performClick();
				}
				
			}
		});
		mainMy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(person=="0"){
					// Logged-in users go to the personal page. Others go to the login entry page,
					// with LOGINTHREE cleared first.
					if (MyApp.ISLOGIN) {
						intent = new Intent(MainMapOneActivity.this,PersonCenterActivity.class);
					} else {
						MyApp.LOGINTHREE = false;
						intent = new Intent(MainMapOneActivity.this,LoginBeforeActivity.class);
					}
					startActivity(intent);
				}else if(person=="1"){
					// 导航前先记录目标坐标
					x=String.valueOf(positionx);
					y=String.valueOf(positiony);
					// With both apps installed a chooser popup toggles open or shut. With only the
					// Baidu app nothing but a log line happens, and with only AMap it launches
					// directly. With neither, toBaiDu runs, checks again and only logs.
					boolean baidu = isInstallByread("com.baidu.BaiduMap");
					boolean gaode= isInstallByread("com.autonavi.minimap");
					if (baidu && gaode) {
						// The chooser popup is built on first use and reused afterwards.
						if(mapWindow==null){
							initMapPop();
						}
						bottom.setVisibility(View.GONE);
						if(mapWindow.isShowing()){
							mapWindow.dismiss();
						} else {
							mapWindow.showAtLocation(mapF.getRootView(), Gravity.BOTTOM, 0, 0);
						}
						
						mainlocation.setVisibility(View.GONE);
					} else if(baidu){
						System.out.println("============baidu============");
					} else if(gaode){
						UtilToast.showCustom(MainMapOneActivity.this, "进入高德");
						toGaoDe();
					} else{
						toBaiDu();
					}
				}

			}
		});
		// Both the arrow and the category label open the category popup. The top menu is hidden
		// while it shows, and the popup's dismiss listener brings the menu bars back.
		down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.setVisibility(View.GONE);
				initPopupWindow(v);
			}
		});
		content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setVisibility(View.GONE);
				initPopupWindow(v);
			}
		});
		
		// Expands the search box to 250 pixels and swaps the category texts for the search button.
		// A tap on the box itself does the same and also shows the cursor.
		llfSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchdel.setVisibility(View.VISIBLE);
				tvsearch.setVisibility(View.GONE);
				LayoutParams linearParams =search.getLayoutParams(); //取控件search当前的布局参数
				linearParams.width = 250;// 控件的宽强制设成250
				linearParams.height = LayoutParams.MATCH_PARENT;// 控件的高设成MATCH_PARENT
				search.setLayoutParams(linearParams);
				content.setVisibility(View.GONE);
				down.setVisibility(View.GONE);
				sousuo.setVisibility(View.VISIBLE);
			}
		});
		sousuo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is kept in results before the check, so an empty submit also clears
				// results and marker icons go back to category icons.
				results=search.getText().toString();
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard, hiding it if it is showing.
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
				if(!results.equals("")){
					System.out.println(results);
					content.getText().toString();
					// Searches always use type "sousuo". content is read but its value is not
					// used.
					SearchClickMenu("sousuo", results);
					rll.setVisibility(View.GONE);
				}else{
					UtilToast.showCustom(getApplicationContext(), "请输入搜索内容");
				}
				
				
			}
		});
		searchdel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged while searchdel is still visible, so the
				// watcher restores the collapsed layout before searchdel is hidden below.
				search.setText("");
				
				LayoutParams linearParams =search.getLayoutParams(); //取控件search当前的布局参数
				linearParams.width = 250;// 控件的宽强制设成250
				linearParams.height = LayoutParams.MATCH_PARENT;// 控件的高设成MATCH_PARENT
				search.setLayoutParams(linearParams);
				search.setHint("输入关键字       ");
				searchdel.setVisibility(View.GONE);
			}
		});
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchdel.setVisibility(View.VISIBLE);
				tvsearch.setVisibility(View.GONE);
				LayoutParams linearParams =search.getLayoutParams(); //取控件search当前的布局参数
				linearParams.width = 250;// 控件的宽强制设成250
				linearParams.height = LayoutParams.MATCH_PARENT;// 控件的高设成MATCH_PARENT
				search.setLayoutParams(linearParams);
				content.setVisibility(View.GONE);
				down.setVisibility(View.GONE);
				sousuo.setVisibility(View.VISIBLE);
				search.setCursorVisible(true);
			}
		});
		
		search.addTextChangedListener(new TextWatcher() {
			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or whitespace-only text collapses the search box back to the category
				// view. The visibility check on searchdel keeps the collapse from repeating on
				// later edits.
				if (s.toString().trim().length() <= 0) {
					if (searchdel.getVisibility() != View.GONE) {
						searchdel.setVisibility(View.GONE);
						tvsearch.setVisibility(View.VISIBLE);
						LayoutParams linearParams =search.getLayoutParams(); //取控件search当前的布局参数
						linearParams.width = 250;// 控件的宽强制设成250
						linearParams.height = LayoutParams.MATCH_PARENT;// 控件的高设成MATCH_PARENT
						search.setLayoutParams(linearParams);
						search.setCursorVisible(false);
						content.setVisibility(View.VISIBLE);
						down.setVisibility(View.VISIBLE);
						sousuo.setVisibility(View.GONE);
						search.setWidth(250);

						Log.i("searchdel", "没有文字");
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	/**
	 * 分类标题菜单
	 * 
	 * @param v
	 */
	@SuppressLint("NewApi")
	private void initPopupWindow(View v) {
		// Inflated on every call but used only when the popup is being rebuilt.
		View contenView = MyApp.inflater.inflate(R.layout.main_pop, null);
		flMeun.setVisibility(View.GONE);
		bottom.setVisibility(View.GONE);
		// The popup and its lists are built again until the categories have been loaded, then
		// reused. If types is still missing, the channel fetch is started again.
		if (types == null) {
			// Categories arrive asynchronously from getChannel, so the first open may find types
			// null. Then the lists stay empty and myAdapater stays null, which forces a rebuild on
			// the next open.
			getChannel();
		}
		// A missing adapter means the earlier popup was built without categories, so the whole
		// popup is rebuilt.
		if (popupWindow == null || myAdapater == null) {
			popupWindow = new PopupWindow(contenView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(false);
			popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					menu.setVisibility(View.VISIBLE);
					flMeun.setVisibility(View.VISIBLE);
					bottom.setVisibility(View.VISIBLE);
				}
			});
			listView = (ListView) contenView.findViewById(R.id.listView);
			suListView = (ListView) contenView.findViewById(R.id.subListView);
			dimess = (TextView) contenView.findViewById(R.id.tv_dimess);
			listView.setSelector(R.drawable.popmenu_selector);
			// When categories are present, the first row is preselected and its sub-list shown,
			// through selectDefult.
			if (types != null) {
				myAdapater = new ListAdapater(types, this);
				listView.setSelection(0);
				listView.setAdapter(myAdapater);
				myAdapater.setSelectedPosition(0);
				myAdapater.notifyDataSetInvalidated();
				selectDefult();
			}

			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Both branches pass position + 1 to SubAdapter: row 0 gives 1 and row 3 gives
					// 4. For row 0, location itself is changed to 1.
					location = position;

					myAdapater.setSelectedPosition(position);
					myAdapater.notifyDataSetInvalidated();
					TextView tvfoods = (TextView) view.findViewById(R.id.tv_food);
					// The chosen top-level label is kept in a field because the sub-list listener
					// reads it later to pick the request type.
					string = tvfoods.getText().toString();
					content.setText(string);
					if (location == 0) {
						location = 1;
						subAdapter = new SubAdapter(types, location);
					} else {
						subAdapter = new SubAdapter(types, location + 1);
					}
					suListView.setSelector(R.drawable.popmenu_selector);
					suListView.setAdapter(subAdapter);
					subAdapter.notifyDataSetChanged();
					suListView
							.setOnItemClickListener(new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									TextView tv_food = (TextView) view
											.findViewById(R.id.tv_sufood);
									typename = tv_food.getText().toString();
									// Maps the top-level label to a request type and parent id;
									// "餐饮美食", for example, becomes "food" and "2". A label not
									// listed here makes no request but still closes the popup.
									if (string.equals("餐饮美食")) {
										clickMenu("food", "2", typename);
									} else if (string.equals("景区景点")) {
										clickMenu("scenic", "1", typename);
									} else if (string.equals("酒店住宿")) {
										clickMenu("hotel", "3", typename);
									} else if (string.equals("生活服务")) {
										clickMenu("life", "4", typename);
									} else if (string.equals("休闲娱乐")) {
										clickMenu("leisure", "5", typename);
									} else if (string.equals("演出节庆")) {
										clickMenu("cul", "6", typename);
									} else if (string.equals("便民设施")) {
										clickMenu("public", "7", typename);
									} else if (string.equals("旅行线路")) {
										clickMenu("tra", "8", typename);
									} else if (string.equals("旅游购物")) {
										clickMenu("shop", "9", typename);
									}
									popupWindow.dismiss();
									menu.setVisibility(View.VISIBLE);
									rll.setVisibility(View.GONE);
								}
							});
				}
			});

			dimess.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					popupWindow.dismiss();
				}
			});

		}
		// 显示在根布局的顶部
		popupWindow.showAtLocation(v.getRootView(), Gravity.TOP, 0, 0);
	}

	/**
	 * 默认景区分类菜单
	 */
	private void selectDefult() {
		// Preselects the first category and shows sub-list index 1. A pick from it always requests
		// type "scenic" with parent id "1" and labels the menu "景区景点".
		myAdapater.setSelectedPosition(0);
		myAdapater.notifyDataSetInvalidated();
		subAdapter = new SubAdapter(types, 1);
		suListView.setAdapter(subAdapter);
		suListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView tv_food = (TextView) view.findViewById(R.id.tv_sufood);
				typename = tv_food.getText().toString();
				clickMenu("scenic", "1", typename);
				content.setText("景区景点");
				popupWindow.dismiss();
				menu.setVisibility(View.VISIBLE);
				rll.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shared between the nested list listeners: string holds the top-level label, typename the
	 * chosen sub-category.
	 */
	private String string;
	private String typename;

	/**
	 * Both branches do the same thing. Each clears the category flags and sets the one for type,
	 * then empties the map and the collected data, and finally fetches the sub-category around
	 * latlngtemp.
	 */
	protected void clickMenu(String type, String parentId, String typename) {
		isopen = false;

		if (!requesttype.equals(type)) {
			UtilDialog.showProgressDialog(this);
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
			// The gate is released before getMapData, so the new fetch starts even if an older one
			// is still in flight.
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

			// A fetch already in flight compares its thread name with requesttype before merging.
			// Changing the type here therefore makes such a task drop its results without posting.
			requesttype = type;
			centernearitemsallcountfirst = 0;
			// clear() removes every marker, including the centre marker, which is why it is added
			// again right after.
			aMap.clear();
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource
							(R.drawable.mainmapcenter)));
			centerMarker.setPosition(latLngcenter);
			// Emptying latLngs also removes the distance block, so the fetch below passes the
			// distance check.
			synchronized (latLngs) {
				latLngs.clear();
				centernearitemsall.clear();
				markers.clear();
			}
			getMapData(latlngtemp, parentId, typename);
		} else {
			UtilDialog.showProgressDialog(this);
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
			centernearitemsallcountfirst = 0;
			aMap.clear();
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource
							(R.drawable.mainmapcenter)));
			centerMarker.setPosition(latLngcenter);
			synchronized (latLngs) {
				latLngs.clear();
				centernearitemsall.clear();
				markers.clear();
			}
			getMapData(latlngtemp, parentId, typename);

		}
	}
	//sousuo的点击事件了
	protected void SearchClickMenu(String type, String key) {
		// Same reset as clickMenu, with the search flag included, followed by a keyword fetch
		// through getSearchMapData.
		isopen = false;

		if (!requesttype.equals(type)) {
			UtilDialog.showProgressDialog(this);
			bsousuo=false;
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
			if (type.equals("sousuo")) {
				bsousuo=true;
			}
			
			requesttype = type;
			centernearitemsallcountfirst = 0;
			aMap.clear();
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource
							(R.drawable.mainmapcenter)));
			centerMarker.setPosition(latLngcenter);
			synchronized (latLngs) {
				latLngs.clear();
				centernearitemsall.clear();
				markers.clear();
			}
			getSearchMapData(latlngtemp, key);
			
		} else {
			UtilDialog.showProgressDialog(this);
			bsousuo=false;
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
			if (type.equals("sousuo")) {
				bsousuo=true;
			}

			requesttype = type;
			centernearitemsallcountfirst = 0;
			aMap.clear();
			centerMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.icon(BitmapDescriptorFactory.fromResource
							(R.drawable.mainmapcenter)));
			centerMarker.setPosition(latLngcenter);
			synchronized (latLngs) {
				latLngs.clear();
				centernearitemsall.clear();
				markers.clear();
			}
			getSearchMapData(latlngtemp, key);

		}
	}

	/**
	 * 定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The manager is created only when none exists. deactivate nulls it after a fix, so a
		// later activate starts fresh updates.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy.getInstance(this);
			// Asks for network-based fixes with the interval and distance passed here, delivered
			// to the AMapLocation overload of onLocationChanged.
			mAMapLocationManager.requestLocationData(
					LocationProviderProxy.AMapNetwork, 10, 1000, this);

		}
	}

	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Nulled even when it was already null, so the next activate always creates a new manager.
		mAMapLocationManager = null;
	}

	/**
	 * The platform Location callbacks have empty bodies; fixes are handled only by the
	 * AMapLocation overload.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	/**
	 * 定位监听回调
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {

		// An error code of 0 marks a usable fix. Any other fix is ignored and updates keep
		// running.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			MyApp.amaplatlng = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			MyApp.amaplatLonPoint = new LatLonPoint(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			latLngcenter = MyApp.amaplatlng;
			centerMarker.setPosition(latLngcenter);
			// Moves the centre marker and the camera to the fix at zoom 15; the camera stop then
			// runs onCameraChangeFinish.
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLngcenter,
					15f));
			if (isfrist) {
				isfrist = false;
				bscenic = true;
				// The first fix fetches with the default requesttype "scenic" and scenic icons.
				getNearData(latLngcenter);

			}
			// The city name feeds both the category request here and the area lookup in
			// getCityArea.
			MyApp.checkcity=MyApp.amapcity = amapLocation.getCity();
			MyApp.amaplatlng = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			MyApp.amaplatLonPoint = new LatLonPoint(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			longitudeX = amapLocation.getLongitude();
			latitudeY = amapLocation.getLatitude();
			city = amapLocation.getCity();
			getChannel();
			getCityArea();
			// One good fix per activation. The location button re-registers the source to get
			// another.
			deactivate();
		}
	}

	private void getCityArea() {
		// Runs off the UI thread. It passes the previous area id and the city name, stores the
		// result's id in both MyApp ids, and on any exception posts a retry after 5000 ms.
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					MyApp.weatherArea = UtilJsonStatic.getIndexImage2(
							MyApp.checkcityid2, MyApp.amapcity);
					MyApp.checkcityid = MyApp.weatherArea.getId();
					MyApp.checkcityid2 = MyApp.weatherArea.getId();
					handlerrequest.sendEmptyMessage(GETAREA_SUCC);
				} catch (Exception e) {
					e.printStackTrace();
					handlerrequest.sendEmptyMessageDelayed(GETAREA_FAIL, 5000);
				}
			}
		});

	}

	private void getChannel() {
		// 获取当前频道分类
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Assigned from a pool thread and read on the UI thread by initPopupWindow. On
					// failure types stays as it was, and opening the popup while it is null starts
					// this fetch again.
					types = UtilJsonStatic.getPopLeft(longitudeX,latitudeY, city, "5");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 计算两个经纬度之间的距离
	 * 
	 * @param lng_a
	 * @param lat_a
	 * @param lng_b
	 * @param lat_b
	 * @return
	 */
	private double calculateJWD(double lng_a, double lat_a, double lng_b,
			double lat_b) {
		// Haversine distance: s = 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))) times
		// the radius. Longitude comes before latitude in the parameters. Two points 0.036° of
		// latitude apart on one meridian give Δ ≈ 0.000628 rad, which is about 4007.5 m.
		double radLat1 = (Math.PI * lat_a / 180);
		double radLat2 = (Math.PI * lat_b / 180);
		double a = radLat1 - radLat2;
		double b = (lng_a - lng_b) * Math.PI / 180;
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Math.round returns a long, and dividing it by the int 10000 is integer division, so the
		// result is whole metres; 4007.5 m becomes 4007.0.
		s = Math.round(s * 10000) / 10000;
		return s;
	}

	/**
	 * 地图移动事件
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
		// The first camera change after a marker tap only clears the flag. Other changes hide any
		// open info window and forget the current marker.
		if (markerclick) {
			markerclick = false;
		} else {
			if (markerinfo != null) {
				markerinfo.hideInfoWindow();
				markerinfo = null;
				marker = null;
			}
		}
	}

	/**
	 * 地图移动停止事件
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		// Every stop of the camera asks for data at the new centre. The distance check in the task
		// turns down centres within 4000 m of one already fetched.
		latlngtemp = aMap.getCameraPosition().target;// 获得地图中心点
		getNearData(latlngtemp);
	}

	/**
	 * 请求中心点数据
	 * 
	 * @param latLng
	 */
	private void getNearData(LatLng latLng) {
		// Only one fetch at a time. The flag is released by addMarkersToMap, by NOT_REQUEST or
		// REQUEST_FAIL, or by a new menu or search choice.
		if (!requesting) {
			// Setting the flag on the UI thread before queueing keeps a second camera stop from
			// queueing a parallel task.
			requesting = true;
			// 使用线程池。实现中心点数据的请求,true可以请求，false不能请求。当请求间距大于4000时开启
			threadTask(latLng);
		}
	}
	/*
	 * 菜单列表的线程请求
	 */
	private void getMapData(LatLng latLng ,String parentId,String typename) {
		if (!requesting) {
			requesting = true;
			// 使用线程池。实现中心点数据的请求,true可以请求，false不能请求。当请求间距大于4000时开启
		 threadMapListData(latLng,parentId,typename);
		}
	}
	

	/*
	 * 搜索的线程请求
	 */
	private void getSearchMapData(LatLng latLng ,String key) {
		if (!requesting) {
			requesting = true;
			// 使用线程池。实现中心点数据的请求,true可以请求，false不能请求。当请求间距大于10000时开启
		 threadSearchMapData(latLng,key);
		}
	}

	/**
	 * 根据条件展示到地图上
	 * 
	 * @param countfirst
	 * @param counttwo
	 */
	private void addMarkersToMap(int countfirst, int counttwo) {

		// A label from the starting intent resets the category flags and releases the gate on
		// every draw, before the icons are chosen.
		if (lable != null && !lable.equals("")) {
			getlable(lable);
		}

		// Draws only the items from countfirst up to counttwo, so items drawn by earlier fetches
		// are not added twice.
		for (int i = countfirst; i < counttwo; i++) {
			markerOption = new MarkerOptions();
			// Each set flag overwrites the icon chosen by the one before it. If several are set,
			// the last one checked here wins, and with none set no icon is given.
			if (bscenic) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmapscenic));
			}
			if (bfood) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmapeat));
			}
			if (bhotel) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmaphotel));
			}
			if (bcul) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmapcul));
			}
			if (bleisure) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmaplei));
			}
			if (blife) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmaplife));
			}
			if (bshopping) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmapshop));
			}
			if (btravel) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmaptra));
			}
			if (bpublic) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmappub));
			}
			if (bzxz) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainmapzxz));
			}
			if (bsousuo) {
				markerOption.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.mainsearch));
			}
			// With a label and shared MyApp.items, the current list is emptied and then replaced
			// by the MyApp.items object itself. The identity check stops this from repeating once
			// the two are the same list.
			if (lable != null && MyApp.items != null && centernearitemsall != MyApp.items) {
				centernearitemsall.clear();
				centernearitemsall = MyApp.items;
			}
			// position_y is used as latitude and position_x as longitude.
			markerposition = new LatLng(centernearitemsall.get(i).getPosition_y(),
					centernearitemsall.get(i).getPosition_x());
			markerOption.position(markerposition);
			markerOption.title("");
			markerOption.anchor(0.5f, 0.5f);
			marker = aMap.addMarker(markerOption);
			markers.add(marker);
		}
		// Advancing the start index and then releasing the gate lets the next camera stop fetch
		// and draw only what is new.
		centernearitemsallcountfirst = counttwo;
		requesting = false;
	}

	/**
	 * 根据标签展示，标签跳转
	 * 
	 * @param label
	 */
	private void getlable(String label) {
		// Clears every category flag except the search flag and releases the gate, then sets one
		// of four flags for the known labels. Any other label leaves all of them false.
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
		requesting = false;
		if (label.equals("景区")) {
			bscenic = true;
		} else if (label.equals("美食")) {
			bfood = true;
		} else if (label.equals("酒店")) {
			bhotel = true;
		} else if (label.equals("娱乐")) {
			bleisure = true;
		}

	}

	/**
	 * 线程池请求中点的数据
	 * 
	 * @param latLng
	 */
	public void threadTask(final LatLng latLng) {
		// Runs on a pool thread. The thread is named after requesttype at start so the merge step
		// can tell whether the type changed during the network call.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// 设置线程名称，判断时候重复请求
				Thread.currentThread().setName(requesttype);
				// 默认可以请求
				request = true;
				// If any saved centre is under 4000 m away, the task posts NOT_REQUEST and ends.
				// Example: with A saved, a stop 3 km from A is refused, while a stop 5 km from A
				// is fetched and saved as B.
				synchronized (latLngs) {
					if (latLngs.size() > 0) {
						// 判断集合中所有的中心点与当前中心点的距离是否超过XX米
						for (int i = 0; i < latLngs.size(); i++) {
							// 经度、纬度与第二个点的两点距离，当大于等于4000时就请求数据，并将此点放入计算集合中
							latlngjuli = (int) calculateJWD(
									latLngs.get(i).longitude,
									latLngs.get(i).latitude, latLng.longitude,
									latLng.latitude);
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
						// The centre is saved before the network call, so after a failed fetch
						// later stops within 4000 m of it are still refused until a menu or search
						// choice clears latLngs.
						latLngs.add(latLng);
					}
					try {
						// 获取中点附近数据的集合
						centernearitems = UtilJsonStatic.getMapcenterNearJson2(
								latLng.longitude, latLng.latitude, requesttype);
						synchronized (latLngs) {
							// A type change during the fetch makes the names differ. The results
							// are then dropped and nothing is posted.
							if (Thread.currentThread().getName()
									.equals(requesttype)) {
								for (GeneralItem center : centernearitems) {
									// Duplicates, as judged by GeneralItem's equals, are not
									// appended, so each item gets one marker.
									if (!centernearitemsall.contains(center)) {
										centernearitemsall.add(center);
									}
								}
								handlerrequest.sendEmptyMessage(REQUEST_SUCC);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						// The failure message closes the dialog, shows a toast and releases the
						// gate.
						handlerrequest.sendEmptyMessage(REQUEST_FAIL);
						UtilLog.logstring("获取地图中心点附近的店铺信息失败");
					}
				}
			}
		});
	}
	/*
	 * 菜单列表的线程请求
	 */
	
	
	public void threadMapListData(final LatLng latLng , final String parentId , final String typename) {
		// Same gating and merging as threadTask, but it fetches the chosen parent id and
		// sub-category name instead of the plain nearby list.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// 设置线程名称，判断时候重复请求
				Thread.currentThread().setName(requesttype);
				// 默认可以请求
				request = true;
				synchronized (latLngs) {
					if (latLngs.size() > 0) {
						// 判断集合中所有的中心点与当前中心点的距离是否超过XX米
						for (int i = 0; i < latLngs.size(); i++) {
							// 经度、纬度与第二个点的两点距离，当大于等于4000时就请求数据，并将此点放入计算集合中
							latlngjuli = (int) calculateJWD(
									latLngs.get(i).longitude,
									latLngs.get(i).latitude, latLng.longitude,
									latLng.latitude);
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
						latLngs.add(latLng);
					}
					try {
						// 获取选择的某个列表
						centernearitems = UtilJsonStatic.getMapDataJson2(
								latLng.longitude, latLng.latitude, parentId, typename);
						synchronized (latLngs) {
							if (Thread.currentThread().getName()
									.equals(requesttype)) {
								for (GeneralItem center : centernearitems) {
									if (!centernearitemsall.contains(center)) {
										centernearitemsall.add(center);
									}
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
	
	/*
	 * 搜索的线程请求
	 */
	public void threadSearchMapData(final LatLng latLng , final String key) {
		// Same flow as threadTask for a keyword search, with a 10000 m minimum distance between
		// fetch centres.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				// 设置线程名称，判断时候重复请求
				Thread.currentThread().setName(requesttype);
				// 默认可以请求
				request = true;
				synchronized (latLngs) {
					if (latLngs.size() > 0) {
						// 判断集合中所有的中心点与当前中心点的距离是否超过XX米
						for (int i = 0; i < latLngs.size(); i++) {
							// 经度、纬度与第二个点的两点距离，当大于等于10000时就请求数据，并将此点放入计算集合中
							latlngjuli = (int) calculateJWD(
									latLngs.get(i).longitude,
									latLngs.get(i).latitude, latLng.longitude,
									latLng.latitude);
							if (latlngjuli < 10000) {
								request = false;
								handlerrequest.sendEmptyMessage(NOT_REQUEST);
								return;
							}
						}
					}
				}
				if (request) {
					synchronized (latLngs) {
						latLngs.add(latLng);
					}
					try {
						// 获取中点附近搜索数据的集合
						centernearitems = UtilJsonStatic.getSearchJson2(
								latLng.longitude, latLng.latitude, key);
						synchronized (latLngs) {
							if (Thread.currentThread().getName()
									.equals(requesttype)) {
								for (GeneralItem center : centernearitems) {
									if (!centernearitemsall.contains(center)) {
										centernearitemsall.add(center);
									}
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

	// 标记被点击时置为true，忽略随后的一次地图移动
	private boolean markerclick = false;

	@Override
	public View getInfoContents(Marker arg0) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		// Inflates the info layout and keeps its views in fields, but returns null.
		viewInfoWindow = MyApp.inflater.inflate(
				R.layout.activity_main_map_info, null);
		infowindow = (LinearLayout) viewInfoWindow
				.findViewById(R.id.info_window);
		infoname = (TextView) viewInfoWindow.findViewById(R.id.name);
		infophone = (TextView) viewInfoWindow.findViewById(R.id.phone);
		infoaddress = (TextView) viewInfoWindow.findViewById(R.id.address);
		return null;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {		
		// Because the flag is set just before the check, the check always passes. Markers outside
		// markers, such as the centre marker, give i = -1 and are ignored.
		markerclick = true;
		
		if (markerclick) {
			int i = markers.indexOf(marker);

			if (i >= 0) {
				String id2 = id;
				id = marker.getId();
				feilei = content.getText().toString();
				// On a repeat of the stored id, a tap with isclick false restores the category
				// icon (the search icon while results is non-empty) and sets isclick. A tap with
				// isclick true clears isclick and sets the highlight icon.
				if (id2 == id) {
					if (!isclick) {
						isclick = true;
						if(!results.equals("")){
							//搜索的时候点中间的点变色
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainsearch);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("餐饮美食")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmapeat);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("景区景点")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmapscenic);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("酒店住宿")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmaphotel);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("生活服务")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmaplife);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("休闲娱乐")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmaplei);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("演出节庆")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmapcul);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("便民设施")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmappub);
							marker.setIcon(bitmapDescriptor);
						} else if (feilei.equals("旅行线路")) {
							// 旅行线路不改变图标
						} else if (feilei.equals("旅游购物")) {
							bitmapDescriptor = BitmapDescriptorFactory
									.fromResource(R.drawable.mainmapshop);
							marker.setIcon(bitmapDescriptor);
						}

					} else {
						isclick = false;
						bitmapDescriptor = BitmapDescriptorFactory.
								fromResource(R.drawable.mainmacentent);
						marker.setIcon(bitmapDescriptor);
					}
				} else {
					Log.i("iii", "点击了不同的标记 执行此处");
					if (isclick) {
						// When a marker is already highlighted, every marker is set back to its
						// category icon through marker2 before the new one is highlighted.
						for (int j = 0; j < markers.size(); j++) {
							marker2 = markers.get(j);
							Log.i("markerfor", "迭代变色：" + j);
							clickMarker(feilei);
						}
						bitmapDescriptor = BitmapDescriptorFactory
								.fromResource(R.drawable.mainmacentent);
						marker.setIcon(bitmapDescriptor);
						isclick = true;
					} else {
						bitmapDescriptor = BitmapDescriptorFactory
								.fromResource(R.drawable.mainmacentent);
						marker.setIcon(bitmapDescriptor);
						isclick = true;
					}
				}
				rll.setVisibility(View.VISIBLE);
				// Grade "1" to "5" becomes "(1A)" to "(5A)", and null or "0" becomes empty text.
				// Any other value is appended unchanged.
				String starttext = centernearitemsall.get(i).getStart();
				if (starttext == null || starttext.equals("0")) {
					starttext = "";
				} else {
					if (starttext.equals("1")) {
						starttext = "(1A)";
					}
					if (starttext.equals("2")) {
						starttext = "(2A)";
					}
					if (starttext.equals("3")) {
						starttext = "(3A)";
					}
					if (starttext.equals("4")) {
						starttext = "(4A)";
					}
					if (starttext.equals("5")) {
						starttext = "(5A)";
					}
				}
				tvName.setText(centernearitemsall.get(i).getName() + starttext);
				name = centernearitemsall.get(i).getName();
				address = centernearitemsall.get(i).getAddress();

				tvAdress.setText(centernearitemsall.get(i).getAddress());

				// Distance from the last fix to the item, in whole metres. The format "#.00" shows
				// 4007 m as "4.01" and 500 m as ".50", because the integer digit is optional.
				double calculateJWD = calculateJWD(
						MyApp.amaplatLonPoint.getLongitude(),
						MyApp.amaplatLonPoint.getLatitude(),
						centernearitemsall.get(i).getPosition_x(),
						centernearitemsall.get(i).getPosition_y());
				positionx = centernearitemsall.get(i).getPosition_x();
				positiony = centernearitemsall.get(i).getPosition_y();
				DecimalFormat df = new DecimalFormat("#.00");
				String format = df.format(calculateJWD / 1000);
				tvKm.setText("据您" + format + "km");
				
				// The item's index is stored on the panel so its click listener can find the item.
				rll.setTag(i);
				phone = centernearitemsall.get(i).getPhone();
				phoneMain="0";
				// Only a non-null, non-empty number other than "999999" makes the call button
				// clickable.
				if(phone!=null&&!phone.equals("")&&!phone.equals("999999")){
					ivPhone.setBackgroundResource(R.drawable.t);
					tvPhone.setText("电话");
					tvPhone.setTextColor(Color.parseColor("#c2c2c2"));
					mainIndex.setClickable(true);
				}else{
					ivPhone.setBackgroundResource(R.drawable.t6);
					tvPhone.setText("电话");
					tvPhone.setTextColor(Color.parseColor("#999999"));
					mainIndex.setClickable(false);
				}
				
				ivMain.setBackgroundResource(R.drawable.dh);
				tvMy.setText("到这去");
				person="1";
				
				if(bpublic&&blife){
					detailBack.setVisibility(View.GONE);
				}

				// A new listener replaces the old one on each tap. It reads the index from the tag
				// instead of capturing i.
				rll.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int tag = (Integer) rll.getTag();
						String fromtable = centernearitemsall.get(tag).getFromtable();
						// An item that carries a source table rewrites the category flags from it.
						// getSearchResult leaves bzxz and bsousuo as they were, and the new flags
						// stay set for later draws.
						if(fromtable!=null){
							getSearchResult(fromtable);
						}
						
						// Each branch tests its flag; getSearchResult leaves only the item's own set.
						if (bscenic) {
							intent = new Intent(MainMapOneActivity.this,
									SceScenicDetailActivity.class);
							intent.putExtra("type", 1);
							// MyApp.bid is set to whether the item has a non-empty bid, for the
							// detail page to read.
							if (centernearitemsall.get(tag).getBid()!=null&&!centernearitemsall.get(tag).getBid().isEmpty()) {
								MyApp.bid=true;
							}else{
								MyApp.bid=false;	
							}
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("idx", centernearitemsall.get(tag)
									.getCtripID());
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("name", centernearitemsall.get(tag)
									.getName());
							startActivity(intent);
							
						}
						if (bfood) {
							intent = new Intent(MainMapOneActivity.this,
									SceFoodActivity.class);
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("name", centernearitemsall.get(tag)
									.getName());
							if (centernearitemsall.get(tag).getBid()!=null&&!centernearitemsall.get(tag).getBid().isEmpty()) {
								MyApp.bid=true;
							}else{
								MyApp.bid=false;	
							}
							startActivity(intent);
						}
						if (bleisure) {
							intent = new Intent(MainMapOneActivity.this,
									SceLeisureDetailActivity.class);
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("name", centernearitemsall.get(tag)
									.getName());
							if (centernearitemsall.get(tag).getBid()!=null&&!centernearitemsall.get(tag).getBid().isEmpty()) {
								MyApp.bid=true;
							}else{
								MyApp.bid=false;	
							}
							startActivity(intent);
						}
						if (bhotel) {
							intent = new Intent(MainMapOneActivity.this,
									SceHotelActivity.class);
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("name",
									centernearitemsall.get(tag).getName());
							if (centernearitemsall.get(tag).getBid()!=null&&!centernearitemsall.get(tag).getBid().isEmpty()) {
								MyApp.bid=true;
							}else{
								MyApp.bid=false;	
							}
							startActivity(intent);
						}
						if (bcul) {
							intent = new Intent(MainMapOneActivity.this,
									SceCultureDetailActivity.class);
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("name", centernearitemsall.get(tag)
									.getName());
							if (centernearitemsall.get(tag).getBid()!=null&&!centernearitemsall.get(tag).getBid().isEmpty()) {
								MyApp.bid=true;
							}else{
								MyApp.bid=false;	
							}
							startActivity(intent);

						}
						if (btravel) {
							intent = new Intent(MainMapOneActivity.this,
									SceTravelAgencyActivity.class);
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("type", "1");
							startActivity(intent);
						}
						// Shopping items only show a toast.
						if (bshopping) {
							UtilToast.showCustom(getApplicationContext(),
									"该模块暂时没有开放");
						}
						if (bzxz) {
							intent = new Intent(MainMapOneActivity.this,
									SceZXActivity.class);
							MyApp.sharename = centernearitemsall.get(tag).getName();
							intent.putExtra("id",
									centernearitemsall.get(tag).getId());
							intent.putExtra("name",
									centernearitemsall.get(tag).getName());
							intent.putExtra("phone", centernearitemsall.get(tag).getPhone());
							intent.putExtra("address", centernearitemsall.get(tag).getAddress());
							startActivity(intent);

						}
					}
				});
			}
		}
		return true;
	}
	//当是搜索点击时把点亮的显示出来
	private void getSearchResult(String fromtable) {
		// Sets only the flag matching the item's source table, so a search result opens the detail
		// page for its own table.
		bscenic = bhotel = btravel = bfood = bcul = blife = bleisure = bshopping = bpublic = false;
		// Table names map one to one onto flags. An unknown table leaves all nine false, so the
		// panel click opens nothing unless bzxz is set.
		if (fromtable.equals("T_Scenic")) {
			bscenic = true;
		}
		if (fromtable.equals("T_Hotel")) {
			bhotel = true;
		}
		if (fromtable.equals("T_TravelAgency")) {
			btravel = true;
		}
		if (fromtable.equals("T_Catering")) {
			bfood = true;
		}
		if (fromtable.equals("T_Cultural")) {
			bcul = true;
		}
		if (fromtable.equals("T_LifeService")) {
			blife = true;
		}
		if (fromtable.equals("T_Entertainment")) {
			bleisure = true;
		}
		if (fromtable.equals("T_Products")) {
			bshopping = true;
		}
		if (fromtable.equals("T_Facilities")) {
			bpublic = true;
		}
	}

	private void clickMarker(String feilei) {
		// Restores the icon of marker2, which the caller sets before each call. A non-empty search
		// text takes precedence over the category label, and "旅行线路" is left as it is.
		if (results!=null&&!results.equals("")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainsearch);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("餐饮美食")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmapeat);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("景区景点")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmapscenic);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("酒店住宿")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmaphotel);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("生活服务")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmaplife);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("休闲娱乐")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmaplei);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("演出节庆")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmapcul);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("便民设施")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmappub);
			marker2.setIcon(bitmapDescriptor);
		} else if (feilei.equals("旅行线路")) {
			// 旅行线路不改变图标
		} else if (feilei.equals("旅游购物")) {
			bitmapDescriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.mainmapshop);
			marker2.setIcon(bitmapDescriptor);
		}

	}

	@Override
	public void onInfoWindowClick(Marker arg0) {
	}

	/**
	 * 生命周期方法
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The map view must get each lifecycle call from the activity, and the stats service
		// records page visits.
		mapView.onResume();
		StatService.onResume(this);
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
		// Lets the map view save its own state alongside the activity's.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Drops a pending area-lookup retry so it does not run after the screen is gone.
		handlerrequest.removeMessages(GETAREA_FAIL);
	}
	
	
	/**
	 * 按两次退出
	 */
	private static Boolean isExit = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// Back goes through the two-press exit and is consumed. Other keys get the default
		// handling.
		return true;
	}
	private boolean isInstallByread(String packageName) {
		// Presence is judged by whether the package manager knows the package.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	private void initMapPop(){
		// Full-screen chooser between the two map apps. Each choice dismisses it and shows the
		// location button again, and cancel also brings back the bottom bar hidden when the popup
		// opened.
		View view =MyApp.inflater.inflate(R.layout.menu_pop, null);
		mapWindow=new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mapWindow.setOutsideTouchable(false);
		mapWindow.setBackgroundDrawable(new BitmapDrawable());
		gaode=(TextView) view.findViewById(R.id.gaode);
		baidu=(TextView) view.findViewById(R.id.baidu);
		cancel=(TextView) view.findViewById(R.id.cancel);
		gaode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilToast.showCustom(getApplicationContext(), "跳转到高德地图");
				toGaoDe();
				mapWindow.dismiss();
				mainlocation.setVisibility(View.VISIBLE);
			}
		});
		baidu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UtilToast.showCustom(getApplicationContext(), "跳转到百度地图");
				toBaiDu();
				mapWindow.dismiss();
				mainlocation.setVisibility(View.VISIBLE);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mapWindow.dismiss();
				bottom.setVisibility(View.VISIBLE);
				mainlocation.setVisibility(View.VISIBLE);
			}
		});
	}
	private void toGaoDe(){
		Intent intent = new Intent();
	    intent.setAction("android.intent.action.VIEW");
	    intent.addCategory("android.intent.category.DEFAULT");
	    // The query carries the place name and y as latitude and x as longitude, and setPackage
	    // limits the view intent to the AMap app.
	    StringBuffer stringBuffer = new StringBuffer("androidamap://viewMap?")
	    						.append("sourceApplication=cplatform")
	    						.append("&poiname=").append(name)
	    						.append("&lat=").append(y)
	    						.append("&lon=").append(x)
	    						.append("&dev=").append(0);
	    Uri data = Uri.parse(stringBuffer.toString());
	    intent.setData(data);
	    intent.setPackage("com.autonavi.minimap");
	    startActivity(intent);
	}
	private void toBaiDu(){
		Intent intent = new Intent();
		Intent i1;
		try {
			 // Parses an intent: URI that gives latitude first, then longitude, plus the place
			 // name and address. This screen finishes after the app starts; parse errors are
			 // printed and nothing opens.
			 i1 = intent.getIntent("intent://map/marker?location="
					+y + "," + x 
					+ "&title=" + name 
					+ "&content=" + address+
					"&src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			 if (isInstallByread("com.baidu.BaiduMap")) {
		            startActivity(i1);
		          finish();
		          Log.e("GasStation", "百度地图客户端已经安装");
		      } else {
		          Log.e("GasStation", "没有安装百度地图客户端");
		      }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * isExit is static and so shared by all instances. The first back press sets it and starts a
	 * timer that clears it after 2000 ms; a second press inside that window finishes the screen
	 * and ends the process.
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后取消退出状态

		} else {
			finish();
			System.exit(0);
		}
	}
}
