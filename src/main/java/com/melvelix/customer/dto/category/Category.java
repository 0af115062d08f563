/*
 * A category node in a tree: children holds nested Category objects of the same shape, and each
 * id, name and count is a String.
 */
package com.melvelix.customer.dto.category;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类
 */
public class Category implements Serializable {
	/**
	 * Fixed at 1 so serialized copies keep loading after fields change; serializing a node also
	 * writes its whole children subtree.
	 */
	private static final long serialVersionUID = 1L;

	private String category_id;
	private String parent_id;
	private String name;
	private String count;
	private List<Category> children;

	public String getCategory_id() {
		return category_id;
	}

	public String getParent_id() {
		return parent_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCount() {
		return count;
	}

	public List<Category> getChildren() {
		return children;
	}
}
