// Stand-in for the Baidu Location SDK option set (com.baidu.location).
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String coorType) {
	}

	/** 小于 1000 毫秒时只定位一次 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
	}
}
