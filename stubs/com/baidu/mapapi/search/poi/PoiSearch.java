// Stand-in for the Baidu Map SDK place search (com.baidu.mapapi.search.poi). With no place data it
// answers the keyword itself as one place in the asked city, located at the configured position
// (BDLocation.fromSettings); an empty keyword finds nothing. Results arrive on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;

public class PoiSearch {

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult r = new PoiResult();
		String keyword = option.keyword == null ? "" : option.keyword.trim();
		if (keyword.length() == 0 || option.pageCapacity <= 0) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			BDLocation here = BDLocation.fromSettings();
			PoiInfo poi = new PoiInfo();
			poi.name = keyword;
			poi.city = option.city != null ? option.city : here.getCity();
			poi.address = poi.city + keyword;
			poi.location = new LatLng(here.getLatitude(), here.getLongitude());
			r.pois = new ArrayList<PoiInfo>();
			r.pois.add(poi);
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(r);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}
}
