/*
 * Holds one search-term name with both a getter and a setter.
 */
package com.melvelix.customer.dto.search;

/**
 * 热门搜索词
 */
public class PopularWord {
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
