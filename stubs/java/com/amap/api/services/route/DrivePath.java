// Stand-in for the AMap search SDK's DrivePath: the points a drive route runs through.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath extends Path {
	DrivePath(List<LatLonPoint> polyline) {
		super(polyline);
	}
}
