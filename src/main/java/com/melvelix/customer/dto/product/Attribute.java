/*
 * A name/text pair for one product attribute. It is Serializable with a fixed id, so stored forms
 * stay compatible.
 */
package com.melvelix.customer.dto.product;

import java.io.Serializable;

/**
 * 商品属性
 */
public class Attribute implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String text;

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}
}
