/*
 * Hashes a number, user code and user key, concatenated in that order, to MD5 hex, e.g. 1000, "a",
 * "b" hash "1000ab"; the two-argument overload uses the current millis as the number.
 */
package com.melvelix.customer.util;

import org.apache.commons.codec.digest.DigestUtils;

public abstract class KeyUtil {

	public static String getAppKey(String appUserCode ,String appUserKey){
		String timestamp = System.currentTimeMillis() +

					appUserCode + appUserKey;	
			return DigestUtils.md5Hex(timestamp);
		
	}
	
	public static String getAppKey(String appUserCode ,String appUserKey,long values){
		String timestamp = String.valueOf(values) +

					appUserCode + appUserKey;	
		return DigestUtils.md5Hex(timestamp);
		
	}
	

}
