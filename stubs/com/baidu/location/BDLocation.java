// Stand-in for the Baidu Location SDK fix (com.baidu.location). The device is not read: the fix
// comes from the app's /config.properties (location.latitude, location.longitude, location.city,
// location.address), with province/district/street split from the address.
package com.baidu.location;

import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BDLocation {

	private static final Pattern ADDR = Pattern.compile("^(.*?省)?(.*?市)?(.*?[区县])?(.*?[路街道巷])?(.*)$");

	private double latitude;
	private double longitude;
	private float radius = 30f;
	private String addrStr, province, city, district, street, streetNumber;

	/** The configured position; 青岛 市南区 when the settings have none. */
	public static BDLocation fromSettings() {
		Properties p = new Properties();
		try {
			InputStream in = BDLocation.class.getResourceAsStream("/config.properties");
			if (in != null) {
				p.load(new java.io.InputStreamReader(in, "UTF-8"));
				in.close();
			}
		} catch (Exception e) {
			// 读取失败时使用默认位置
		}
		BDLocation l = new BDLocation();
		l.latitude = Double.parseDouble(p.getProperty("location.latitude", "36.067082").trim());
		l.longitude = Double.parseDouble(p.getProperty("location.longitude", "120.382639").trim());
		l.addrStr = p.getProperty("location.address", "山东省青岛市市南区香港中路10号");
		Matcher m = ADDR.matcher(l.addrStr);
		if (m.matches()) {
			l.province = m.group(1);
			l.city = m.group(2);
			l.district = m.group(3);
			l.street = m.group(4);
			l.streetNumber = m.group(5);
		}
		l.city = p.getProperty("location.city", l.city != null ? l.city : "青岛市");
		return l;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public boolean hasAddr() {
		return addrStr != null;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
