// Stand-in for the AMap search SDK's GeocodeSearch: looks the name up in the city with Android's
// Geocoder off the main thread and answers on the main looper (code 0, or 27, the SDK's network
// error, when the Geocoder fails).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		new Thread(() -> {
			List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
			int code = 0;
			try {
				for (Address a : new Geocoder(context).getFromLocationName(query.city + query.name, 5)) {
					found.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude())));
				}
			} catch (IOException e) {
				code = 27;
			}
			GeocodeResult result = new GeocodeResult(found);
			int rCode = code;
			handler.post(() -> listener.onGeocodeSearched(result, rCode));
		}).start();
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
