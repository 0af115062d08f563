// Stand-in for the driving route overlay Baidu ships as sample source (com.baidu.mapapi.overlayutil):
// a line through the route's nodes plus start and end markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

	private DrivingRouteLine mRouteLine;

	public DrivingRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(DrivingRouteLine line) {
		mRouteLine = line;
	}

	/**
	 * Builds one line through the start, the route's way points and the end, with no per-step path
	 * or step markers, unlike Baidu's sample overlay, which draws each step.
	 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		if (mRouteLine == null) {
			return list;
		}
		List<LatLng> pts = new ArrayList<LatLng>();
		pts.add(mRouteLine.getStarting().getLocation());
		for (RouteNode n : mRouteLine.getWayPoints()) {
			pts.add(n.getLocation());
		}
		pts.add(mRouteLine.getTerminal().getLocation());
		list.add(new PolylineOptions().points(pts));
		list.add(new MarkerOptions().position(pts.get(0)).icon(getStartMarker()).zIndex(10));
		list.add(new MarkerOptions().position(pts.get(pts.size() - 1)).icon(getTerminalMarker()).zIndex(10));
		return list;
	}

	public BitmapDescriptor getStartMarker() {
		return null;
	}

	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
