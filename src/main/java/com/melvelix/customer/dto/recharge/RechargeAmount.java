/*
 * One top-up amount option with a key and a name. selected is the only mutable field and defaults
 * to false, so a new list starts with nothing chosen.
 */
package com.melvelix.customer.dto.recharge;

/**
 * 话费充值面额
 */
public class RechargeAmount {
	private String key;
	private String name;
	private boolean selected;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
