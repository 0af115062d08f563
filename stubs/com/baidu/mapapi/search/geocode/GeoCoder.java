// Stand-in for the Baidu Map SDK geocoder (com.baidu.mapapi.search.geocode). Its only known place is
// the configured position (BDLocation.fromSettings): a non-empty address resolves to that point, and
// a point resolves to that address with the point itself; empty input gives RESULT_NOT_FOUND.
// Results go to the listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult r = new GeoCodeResult();
		if (option.address == null || option.address.trim().length() == 0) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			BDLocation here = BDLocation.fromSettings();
			r.location = new LatLng(here.getLatitude(), here.getLongitude());
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(r);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
		if (option.location == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			BDLocation here = BDLocation.fromSettings();
			PoiInfo poi = new PoiInfo();
			poi.name = here.getAddrStr();
			poi.address = here.getAddrStr();
			poi.city = here.getCity();
			poi.location = option.location;
			r.poiList.add(poi);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
