// Stand-in for the Baidu Map SDK map controller (com.baidu.mapapi.map): keeps the camera, overlays,
// "my location" and the popup for its MapView; status-change callbacks are posted to the main thread.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	private final Handler main = new Handler(Looper.getMainLooper());
	final List<Overlay> overlays = new ArrayList<Overlay>();
	LatLng target;
	float zoom = 12f;
	boolean myLocationEnabled;
	MyLocationData myLocation;
	InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
		BDLocation here = BDLocation.fromSettings();
		target = new LatLng(here.getLatitude(), here.getLongitude());
	}

	public MapStatus getMapStatus() {
		return new MapStatus(target, zoom);
	}

	public void setMapStatus(MapStatusUpdate update) {
		final MapStatus s = update.status;
		if (s.target != null) {
			target = s.target;
		}
		if (!Float.isNaN(s.zoom)) {
			zoom = Math.max(3f, Math.min(21f, s.zoom));
		}
		view.requestLayout();
		view.invalidate();
		statusChanged(true, true);
	}

	/**
	 * Applies the change at once, with no animation, where the SDK moves the camera to the new
	 * status gradually.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	void statusChanged(final boolean start, final boolean finish) {
		final OnMapStatusChangeListener l = statusListener;
		if (l == null) {
			return;
		}
		final MapStatus s = getMapStatus();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (start) {
					l.onMapStatusChangeStart(s);
				}
				l.onMapStatusChange(s);
				if (finish) {
					l.onMapStatusChangeFinish(s);
				}
			}
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options instanceof MarkerOptions ? new Marker((MarkerOptions) options)
				: new Polyline((PolylineOptions) options);
		overlays.add(o);
		view.invalidate();
		return o;
	}

	/** The overlays now on the map, in the order added. */
	public List<Overlay> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	public void clear() {
		overlays.clear();
		hideInfoWindow();
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		view.showPopup(window.view);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			view.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	boolean clickMarker(Marker marker) {
		return markerClickListener != null && markerClickListener.onMarkerClick(marker);
	}
}
