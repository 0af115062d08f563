/*
 * Wraps a reply whose payload is a list of T, alongside status, error_code and error strings; the
 * class itself never assigns any field.
 */
package com.melvelix.customer.dto;

import java.util.List;

/**
 * 接口返回的数据封装(data 为一个数组)
 */
public class ResponseList<T> {
	private String status;
	private String error_code;
	private String error;
	private List<T> data;

	public String getStatus() {
		return status;
	}

	public String getError_code() {
		return error_code;
	}

	public String getError() {
		return error;
	}

	public List<T> getData() {
		return data;
	}
}
