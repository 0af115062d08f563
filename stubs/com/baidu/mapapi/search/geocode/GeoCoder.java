// Stand-in for the Baidu Map SDK geocoder (com.baidu.mapapi.search.geocode). It knows the places of
// places.txt beside it (the shops and districts the backend stand-in names) and the configured
// position (BDLocation.fromSettings): an address resolves to the point of the longest known place
// name it holds; one that holds none gives RESULT_NOT_FOUND with no location, as the SDK does.
// A point resolves to the configured address with the point itself. Results go to the listener on
// the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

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
		String address = option.address == null ? "" : option.address.replaceAll("\\s", "");
		String best = "";
		for (Map.Entry<String, LatLng> e : places().entrySet()) {
			if (address.contains(e.getKey()) && e.getKey().length() > best.length()) {
				best = e.getKey();
				r.location = e.getValue();
			}
		}
		if (r.location == null) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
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

	/** The known places: places.txt ("name latitude longitude" a line, # comments) and the configured position. */
	private static Map<String, LatLng> places() {
		Map<String, LatLng> m = new LinkedHashMap<String, LatLng>();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(GeoCoder.class.getResourceAsStream("places.txt"), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 3 && !f[0].startsWith("#")) {
					m.put(f[0], new LatLng(Double.parseDouble(f[1]), Double.parseDouble(f[2])));
				}
			}
			in.close();
		} catch (Exception e) {
			// 没有地点表时只认识设置中的位置
		}
		BDLocation here = BDLocation.fromSettings();
		m.put(here.getAddrStr().replaceAll("\\s", ""), new LatLng(here.getLatitude(), here.getLongitude()));
		return m;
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
