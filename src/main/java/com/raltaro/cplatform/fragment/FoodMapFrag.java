/*
 * Shows a map centred on the first of a list of shops and plans a walking, bus or driving route to
 * it from either the device's last location fix or a typed address. A search click geocodes the
 * typed start if needed, then dispatches one asynchronous route query whose callback closes the
 * progress dialog and draws the first returned path as an overlay. Location fixes come from a
 * one-shot network request started by installing this fragment as the map's location source; each
 * fix is written to shared fields on MyApp that other code reads. The fragment must receive a
 * non-empty "map" list of Shops in its arguments, and the MapView lifecycle calls are forwarded
 * from the fragment's own.
 */
package com.raltaro.cplatform.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Shops;
import com.raltaro.cplatform.util.CommonUtil;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 路线规划
 */
public class FoodMapFrag extends Fragment implements AMapLocationListener,
        LocationSource, RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {
	/**
	 * Created in activate and destroyed and nulled in deactivate, so a non-null value means a
	 * location request is in progress.
	 */
	private LocationManagerProxy mAMapLocationManager;
	private FrameLayout viewframe;
	private TextView viewwalk, viewbus, viewdriving;
	private AutoCompleteTextView viewstart;
	private TextView viewend;
	private TextView viewsearchrouter;
	private ImageView viewlocationa;
	private ImageView viewlocationb;
	private View mapLayout;
	private MapView mapView;
	private Marker centerMarker;
	private LatLng shoplat;
	private AMap aMap;
	/**
	 * Set only by the second locate button; when true, the next fix also moves the centre marker
	 * and camera, and it is reset once consumed.
	 */
	private boolean locationing = false;// 是否需要定位
	private WalkRouteOverlay walkRouteOverlay;
	private DrivingRouteOverlay drivingRouteOverlay;
	private BusRouteOverlay routeOverlay;

	private RouteSearch routeSearch;
	private WalkRouteResult walkRouteResult;
	private DriveRouteResult driveRouteResult;
	private BusRouteResult busRouteResult;
	private String stringstart;
	private LatLonPoint locationStart, locationEnd;
	private RouteSearch.FromAndTo fromAndTo;
	/**
	 * Selected travel mode: 1 is bus, 2 is driving, and 3 is walking, which is the default and
	 * matches the tab handling in setCheckBack.
	 */
	private int routeType = 3;
	private int busMode = 0;
	private int walkMode = RouteSearch.WalkDefault;
	private int drivingMode = RouteSearch.DrivingDefault;

	/**
	 * Tell onGeocodeSearched which endpoint a geocode result fills; getlatlonstart sets them to
	 * start before each geocode request.
	 */
	private boolean getstartlat = true, getendlat = false, decodeend = true;// 获取起点和终点经纬度

	/**
	 * Shop names in argument order, backing the destination popup through Adapter and filled in
	 * onCreateView.
	 */
	private List<String> enddata = new ArrayList<String>();
	private PopupWindow popupWindow;

	private List<Shops> shops;

	// 地址转换
	private GeocodeSearch geocoderSearch;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unchecked cast of the "map" argument; a missing argument or an empty list makes
		// onCreateView fail at shops.get(0).
		shops = (List<Shops>) getArguments().getSerializable("map");
		// Runs here rather than in onCreateView so the popup exists once per fragment; the adapter
		// reads enddata lazily, so it shows names filled in later.
		initpoptime();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is kept across view re-creation, so inflation, view lookup and
		// listener setup run only once per fragment instance.
		if (mapLayout == null) {
			mapLayout = inflater.inflate(R.layout.frag_scenic_food_map, null);
			viewframe = (FrameLayout) mapLayout
					.findViewById(R.id.frag_scenic_food_map_frame);
			viewwalk = (TextView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_walk);
			viewbus = (TextView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_bus);
			viewdriving = (TextView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_driving);
			viewlocationa = (ImageView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_locationa);
			viewstart = (AutoCompleteTextView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_start);
			viewend = (TextView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_end);
			viewsearchrouter = (TextView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_searchrouter);
			viewlocationb = (ImageView) mapLayout
					.findViewById(R.id.frag_scenic_food_map_locationb);

			// Frame height is the screen height minus 165dp converted to pixels minus MyApp.s_s;
			// for example a 1920px screen where the conversion gives 495 leaves 1425 minus s_s.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MyApp.s_w, MyApp.s_h
					- CommonUtil.dip2px(getActivity(), 165) - MyApp.s_s);
			viewframe.setLayoutParams(layoutParams);

			// The default start label is set before the TextWatcher is attached, so it does not
			// trigger a suggestion request; later setText calls do.
			viewstart.setText("我的位置");

			viewstart.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Every text change sends a suggestion request for the trimmed text within
					// MyApp.amapcity; only a zero result code replaces the dropdown adapter with
					// the tip names.
					final String newText = s.toString().trim();
					Inputtips inputTips = new Inputtips(getActivity(),
							new Inputtips.InputtipsListener() {
								@Override
								public void onGetInputtips(List<Tip> tipList,
										int rCode) {
									if (rCode == 0) {// 正确返回
										List<String> listString = new ArrayList<String>();
										for (int i = 0; i < tipList.size(); i++) {
											listString.add(tipList.get(i)
													.getName());
										}
										ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
												MyApp.context,
												R.layout.route_inputs,
												listString);
										viewstart.setAdapter(aAdapter);
										aAdapter.notifyDataSetChanged();
									}
								}
							});
					try {
						inputTips.requestInputtips(newText, MyApp.amapcity);
					} catch (AMapException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			enddata.clear();
			for (int i = 0; i < shops.size(); i++) {
				enddata.add(shops.get(i).getName());
			}
			viewend.setText(shops.get(0).getName());
			// Positiony is used as latitude and positionx as longitude for both the map marker
			// point and the route destination.
			shoplat = new LatLng(shops.get(0).getPositiony(), shops.get(0)
					.getPositionx());
			locationEnd = new LatLonPoint(shops.get(0).getPositiony(), shops
					.get(0).getPositionx());
			// May be null until a location fix has been received; getlatlonstart reads the same
			// shared field again when the start is the default label.
			locationStart = MyApp.amaplatLonPoint;

			// With a single shop there is nothing to choose, so the destination label only opens
			// the popup when there are at least two names.
			if (enddata.size() == 1) {
				viewend.setClickable(false);
			} else {
				viewend.setClickable(true);
				viewend.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popupWindow.showAsDropDown(viewend);
					}
				});
			}

			// 初始化地图
			mapView = (MapView) mapLayout.findViewById(R.id.frag_food_map);
			// MapView requires its own onCreate with the saved state before getMap and before the
			// forwarded lifecycle calls below.
			mapView.onCreate(savedInstanceState);
			if (aMap == null) {
				aMap = mapView.getMap();
				// Centre marker anchored at its middle so the icon sits on the coordinate; it is
				// repositioned on each view creation and on requested fixes.
				centerMarker = aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f).icon(
								BitmapDescriptorFactory.fromResource(
										R.drawable.center)));
			}

			routeSearch = new RouteSearch(getActivity());
			routeSearch.setRouteSearchListener(this);

			geocoderSearch = new GeocodeSearch(getActivity());
			geocoderSearch.setOnGeocodeSearchListener(this);

			viewSetonclick();
		} else {
			// A cached layout may still be attached to the previous container, and adding a view
			// that already has a parent would throw, so it is detached first.
			ViewGroup parent = (ViewGroup) mapLayout.getParent();
			if (parent != null) {
				parent.removeView(mapLayout);
			}
		}
		// Runs on every view creation, so returning to the fragment always re-centres on the first
		// shop at zoom 15.
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(shoplat, 15));
		centerMarker.setPosition(shoplat);
		return mapLayout;
	}

	private void initpoptime() {
		View popview = getActivity().getLayoutInflater().inflate(
				R.layout.poptime, null);
		// Wrap width and full height, focusable; the empty BitmapDrawable background lets the
		// popup be dismissed by back or outside taps.
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		ListView poplist = (ListView) popview.findViewById(R.id.pop_time_list);
		poplist.setAdapter(new Adapter());
		poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Selecting a name only updates the displayed destination text and closes the
				// popup.
				popupWindow.dismiss();
				viewend.setText(enddata.get(position));
			}
		});
	}

	private void viewSetonclick() {

		viewbus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCheckBack(1);
			}
		});

		viewdriving.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCheckBack(2);
			}
		});

		viewwalk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setCheckBack(3);
			}
		});

		viewsearchrouter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty trimmed start shows a prompt; otherwise the progress dialog shown here
				// is closed by a route callback or a failing geocode branch.
				stringstart = viewstart.getText().toString().trim();
				if (stringstart.equals("")) {
					UtilToast.showCustom(MyApp.context, "请输入起点");
				} else {
					UtilDialog.showProgressDialog(getActivity(), "请稍等。。。");
					getlatlonstart();
				}
			}
		});

		viewlocationa.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a cached fix, installing this fragment as location source makes the map
				// call activate; locationing stays false, so the fix is stored but the camera does
				// not move.
				if (MyApp.amaplatLonPoint == null) {
					UtilDialog.showProgressDialog(getActivity(), "正在定位。。。");
					aMap.setLocationSource(FoodMapFrag.this);
				} else {
					// With a cached fix the start is reset to it, and the label change triggers a
					// suggestion request through the TextWatcher.
					locationStart = MyApp.amaplatLonPoint;
					viewstart.setText("我的位置");
				}
			}
		});

		viewlocationb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flag must be set before the location source is installed so the resulting fix
				// recentres the marker and camera.
				locationing = true;
				UtilDialog.showProgressDialog(getActivity(), "正在定位。。。");
				aMap.setLocationSource(FoodMapFrag.this);
			}
		});
	}

	/**
	 * Resets all three tabs to the unselected style and then highlights the chosen one; any value
	 * other than 1 or 2 selects walking with the multipath walk mode.
	 */
	private void setCheckBack(int routeChoice) {
		viewwalk.setTextColor(0xff000000);
		viewwalk.setBackgroundResource(R.drawable.frag_food_map_backb);
		viewbus.setTextColor(0xff000000);
		viewbus.setBackgroundResource(R.drawable.frag_food_map_backb);
		viewdriving.setTextColor(0xff000000);
		viewdriving.setBackgroundResource(R.drawable.frag_food_map_backb);
		if (routeChoice == 1) {
			routeType = 1;
			busMode = 0;
			viewbus.setTextColor(0xffffffff);
			viewbus.setBackgroundResource(R.drawable.frag_food_map_backa);
		} else if (routeChoice == 2) {
			routeType = 2;
			drivingMode = RouteSearch.DrivingDefault;
			viewdriving.setTextColor(0xffffffff);
			viewdriving.setBackgroundResource(R.drawable.frag_food_map_backa);
		} else {
			routeType = 3;
			walkMode = RouteSearch.WalkMultipath;
			viewwalk.setTextColor(0xffffffff);
			viewwalk.setBackgroundResource(R.drawable.frag_food_map_backa);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// rCode 27 and 32 map to the network and key error strings. Every failing branch closes
		// the dialog.
		if (rCode == 0) {// 返回成功
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				// getstartlat is set to true before every geocode request, so a successful result
				// fills locationStart and starts the route search, which keeps the dialog until
				// the route callback.
				if (getstartlat) {
					locationStart = address.getLatLonPoint();
					searchRouteResult();// 返回起点和重点经纬度，开始查询
				} else if (getendlat) {
					locationEnd = address.getLatLonPoint();
					searchRouteResult();// 返回起点和重点经纬度，开始查询
				}
			} else {
				UtilDialog.closeProgressDialog();
				UtilToast
						.showCustom(MyApp.context, getResources().getString(R.string.error_juti));
			}
		} else if (rCode == 27) {
			UtilDialog.closeProgressDialog();
			UtilToast.showCustom(MyApp.context,
					getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			UtilDialog.closeProgressDialog();
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_key));
		} else {
			// 其他错误时提示查询失败
			UtilDialog.closeProgressDialog();
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_juti));
		}
	}

	/**
	 * The literal default label means the start is the shared last fix; any other text is geocoded
	 * asynchronously within MyApp.amapcity and continues in onGeocodeSearched.
	 */
	public void getlatlonstart() {
		if (stringstart.equals("我的位置")) {
			locationStart = MyApp.amaplatLonPoint;
			searchRouteResult();
		} else {
			getstartlat = true;
			getendlat = false;
			GeocodeQuery query = new GeocodeQuery(stringstart, MyApp.amapcity);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
			geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
		}
	}

	public void getlatlonend() {
		searchRouteResult();
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult() {
		// Old overlays are removed before the new query, so switching travel mode does not leave a
		// previous route drawn.
		decodeend = true;
		clearMap();
		// 获取起点和终点
		fromAndTo = new RouteSearch.FromAndTo(locationStart, locationEnd);
		if (routeType == 1) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					MyApp.amapcity, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == 3) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	/**
	 * 清理地图上的所有覆盖物
	 */
	private void clearMap() {
		// Each of the three overlay kinds is checked separately, since only the ones created by
		// earlier successful searches are non-null.
		if (walkRouteOverlay != null) {
			walkRouteOverlay.removeFromMap();
		}
		if (drivingRouteOverlay != null) {
			drivingRouteOverlay.removeFromMap();
		}
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		// The dialog is closed before branching so every result code, including failures,
		// dismisses it.
		UtilDialog.closeProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				// Only the first returned path is drawn; the overlay is built from the result's
				// own start and target positions.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				drivingRouteOverlay = new DrivingRouteOverlay(getActivity(),
						aMap, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				// zoomToSpan after addToMap moves the camera to fit the drawn route.
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
			} else {
				Toast.makeText(MyApp.context, "请输入具体起点或终点", Toast.LENGTH_LONG)
						.show();
			}
		} else if (rCode == 27) {
			UtilToast.showCustom(MyApp.context,
					getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_key));
		} else {
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_juti));
		}

	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// Same flow as the driving callback: close the dialog, draw the first path, or show a
		// message chosen by the result code.
		UtilDialog.closeProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				BusPath busPath = busRouteResult.getPaths().get(0);
				routeOverlay = new BusRouteOverlay(getActivity(), aMap,
						busPath, busRouteResult.getStartPos(),
						busRouteResult.getTargetPos());
				routeOverlay.removeFromMap();
				routeOverlay.addToMap();
				routeOverlay.zoomToSpan();
			} else {
				UtilToast.showCustom(MyApp.context, getResources().getString(R.string.no_result));
			}
		} else if (rCode == 27) {
			UtilToast.showCustom(MyApp.context,
					getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_key));
		} else {
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_juti));
		}

	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		// Same flow as the other route callbacks, drawing the first walking path returned.
		UtilDialog.closeProgressDialog();
		if (rCode == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				walkRouteOverlay = new WalkRouteOverlay(getActivity(), aMap,
						walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
			} else {
				UtilToast.showCustom(MyApp.context, getResources().getString(R.string.no_result));
			}

		} else if (rCode == 27) {
			UtilToast.showCustom(MyApp.context,
					getResources().getString(R.string.error_network));
		} else if (rCode == 32) {
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_key));
		} else {
			UtilToast.showCustom(MyApp.context, getResources().getString(R.string.error_juti));
		}

	}

	/**
	 * MapView needs each of these lifecycle calls forwarded; StatService pairs onResume and
	 * onPause for page statistics.
	 */
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		mapView.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Closes the dialog shown by either locate button whether or not a fix arrived.
		UtilDialog.closeProgressDialog();
		if (amapLocation == null) {
			UtilToast.showCustom(MyApp.context, "定位失败，请重新定位");
		} else {
			// The fix is stored in shared MyApp fields as both LatLng for the map and LatLonPoint
			// for route queries.
			MyApp.amaplatlng = new LatLng(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			MyApp.amaplatLonPoint = new LatLonPoint(amapLocation.getLatitude(),
					amapLocation.getLongitude());
			if (locationing) {
				locationing = false;
				centerMarker.setPosition(MyApp.amaplatlng);
				aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						MyApp.amaplatlng, 15));
			}
		}
		// Always stops updates after the first callback, making each location request one-shot.
		deactivate();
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
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The null guard keeps repeated activate calls from registering a second request while one
		// is running.
		if (mAMapLocationManager == null) {
			mAMapLocationManager = LocationManagerProxy
					.getInstance(getActivity());
			// Network provider with a minimum interval of 10 * 1000 = 10000 milliseconds and a
			// minimum distance of 10 metres between updates.
			mAMapLocationManager.requestLocationUpdates(
					LocationProviderProxy.AMapNetwork, 10 * 1000, 10, this);
		}
	}

	@Override
	public void deactivate() {
		if (mAMapLocationManager != null) {
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();
		}
		// Nulling the manager lets the next activate create and register a fresh one.
		mAMapLocationManager = null;
	}

	/**
	 * Backs the destination popup list with enddata, recycling the passed row view when one is
	 * given.
	 */
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return enddata.size();
		}

		@Override
		public Object getItem(int position) {
			return enddata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.poptime_item, null);
			}
			TextView view = (TextView) convertView
					.findViewById(R.id.pop_time_item_text);
			view.setText(enddata.get(position));
			return convertView;
		}
	}
}
