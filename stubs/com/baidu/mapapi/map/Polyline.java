// Stand-in for the Baidu Map SDK line (com.baidu.mapapi.map).
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {

	final PolylineOptions options;

	Polyline(PolylineOptions options) {
		this.options = options;
	}
}
