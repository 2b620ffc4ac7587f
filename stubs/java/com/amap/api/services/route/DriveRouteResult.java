// Stand-in for the AMap search SDK's DriveRouteResult: the drive routes found from start to target.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult extends RouteResult<DrivePath> {
	DriveRouteResult(LatLonPoint start, LatLonPoint target, List<DrivePath> paths) {
		super(start, target, paths);
	}
}
