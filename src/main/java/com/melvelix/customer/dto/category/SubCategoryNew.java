/*
 * Mutable second-level category entry: callers fill category_id, name and count through setters,
 * and all three are plain Strings with no checks.
 */
package com.melvelix.customer.dto.category;

/**
 * 分类页右侧的二级分类
 */
public class SubCategoryNew {
	private String category_id;
	private String name;
	private String count;

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
