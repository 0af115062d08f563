// Stand-in for the Baidu Map SDK camera change (com.baidu.mapapi.map): null target / NaN zoom keep
// the current value.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
