// Stand-in for the overlay helper Baidu ships as sample source (com.baidu.mapapi.overlayutil):
// adds a group of overlays to the map and fits the camera around them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {

	protected BaiduMap mBaiduMap;
	private List<OverlayOptions> added = new ArrayList<OverlayOptions>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	/**
	 * Adds the new set on top of any set added earlier, unlike Baidu's sample, which first removes
	 * the overlays it had added.
	 */
	public final void addToMap() {
		added = getOverlayOptions();
		for (OverlayOptions o : added) {
			mBaiduMap.addOverlay(o);
		}
	}

	/** 以覆盖物外接矩形的中心为地图中心，缩放到能容纳全部点的级别 */
	public void zoomToSpan() {
		List<LatLng> pts = new ArrayList<LatLng>();
		for (OverlayOptions o : added) {
			if (o instanceof MarkerOptions && ((MarkerOptions) o).getPosition() != null) {
				pts.add(((MarkerOptions) o).getPosition());
			} else if (o instanceof PolylineOptions) {
				pts.addAll(((PolylineOptions) o).getPoints());
			}
		}
		if (pts.isEmpty()) {
			return;
		}
		double n = -90, s = 90, e = -180, w = 180;
		for (LatLng p : pts) {
			n = Math.max(n, p.latitude);
			s = Math.min(s, p.latitude);
			e = Math.max(e, p.longitude);
			w = Math.min(w, p.longitude);
		}
		double span = Math.max(Math.max(n - s, e - w), 1e-5);
		// 按约 1000 像素宽的视图取级别：256 * 2^zoom / 360 * span = 1000
		float zoom = (float) Math.floor(Math.log(1000 * 360 / (256 * span)) / Math.log(2));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((n + s) / 2, (e + w) / 2), zoom));
	}
}
