/*
 * Holds one search-term name, read-only, with no behaviour of its own.
 */
package com.melvelix.customer.dto.product;

/**
 * 热门搜索词
 */
public class KeyWord {
	private String name;

	public String getName() {
		return name;
	}
}
