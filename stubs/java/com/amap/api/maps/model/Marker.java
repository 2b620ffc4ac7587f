// Stand-in for the AMap map SDK's Marker: a point the map view draws (its icon at its position,
// placed by its anchor) and hit-tests for taps.
package com.amap.api.maps.model;

import com.amap.api.maps.MapView;

public class Marker {
	private static int count;
	private final MapView view;
	private final String id = "Marker" + (++count);
	public LatLng position;
	public BitmapDescriptor icon;
	public final float anchorU, anchorV;

	public Marker(MapView view, MarkerOptions options) {
		this.view = view;
		position = options.position;
		icon = options.icon;
		anchorU = options.anchorU;
		anchorV = options.anchorV;
	}

	public String getId() {
		return id;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		view.requestLayout();
		view.invalidate();
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
		view.invalidate();
	}

	public void hideInfoWindow() {
		view.hideInfoWindow(this);
	}
}
