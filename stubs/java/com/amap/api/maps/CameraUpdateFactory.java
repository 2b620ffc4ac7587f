// Stand-in for the AMap map SDK's CameraUpdateFactory.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(target, zoom, null);
	}

	/** A move that shows all the points (the route overlays' zoomToSpan). */
	public static CameraUpdate newLatLngBounds(List<LatLng> points) {
		// This stub takes the points themselves and fits them to 80% of the view. AMap's
		// newLatLngBounds takes a LatLngBounds and a padding in pixels.
		return new CameraUpdate(null, 0, points);
	}
}
