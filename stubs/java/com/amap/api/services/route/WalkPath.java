// Stand-in for the AMap search SDK's WalkPath: the points a walk route runs through.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkPath extends Path {
	WalkPath(List<LatLonPoint> polyline) {
		super(polyline);
	}
}
