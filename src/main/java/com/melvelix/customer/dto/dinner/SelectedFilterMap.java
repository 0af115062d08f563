/*
 * Serializable wrapper around a String-to-String map; the map is stored by reference, and it must
 * itself be serializable for writeObject to succeed.
 */
package com.melvelix.customer.dto.dinner;

import java.io.Serializable;
import java.util.Map;

/**
 * 选中的筛选条件,在筛选页面和列表页面之间传递
 */
public class SelectedFilterMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String,String> map;

	public Map<String,String> getMap() {
		return map;
	}

	public void setMap(Map<String,String> map) {
		this.map = map;
	}
}
