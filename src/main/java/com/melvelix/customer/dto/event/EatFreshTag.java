/*
 * Serializable tag with id, name and total_count Strings plus a mutable selected flag, which is
 * false until setSelected(true) is called; toggling it changes only this object.
 */
package com.melvelix.customer.dto.event;

import java.io.Serializable;

/**
 * 活动标签
 */
public class EatFreshTag implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String total_count;
	private boolean selected;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTotal_count() {
		return total_count;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
