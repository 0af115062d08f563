/*
 * One named filter group and its option list; each FilterAttributeDetail supplies an id and a
 * name.
 */
package com.melvelix.customer.dto.dinner;

import java.util.List;

/**
 * 筛选条件:属性组
 */
public class FilterAttribute {
	private String attribute_name;
	private List<FilterAttributeDetail> attribute_detail;

	public String getAttribute_name() {
		return attribute_name;
	}

	public List<FilterAttributeDetail> getAttribute_detail() {
		return attribute_detail;
	}
}
