/*
 * One static call joins strings with a separator character.
 */
package com.melvelix.customer.util;

import java.util.List;

/**
 * 列表与字符串互转
 */
public abstract class ListUtil {

	/**
	 * 用分隔符把各项连接成一个字符串，如 [a, b] 和 ',' 得 "a,b"；空列表得 ""
	 */
	public static String listToString(List<String> list, char separator) {
		StringBuilder sb = new StringBuilder();
		// The list itself must not be null; a null item is appended as "null".
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
