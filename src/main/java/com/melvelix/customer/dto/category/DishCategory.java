/*
 * Bundles a store's category list, its dishes and a store_message string; it has only getters, so
 * nothing here changes them.
 */
package com.melvelix.customer.dto.category;

import com.melvelix.customer.dto.dinner.Dish;

import java.util.List;

/**
 * 餐厅菜品分类及菜品
 */
public class DishCategory {
	private List<Category> category;
	private List<Dish> products;
	private String store_message;

	public List<Category> getCategory() {
		return category;
	}

	public List<Dish> getProducts() {
		return products;
	}

	public String getStore_message() {
		return store_message;
	}
}
