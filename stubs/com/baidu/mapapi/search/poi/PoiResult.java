// Stand-in for the Baidu Map SDK place search result (com.baidu.mapapi.search.poi).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

	List<PoiInfo> pois;

	/** 无结果时为 null */
	public List<PoiInfo> getAllPoi() {
		return pois;
	}
}
