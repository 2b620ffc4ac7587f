/*
 * Shows one place on a map and, once a start and end are picked, a route between them. Picking
 * opens SceTrafficRouterActivity, and its answer starts a chain. resolve turns each of the two
 * names into a point, geocoding asynchronously where needed. search then asks RouteSearch for a
 * bus, drive or walk route, and the matching callback draws it. step, names and points are the
 * chain's shared state. A progress dialog stays open from the answer until found or a route
 * callback closes it.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.overlay.BusRouteOverlay;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.maps.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.util.List;

/**
 * 交通: the place from the extras ("x" longitude, "y" latitude, "address", "name", "phone", "km")
 * on the map with its details, and the bus, driving or walking route picked in
 * SceTrafficRouterActivity. Without extras (the home grid) it shows the map around the user.
 */
public class SceTrafficActivity extends BaseAppActivity implements
		RouteSearch.OnRouteSearchListener, GeocodeSearch.OnGeocodeSearchListener {
	private MapView mapView;
	private AMap aMap;
	private TextView searchString, searchEn;
	private View pop, popClose;
	private LatLonPoint place;// null without extras
	private String address, name;
	private RouteSearch routeSearch;
	private GeocodeSearch geocodeSearch;
	private String[] names = new String[2];// 起点, 终点
	/**
	 * points[i] is the resolved position of names[i], filled in order by resolve and
	 * onGeocodeSearched.
	 */
	private LatLonPoint[] points = new LatLonPoint[2];
	/**
	 * step is the index resolve is working on: 0 start, 1 end, 2 both done. type is the route
	 * kind: 1 bus, 2 drive, and any other value walk in search.
	 */
	private int step, type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mapView is only assigned in loadAndFindView, so that method must have run by the time
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		// The MapView must get onCreate before getMap.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		// Tapping any marker reopens the details panel, and returning true marks the click as
		// handled.
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				pop.setVisibility(View.VISIBLE);
				return true;
			}
		});
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
		addPlace();
		// The camera centres on the place when there is one, else on MyApp.amaplatlng at zoom 15.
		// When both are null the camera is left where it is.
		LatLng center = place == null ? MyApp.amaplatlng : new LatLng(place.getLatitude(), place.getLongitude());
		if (center != null) {
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(center, 15));
		}
	}

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_scenic_traffic);
		mapView = (MapView) findViewById(R.id.ac_traffic_map);
		searchString = (TextView) findViewById(R.id.ac_traffic_searchstring);
		searchEn = (TextView) findViewById(R.id.ac_traffic_searchen);
		pop = findViewById(R.id.pop);
		popClose = findViewById(R.id.ac_traffic_pop_close);
		Intent intent = getIntent();
		// Without an "x" extra the panel is hidden and place stays null, which every later check
		// reads as the no-place case.
		if (!intent.hasExtra("x")) {
			pop.setVisibility(View.GONE);
			return;
		}
		// LatLonPoint takes latitude first, so "y" goes first and "x" second. A missing coordinate
		// reads as 0.
		place = new LatLonPoint(intent.getDoubleExtra("y", 0), intent.getDoubleExtra("x", 0));
		address = intent.getStringExtra("address");
		name = intent.getStringExtra("name");
		// phone and km each drop out of the third line when empty. For example, an empty phone and
		// km "2.5" give just "距您2.5km".
		String phone = intent.getStringExtra("phone"), km = intent.getStringExtra("km");
		((TextView) findViewById(R.id.ac_traffic_pop_name)).setText(name);
		((TextView) findViewById(R.id.ac_traffic_pop_address)).setText(address);
		((TextView) findViewById(R.id.ac_traffic_pop_hot)).setText((TextUtils.isEmpty(phone) ? "" : "电话：" + phone + "  ")
				+ (TextUtils.isEmpty(km) ? "" : "距您" + km + "km"));
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("交通");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		// Both search fields open the router with the place's address, which is null without
		// extras. onActivityResult checks only the result code, not request code 1.
		View.OnClickListener route = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceTrafficActivity.this, SceTrafficRouterActivity.class);
				intent.putExtra("address", address);
				startActivityForResult(intent, 1);
			}
		};
		searchString.setOnClickListener(route);
		searchEn.setOnClickListener(route);
		popClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}

	/**
	 * Re-adds the place marker. search calls it right after aMap.clear, so the place stays on the
	 * map under each new route.
	 */
	private void addPlace() {
		if (place != null) {
			aMap.addMarker(new MarkerOptions().position(new LatLng(place.getLatitude(), place.getLongitude()))
					.title(name).icon(BitmapDescriptorFactory.fromResource(R.drawable.trafficend)));
		}
	}

	/**
	 * SceTrafficRouterActivity answers 200 with "start", "end" and "type" (1 bus, 2 drive, 3 walk).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 200 starts a search. Any other return leaves the map and the last route
		// as they were.
		if (resultCode == 200) {
			names[0] = data.getStringExtra("start");
			names[1] = data.getStringExtra("end");
			// type falls back to 1, bus, when the result carries no "type".
			type = data.getIntExtra("type", 1);
			searchString.setText(names[0] + " → " + names[1]);
			// Resetting step makes each new answer resolve from the start name again. Old points
			// stay until they are overwritten.
			step = 0;
			UtilDialog.showProgressDialog(this, "请稍等。。。");
			resolve();
		}
	}

	/**
	 * Finds the start, then the end point: "我的位置" is the user's position, the place's own
	 * address its point, any other name is geocoded in MyApp.amapcity. Then the route is searched.
	 */
	private void resolve() {
		// At step 2 both points are known.
		if (step == 2) {
			search();
			return;
		}
		if (names[step].equals("我的位置")) {
			points[step] = MyApp.amaplatLonPoint;
		} else if (place != null && names[step].equals(address)) {
			points[step] = place;
		} else {
			// A geocode returns without advancing step. onGeocodeSearched stores the point and
			// calls back in, so the chain goes on asynchronously. For example, with start "我的位置"
			// and end "X", step 0 takes MyApp.amaplatLonPoint and step 1 geocodes "X". The
			// callback then sets points[1], step becomes 2, and search runs.
			geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(names[step], MyApp.amapcity));
			return;
		}
		// The recursion is at most three calls deep, one per step up to 2.
		step++;
		resolve();
	}

	private void search() {
		// The previous route goes before a new one is asked for.
		aMap.clear();
		addPlace();
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(points[0], points[1]);
		if (type == 1) {
			// Bus queries are limited to MyApp.amapcity, the same city used for geocoding names.
			routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, 0, MyApp.amapcity, 0));
		} else if (type == 2) {
			routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo,
					RouteSearch.DrivingDefault, null, null, ""));
		} else {
			routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault));
		}
	}

	/**
	 * True when the search answered with results; else closes the dialog and says why: rCode 27
	 * network, 32 key, another code a failed search, 0 with nothing found the empty message.
	 */
	private boolean found(int rCode, List<?> list, int empty) {
		if (rCode == 0 && list != null && list.size() > 0) {
			return true;
		}
		// A failure ends the chain here with no further callback, so the dialog must be closed
		// here.
		UtilDialog.closeProgressDialog();
		UtilToast.showCustom(getApplicationContext(), getString(rCode == 27 ? R.string.error_network
				: rCode == 32 ? R.string.error_key : rCode == 0 ? empty : R.string.error_juti));
		return false;
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// Geocoding passes error_juti as its empty message, so an unknown name and a failed
		// geocode show the same text.
		if (found(rCode, result == null ? null : result.getGeocodeAddressList(), R.string.error_juti)) {
			// Only the first candidate is used. The post-increment stores it at the current step
			// and moves resolve on to the end point or to search.
			points[step++] = result.getGeocodeAddressList().get(0).getLatLonPoint();
			resolve();
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		// The dialog is closed before found, so it goes away whether or not a route came back.
		UtilDialog.closeProgressDialog();
		if (found(rCode, result == null ? null : result.getPaths(), R.string.no_result)) {
			// Only the first path is drawn, and zoomToSpan then fits the camera around it. The
			// drive and walk callbacks follow the same steps with their own overlays.
			BusRouteOverlay overlay = new BusRouteOverlay(this, aMap, result.getPaths().get(0),
					result.getStartPos(), result.getTargetPos());
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		UtilDialog.closeProgressDialog();
		if (found(rCode, result == null ? null : result.getPaths(), R.string.no_result)) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(this, aMap, result.getPaths().get(0),
					result.getStartPos(), result.getTargetPos());
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		UtilDialog.closeProgressDialog();
		if (found(rCode, result == null ? null : result.getPaths(), R.string.no_result)) {
			WalkRouteOverlay overlay = new WalkRouteOverlay(this, aMap, result.getPaths().get(0),
					result.getStartPos(), result.getTargetPos());
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
		// The MapView has to receive the activity's lifecycle calls. onResume, onPause,
		// onSaveInstanceState and onDestroy each forward to it after super.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
		mapView.onPause();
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
	}
}
