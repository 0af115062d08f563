package com.melvelix.customer.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the app settings from /config.properties on the class path. The file is loaded once and
 * the same Properties object is handed out afterwards.
 */
public abstract class PropertiesUtil {

	private static Properties mProperties;

	public static synchronized Properties readProperties() {
		if (mProperties == null) {
			Properties p = new Properties();
			InputStream in = PropertiesUtil.class.getResourceAsStream("/config.properties");
			if (in != null) {
				try {
					p.load(in);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			mProperties = p;
		}
		return mProperties;
	}
}
