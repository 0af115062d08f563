/*
 * Mutable record of one chosen filter. Type, name and code all have setters, so callers can build
 * one by hand instead of only receiving it.
 */
package com.melvelix.customer.dto.product;

/**
 * 选中的筛选条件
 */
public class SelectResult {
	private String type;
	private String name;
	private String code;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
