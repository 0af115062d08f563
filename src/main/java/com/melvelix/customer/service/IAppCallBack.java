package com.melvelix.customer.service;

/**
 * Receives the outcome of a service request. onRequestStart fires before the request goes out;
 * onSuccess carries the parsed data and onFailure the error code and text. The last argument is
 * the tag the service gives each request, so one listener can tell the calls apart.
 */
public interface IAppCallBack {
	public void onRequestStart();

	public void onSuccess(Object data, String fucName);

	public void onFailure(String errCode, String errText, String fucName);
}
