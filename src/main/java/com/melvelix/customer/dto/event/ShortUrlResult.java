/*
 * Holds a single read-only tinyurl String; null until filled.
 */
package com.melvelix.customer.dto.event;

/**
 * 短网址服务的返回结果
 */
public class ShortUrlResult {
	private String tinyurl;

	public String getTinyurl() {
		return tinyurl;
	}
}
