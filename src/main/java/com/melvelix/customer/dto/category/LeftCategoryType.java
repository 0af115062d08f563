/*
 * Mutable row for one top-level category: a display name plus a selected flag, which is false
 * until setSelected(true) is called.
 */
package com.melvelix.customer.dto.category;

/**
 * 分类页左侧的一级分类
 */
public class LeftCategoryType {
	private String typeName;
	private boolean selected;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
