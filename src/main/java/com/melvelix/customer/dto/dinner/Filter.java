/*
 * Groups the filter options: a list of districts and a list of named attribute groups.
 */
package com.melvelix.customer.dto.dinner;

import java.util.List;

/**
 * 餐厅筛选条件
 */
public class Filter {
	private List<District> district;
	private List<FilterAttribute> attribute_list;

	public List<District> getDistrict() {
		return district;
	}

	public List<FilterAttribute> getAttribute_list() {
		return attribute_list;
	}
}
