/*
 * Generic wrapper for event-service replies whose data is a single object; only getters are
 * exposed.
 */
package com.melvelix.customer.dto;

/**
 * 活动接口返回的数据封装(data 为一个对象)
 */
public class EatFreshResponse<T> {
	private String status;
	private String error_code;
	private String error_message;
	private T data;

	public String getStatus() {
		return status;
	}

	public String getError_code() {
		return error_code;
	}

	public String getError_message() {
		return error_message;
	}

	public T getData() {
		return data;
	}
}
