/*
 * Holds a single read-only path String; null until filled.
 */
package com.melvelix.customer.dto.event;

/**
 * 上传图片的返回结果
 */
public class UploadImageResult {
	private String path;

	public String getPath() {
		return path;
	}
}
