// Stand-in for the Baidu Map SDK driving route result (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

	final List<DrivingRouteLine> lines = new ArrayList<DrivingRouteLine>();

	/** 出错时为空列表 */
	public List<DrivingRouteLine> getRouteLines() {
		return lines;
	}
}
