/*
 * Security question with an id and a name, both settable. toString returns name, so any component
 * that renders items through toString shows the question text.
 */
package com.melvelix.customer.dto.user;

/**
 * 密保问题
 */
public class UserQuestion {
	private String securityquestion_id;
	private String name;

	public String getSecurityquestion_id() {
		return securityquestion_id;
	}

	public void setSecurityquestion_id(String securityquestion_id) {
		this.securityquestion_id = securityquestion_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** 设置密保页的下拉框显示问题本身 */
	@Override
	public String toString() {
		return name;
	}
}
