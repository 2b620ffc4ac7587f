// Stand-in for the AMap map SDK's route overlays: draws a searched path as a line on the map.
package com.amap.api.maps.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.Path;

import java.util.ArrayList;
import java.util.List;

class RouteOverlay {
	private final AMap map;
	private final List<LatLng> line = new ArrayList<LatLng>();

	RouteOverlay(AMap map, Path path) {
		this.map = map;
		for (LatLonPoint p : path.getPolyline()) {
			line.add(new LatLng(p.getLatitude(), p.getLongitude()));
		}
	}

	public void addToMap() {
		map.addLine(line);
	}

	public void removeFromMap() {
		map.removeLine(line);
	}

	public void zoomToSpan() {
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(line));
	}
}
