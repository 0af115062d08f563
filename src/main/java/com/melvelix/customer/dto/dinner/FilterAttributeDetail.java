/*
 * An id and display name pair for one attribute option.
 */
package com.melvelix.customer.dto.dinner;

/**
 * 筛选条件:属性值
 */
public class FilterAttributeDetail {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
