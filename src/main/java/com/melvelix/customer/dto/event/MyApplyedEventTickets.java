/*
 * One ticket: a code and its status, both read-only Strings.
 */
package com.melvelix.customer.dto.event;

/**
 * 报名活动的门票
 */
public class MyApplyedEventTickets {
	private String code;
	private String status;

	public String getCode() {
		return code;
	}

	public String getStatus() {
		return status;
	}
}
