/*
 * Brand record with id, name and story. Only name has a setter, so callers can relabel a brand
 * while the id and story stay as loaded.
 */
package com.melvelix.customer.dto.product;

/**
 * 品牌
 */
public class Manufacturer {
	private String manufacturer_id;
	private String name;
	private String story;

	public String getManufacturer_id() {
		return manufacturer_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStory() {
		return story;
	}
}
