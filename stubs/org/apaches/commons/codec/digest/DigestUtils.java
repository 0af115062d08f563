// Stand-in for the renamed commons-codec DigestUtils (org.apaches...) bundled with Chinese SDKs:
// hands on to the real org.apache.commons.codec.digest.DigestUtils.
package org.apaches.commons.codec.digest;

public class DigestUtils {

	/** 小写 32 位十六进制 MD5，按 UTF-8 取字节 */
	public static String md5Hex(String data) {
		return org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
	}
}
