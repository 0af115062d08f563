// Stand-in for the Baidu Map SDK walking route result (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteResult extends SearchResult {

	final List<WalkingRouteLine> lines = new ArrayList<WalkingRouteLine>();

	/** 出错时为空列表 */
	public List<WalkingRouteLine> getRouteLines() {
		return lines;
	}
}
