/*
 * Serializable wrapper that carries a list of Category trees as one object; setCategoryList stores
 * the given list by reference, not a copy.
 */
package com.melvelix.customer.dto.category;

import java.io.Serializable;
import java.util.List;

/**
 * 传给分类页面的分类列表
 */
public class CategoryIntent implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<Category> categoryList;

	public List<Category> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<Category> categoryList) {
		this.categoryList = categoryList;
	}
}
