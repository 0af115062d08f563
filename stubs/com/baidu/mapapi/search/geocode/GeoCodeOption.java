// Stand-in for the Baidu Map SDK address lookup request (com.baidu.mapapi.search.geocode).
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {

	String address, city;

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}
}
