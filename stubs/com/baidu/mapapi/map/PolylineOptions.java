// Stand-in for the Baidu Map SDK line description (com.baidu.mapapi.map), used by the route overlay.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {

	final List<LatLng> points = new ArrayList<LatLng>();

	public PolylineOptions points(List<LatLng> points) {
		this.points.addAll(points);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
