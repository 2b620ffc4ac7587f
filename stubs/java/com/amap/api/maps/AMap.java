// Stand-in for the AMap map SDK's AMap: keeps the map view's markers, route lines, camera and the
// app's listeners. Camera moves land on the main looper, then call onCameraChange and
// onCameraChangeFinish; a location layer turned on activates the app's LocationSource.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	private final Handler handler = new Handler(Looper.getMainLooper());
	final List<Marker> markers = new ArrayList<Marker>();
	final List<List<LatLng>> lines = new ArrayList<List<LatLng>>();
	LatLng target = new LatLng(0, 0);
	float zoom = 10;
	InfoWindowAdapter infoWindowAdapter;
	OnMarkerClickListener onMarkerClickListener;
	OnInfoWindowClickListener onInfoWindowClickListener;
	private OnCameraChangeListener onCameraChangeListener;
	private LocationSource locationSource;
	private boolean myLocationEnabled;

	AMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(view, options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		lines.clear();
		view.hideInfoWindow(null);
		view.invalidate();
	}

	/** Draws a route line (the route overlays' addToMap); removeLine takes it off. */
	public void addLine(List<LatLng> points) {
		lines.add(points);
		view.invalidate();
	}

	public void removeLine(List<LatLng> points) {
		lines.remove(points);
		view.invalidate();
	}

	/**
	 * In this stub the camera jumps once, in a single posted step, followed by one onCameraChange
	 * and one onCameraChangeFinish. AMap animates the move over time instead.
	 */
	public void animateCamera(final CameraUpdate update) {
		handler.post(() -> {
			if (update.span == null) {
				moveCamera(update.target, update.zoom);
			} else {
				fitCamera(update.span);
			}
			cameraStopped();
		});
	}

	private void fitCamera(List<LatLng> points) {
		double n = -90, s = 90, e = -180, w = 180;
		for (LatLng p : points) {
			n = Math.max(n, p.latitude);
			s = Math.min(s, p.latitude);
			e = Math.max(e, p.longitude);
			w = Math.min(w, p.longitude);
		}
		// The largest zoom at which the span fills at most 80% of the view.
		double degrees = Math.max(Math.max(n - s, e - w), 1e-6);
		double fit = 0.8 * Math.max(1, Math.min(view.getWidth(), view.getHeight())) * 360 / 256 / degrees;
		moveCamera(new LatLng((n + s) / 2, (e + w) / 2), (float) Math.min(19, Math.log(fit) / Math.log(2)));
	}

	void moveCamera(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
		view.requestLayout();
		view.invalidate();
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChange(getCameraPosition());
		}
	}

	void cameraStopped() {
		if (onCameraChangeListener != null) {
			onCameraChangeListener.onCameraChangeFinish(getCameraPosition());
		}
	}

	public CameraPosition getCameraPosition() {
		return new CameraPosition(target, zoom);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		onInfoWindowClickListener = listener;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		onCameraChangeListener = listener;
	}

	/**
	 * Both here and in setMyLocationEnabled, activate gets null in this stub. AMap passes the
	 * OnLocationChangedListener that the app feeds positions to for the map's location layer.
	 */
	public void setLocationSource(LocationSource source) {
		locationSource = source;
		if (myLocationEnabled && source != null) {
			source.activate(null);
		}
	}

	public void setMyLocationEnabled(boolean enabled) {
		boolean was = myLocationEnabled;
		myLocationEnabled = enabled;
		if (locationSource != null && enabled) {
			locationSource.activate(null);
		} else if (locationSource != null && was) {
			locationSource.deactivate();
		}
	}

	// The stand-in draws no location layer, so its kind changes nothing.
	public void setMyLocationType(int type) {
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}
}
