// Stand-in for the AMap location SDK's AMapLocation: the host's position with its city name.
package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.AMapException;

public class AMapLocation extends Location {
	private final String city;

	AMapLocation(Location location, String city) {
		super(location);
		this.city = city;
	}

	public AMapException getAMapException() {
		return new AMapException();
	}

	public String getCity() {
		return city;
	}
}
