// Stand-in for the AMap search SDK's BusRouteResult: the bus routes found from start to target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult<BusPath> {
	BusRouteResult(LatLonPoint start, LatLonPoint target, List<BusPath> paths) {
		super(start, target, paths);
	}
}
