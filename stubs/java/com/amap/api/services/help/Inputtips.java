// Stand-in for the AMap search SDK's Inputtips: suggests the typed text itself and the names that
// Android's Geocoder finds for it in the city, worked out off the main thread and answered on the
// main looper with code 0.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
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
		new Thread(() -> {
			List<Tip> tips = new ArrayList<Tip>();
			if (keyword.length() > 0) {
				tips.add(new Tip(keyword));
				try {
					for (Address a : new Geocoder(context).getFromLocationName(city + keyword, 10)) {
						String name = a.getFeatureName();
						if (name != null && name.contains(keyword) && !name.equals(keyword)) {
							tips.add(new Tip(name));
						}
					}
				} catch (IOException e) {
					// no Geocoder here: the typed text stays the only tip
				}
			}
			handler.post(() -> listener.onGetInputtips(tips, 0));
		}).start();
	}

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tips, int rCode);
	}
}
