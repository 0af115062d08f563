// Stand-in for the Baidu Map SDK transit route result (com.baidu.mapapi.search.route).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {

	final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();

	/** 出错时为空列表 */
	public List<TransitRouteLine> getRouteLines() {
		return lines;
	}
}
