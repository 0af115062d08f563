/*
 * Reports whether the device has a usable connection: true only when an active network exists and
 * says it is available.
 */
package com.melvelix.customer.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class HttpUtil {
	public static boolean isOpenNetwork(Context c){
		ConnectivityManager connManager = (ConnectivityManager)
								c.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connManager.getActiveNetworkInfo()!=null?
				connManager.getActiveNetworkInfo().isAvailable():false;
	}
	
	
}
