/*
 * Holds errMsg and an untyped retData Object that callers must cast or convert.
 */
package com.melvelix.customer.dto.home;

/**
 * 天气服务的返回结果
 */
public class WeatherResponse {
	private String errMsg;
	private Object retData;

	public String getErrMsg() {
		return errMsg;
	}

	public Object getRetData() {
		return retData;
	}
}
