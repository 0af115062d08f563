/*
 * Read-only sign-up record: activity name and items, applicant username and telephone, quantity,
 * total, creat_at, and the tickets issued. Numbers stay Strings, and nothing checks that
 * ticket_data holds quantity entries.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 我报名的活动
 */
public class MyApplyedEvent {
	private String activity_name;
	private String activity_items;
	private String username;
	private String telephone;
	private String quantity;
	private String total;
	private String creat_at;
	/**
	 * May be null; each entry has a code and status.
	 */
	private List<MyApplyedEventTickets> ticket_data;

	public String getActivity_name() {
		return activity_name;
	}

	public String getActivity_items() {
		return activity_items;
	}

	public String getUsername() {
		return username;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getTotal() {
		return total;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public List<MyApplyedEventTickets> getTicket_data() {
		return ticket_data;
	}
}
