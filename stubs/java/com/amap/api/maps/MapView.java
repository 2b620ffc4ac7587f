// Stand-in for the AMap map SDK's MapView (a renderer): a plain view that draws the map's route
// lines and markers' icons over a blank ground, at x = width/2 + (longitude - camera longitude) * s,
// y = height/2 - (latitude - camera latitude) * s, s = 256 * 2^zoom / 360 pixels a degree. A tap on
// a marker's icon calls OnMarkerClickListener and, unless that returns true, opens the marker's info
// window from the InfoWindowAdapter and moves the camera to the marker; a drag pans the camera
// (onCameraChange while moving, onCameraChangeFinish on release).
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.List;

public class MapView extends FrameLayout {
	private final AMap map = new AMap(this);
	private final SparseArray<Drawable> icons = new SparseArray<Drawable>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int slop;
	private View infoWindow;
	private Marker infoMarker;
	private float lastX, lastY, downX, downY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * This and the other lifecycle methods do nothing in this stub, except onDestroy turning the
	 * location layer off. AMap's MapView needs onCreate and the rest called to run the map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		map.setMyLocationEnabled(false);
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	private Rect bounds(Marker marker) {
		if (marker.position == null) {
			return null;
		}
		Drawable icon = icon(marker);
		int side = (int) (24 * getResources().getDisplayMetrics().density);
		int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : side;
		int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : side;
		int x = (int) Math.round(getWidth() / 2.0 + (marker.position.longitude - map.target.longitude) * scale() - w * marker.anchorU);
		int y = (int) Math.round(getHeight() / 2.0 - (marker.position.latitude - map.target.latitude) * scale() - h * marker.anchorV);
		return new Rect(x, y, x + w, y + h);
	}

	private Drawable icon(Marker marker) {
		if (marker.icon == null) {
			return null;
		}
		Drawable icon = icons.get(marker.icon.resId);
		if (icon == null) {
			icon = getResources().getDrawable(marker.icon.resId, null);
			icons.put(marker.icon.resId, icon);
		}
		return icon;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFEFEBE3);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
		paint.setColor(0xFF3C78D8);
		for (List<LatLng> line : map.lines) {
			Path path = new Path();
			for (LatLng p : line) {
				float x = (float) (getWidth() / 2.0 + (p.longitude - map.target.longitude) * scale());
				float y = (float) (getHeight() / 2.0 - (p.latitude - map.target.latitude) * scale());
				if (path.isEmpty()) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFE53935);
		for (Marker marker : map.markers) {
			Rect r = bounds(marker);
			Drawable icon = icon(marker);
			if (r == null) {
				continue;
			} else if (icon != null) {
				icon.setBounds(r);
				icon.draw(canvas);
			} else {
				canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), r.width() / 2f, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = lastY = y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.hypot(x - downX, y - downY) > slop;
			if (dragging) {
				map.moveCamera(new LatLng(map.target.latitude + (y - lastY) / scale(), map.target.longitude
						- (x - lastX) / scale()), map.zoom);
				lastX = x;
				lastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				map.cameraStopped();
			} else {
				tap((int) x, (int) y);
			}
			break;
		}
		return true;
	}

	private void tap(int x, int y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			Rect r = bounds(marker);
			if (r != null && r.contains(x, y)) {
				if (map.onMarkerClickListener == null || !map.onMarkerClickListener.onMarkerClick(marker)) {
					showInfoWindow(marker);
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, map.zoom));
				}
				return;
			}
		}
	}

	private void showInfoWindow(final Marker marker) {
		hideInfoWindow(null);
		AMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
		View content = adapter == null ? null : adapter.getInfoWindow(marker);
		if (content == null && adapter != null) {
			content = adapter.getInfoContents(marker);
		}
		if (content == null) {
			return;
		}
		FrameLayout window = new FrameLayout(getContext());
		window.addView(content);
		window.setOnClickListener(v -> {
			if (map.onInfoWindowClickListener != null) {
				map.onInfoWindowClickListener.onInfoWindowClick(marker);
			}
		});
		infoWindow = window;
		infoMarker = marker;
		addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Closes the info window if it belongs to the marker, or whichever is open for null. */
	public void hideInfoWindow(Marker marker) {
		if (infoWindow != null && (marker == null || marker == infoMarker)) {
			removeView(infoWindow);
			infoWindow = null;
			infoMarker = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Rect r = infoWindow == null ? null : bounds(infoMarker);
		if (r != null) {
			int w = infoWindow.getMeasuredWidth(), h = infoWindow.getMeasuredHeight();
			infoWindow.layout(r.centerX() - w / 2, r.top - h, r.centerX() - w / 2 + w, r.top);
		}
	}
}
