/*
 * Generic reply wrapper whose error text is in a field named error, not error_message as in the
 * event wrappers.
 */
package com.melvelix.customer.dto;

/**
 * 接口返回的数据封装(data 为一个对象)
 */
public class Response<T> {
	private String status;
	private String error_code;
	private String error;
	private T data;

	public String getStatus() {
		return status;
	}

	public String getError_code() {
		return error_code;
	}

	public String getError() {
		return error;
	}

	public T getData() {
		return data;
	}
}
