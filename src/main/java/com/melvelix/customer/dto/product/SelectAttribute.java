/*
 * Filter attribute that nests children of its own type through datas, forming a tree. Only name
 * has a setter, so display labels can change in place.
 */
package com.melvelix.customer.dto.product;

import java.util.List;

/**
 * 商品筛选属性
 */
public class SelectAttribute {
	private String attribute_code;
	private String name;
	private List<SelectAttribute> datas;

	public String getAttribute_code() {
		return attribute_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<SelectAttribute> getDatas() {
		return datas;
	}
}
