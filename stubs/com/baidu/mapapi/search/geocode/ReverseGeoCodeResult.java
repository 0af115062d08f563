// Stand-in for the Baidu Map SDK point lookup result (com.baidu.mapapi.search.geocode).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	final List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
