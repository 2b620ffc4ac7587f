// Stand-in for the AMap search SDK's RouteSearch: every route is the straight line from start to
// target (none when either is unknown), answered on the main looper with code 0.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
	public static final int WalkDefault = 0;
	public static final int WalkMultipath = 1;
	public static final int DrivingDefault = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	/**
	 * The context goes unused in this stub, since no request leaves the device; the real SDK
	 * searches AMap's online service.
	 */
	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	private static List<LatLonPoint> line(FromAndTo fromAndTo) {
		return fromAndTo.from == null || fromAndTo.to == null ? null : Arrays.asList(fromAndTo.from, fromAndTo.to);
	}

	public void calculateBusRouteAsyn(BusRouteQuery query) {
		List<LatLonPoint> line = line(query.fromAndTo);
		BusRouteResult result = new BusRouteResult(query.fromAndTo.from, query.fromAndTo.to,
				line == null ? new ArrayList<BusPath>() : Collections.singletonList(new BusPath(line)));
		// Unlike the real SDK, which answers after an online search, this answer is queued at
		// once, and the listener field is read only when the posted callback runs.
		handler.post(() -> listener.onBusRouteSearched(result, 0));
	}

	public void calculateDriveRouteAsyn(DriveRouteQuery query) {
		List<LatLonPoint> line = line(query.fromAndTo);
		DriveRouteResult result = new DriveRouteResult(query.fromAndTo.from, query.fromAndTo.to,
				line == null ? new ArrayList<DrivePath>() : Collections.singletonList(new DrivePath(line)));
		handler.post(() -> listener.onDriveRouteSearched(result, 0));
	}

	public void calculateWalkRouteAsyn(WalkRouteQuery query) {
		List<LatLonPoint> line = line(query.fromAndTo);
		WalkRouteResult result = new WalkRouteResult(query.fromAndTo.from, query.fromAndTo.to,
				line == null ? new ArrayList<WalkPath>() : Collections.singletonList(new WalkPath(line)));
		handler.post(() -> listener.onWalkRouteSearched(result, 0));
	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);
	}

	public static class FromAndTo {
		final LatLonPoint from, to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}
	}

	// The straight-line routes take no mode, city, night buses, stops or roads to avoid.
	public static class BusRouteQuery {
		final FromAndTo fromAndTo;

		public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class DriveRouteQuery {
		final FromAndTo fromAndTo;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
		}
	}

	public static class WalkRouteQuery {
		final FromAndTo fromAndTo;

		public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
			this.fromAndTo = fromAndTo;
		}
	}
}
