// Stand-in for the AMap map SDK's CameraUpdate: a camera move, to a point and zoom or to fit points.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class CameraUpdate {
	final LatLng target;
	final float zoom;
	final List<LatLng> span;

	CameraUpdate(LatLng target, float zoom, List<LatLng> span) {
		this.target = target;
		this.zoom = zoom;
		this.span = span;
	}
}
