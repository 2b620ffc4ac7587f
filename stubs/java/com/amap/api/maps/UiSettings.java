// Stand-in for the AMap map SDK's UiSettings: the stand-in map draws no zoom or location buttons.
package com.amap.api.maps;

public class UiSettings {
	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
