// Stand-in for the AMap map SDK's WalkRouteOverlay: draws its WalkPath as a line on the map.
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;

public class WalkRouteOverlay extends RouteOverlay {
	/**
	 * The context, start and target are ignored, so no start or end marker appears, unlike the
	 * AMap overlay, which marks both ends of the walk.
	 */
	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint target) {
		super(map, path);
	}
}
