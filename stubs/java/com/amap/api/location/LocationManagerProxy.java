// Stand-in for the AMap location SDK's LocationManagerProxy (a device): hands on the host's
// positions from Android's LocationManager, the newest last known one at once and then the updates
// of every enabled provider, as AMapLocations on the main looper, with the city from Android's
// Geocoder or, when that has none, the system property amap.city. removeUpdates and destroy stop them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> relays = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	/** The provider name is AMap's; the host's enabled providers all feed it. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener relay = location -> listener.onLocationChanged(new AMapLocation(location, city(location)));
		relays.put(listener, relay);
		Location last = null;
		for (String p : manager.getProviders(true)) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(p)) {
				manager.requestLocationUpdates(p, minTime, minDistance, relay, Looper.getMainLooper());
			}
			Location known = manager.getLastKnownLocation(p);
			if (known != null && (last == null || known.getTime() > last.getTime())) {
				last = known;
			}
		}
		if (last != null) {
			Location first = last;
			handler.postAtTime(() -> relay.onLocationChanged(first), listener, SystemClock.uptimeMillis());
		}
	}

	private String city(Location location) {
		try {
			List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
				return found.get(0).getLocality();
			}
		} catch (IOException e) {
			// no Geocoder here: the setting names the city
		}
		return System.getProperty("amap.city", "");
	}

	// GPS is one of the host's providers, which are all used.
	public void setGpsEnable(boolean enable) {
	}

	public void removeUpdates(AMapLocationListener listener) {
		handler.removeCallbacksAndMessages(listener);
		LocationListener relay = relays.remove(listener);
		if (relay != null) {
			manager.removeUpdates(relay);
		}
	}

	public void destroy() {
		for (AMapLocationListener listener : relays.keySet().toArray(new AMapLocationListener[0])) {
			removeUpdates(listener);
		}
	}
}
