// Stand-in for the Baidu Map SDK place detail result (com.baidu.mapapi.search.poi); never produced.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
