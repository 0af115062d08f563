/*
 * Holder filled through setters with an image's data string and its name.
 */
package com.melvelix.customer.dto.dinner;

/**
 * 评价时上传的图片
 */
public class UploadPic {
	private String data;
	private String name;

	public void setData(String data) {
		this.data = data;
	}

	public void setName(String name) {
		this.name = name;
	}
}
