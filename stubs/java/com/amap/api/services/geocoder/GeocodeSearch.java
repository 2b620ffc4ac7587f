// Stand-in for the AMap search SDK's GeocodeSearch: asks the host's Geocoder (Android's, with the
// answers the device has) for the name in the city and answers on the main looper with code 0 and
// the places it gives (none when it knows none), or 27, the SDK's network error, when it fails.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	private final Geocoder geocoder;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		geocoder = new Geocoder(context);
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	private void answer(List<GeocodeAddress> found, int rCode) {
		GeocodeResult result = new GeocodeResult(found);
		handler.post(() -> listener.onGeocodeSearched(result, rCode));
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		String name = (query.city == null ? "" : query.city) + query.name;
		geocoder.getFromLocationName(name, 5, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
				for (Address a : addresses) {
					found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
				}
				answer(found, 0);
			}

			@Override
			public void onError(String message) {
				answer(new ArrayList<GeocodeAddress>(), 27);
			}
		});
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
