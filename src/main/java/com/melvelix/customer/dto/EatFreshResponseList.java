/*
 * Like EatFreshResponse, but data is a list; the error text is in the error_message field.
 */
package com.melvelix.customer.dto;

import java.util.List;

/**
 * 活动接口返回的数据封装(data 为一个数组)
 */
public class EatFreshResponseList<T> {
	private String status;
	private String error_code;
	private String error_message;
	private List<T> data;

	public String getStatus() {
		return status;
	}

	public String getError_code() {
		return error_code;
	}

	public String getError_message() {
		return error_message;
	}

	public List<T> getData() {
		return data;
	}
}
