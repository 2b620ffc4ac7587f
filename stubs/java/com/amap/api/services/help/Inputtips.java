// Stand-in for the AMap search SDK's Inputtips: suggests the typed text itself and the names that
// the host's Geocoder (Android's) finds for it in the city, answered on the main looper with code 0.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final Context context;
	private final InputtipsListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Inputtips(Context context, InputtipsListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public void requestInputtips(final String keyword, final String city) throws AMapException {
		final List<Tip> tips = new ArrayList<Tip>();
		if (keyword.length() == 0) {
			handler.post(() -> listener.onGetInputtips(tips, 0));
			return;
		}
		tips.add(new Tip(keyword));
		new Geocoder(context).getFromLocationName(city + keyword, 10, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				for (Address a : addresses) {
					String name = a.getFeatureName();
					if (name != null && name.contains(keyword) && !name.equals(keyword)) {
						tips.add(new Tip(name));
					}
				}
				handler.post(() -> listener.onGetInputtips(tips, 0));
			}

			@Override
			public void onError(String message) {
				// no Geocoder answer: the typed text stays the only tip
				handler.post(() -> listener.onGetInputtips(tips, 0));
			}
		});
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
