/*
 * Member signed up for an event: nickname, photo and phone as strings, with the ticket count and
 * used-ticket count as ints that read 0 when never set.
 */
package com.melvelix.customer.dto.ticket;

/**
 * 报名活动的用户
 */
public class MyEventMember {
	private String nickname;
	private String photo;
	private String telephone;
	private int tickets_count;
	private int tickets_use_count;

	public String getNickname() {
		return nickname;
	}

	public String getPhoto() {
		return photo;
	}

	public String getTelephone() {
		return telephone;
	}

	public int getTickets_count() {
		return tickets_count;
	}

	public int getTickets_use_count() {
		return tickets_use_count;
	}
}
