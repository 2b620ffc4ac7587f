// Stand-in for the AMap map SDK's LocationSource: the app's location provider that the map
// activates while its location layer is on.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
