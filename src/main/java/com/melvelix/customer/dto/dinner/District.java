/*
 * An id and display name pair for one area filter choice.
 */
package com.melvelix.customer.dto.dinner;

/**
 * 筛选条件:区域
 */
public class District {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
