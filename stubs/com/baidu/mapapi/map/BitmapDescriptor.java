// Stand-in for the Baidu Map SDK icon handle (com.baidu.mapapi.map): keeps the drawable id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public void recycle() {
	}
}
