/*
 * User record: id, names, avatar, token, contacts, profile details, district, rating, balance,
 * reward and four validation flags, all strings. It is Serializable with a fixed id. Only username
 * has a setter, so any other change means replacing the whole object.
 */
package com.melvelix.customer.dto.user;

import java.io.Serializable;

/**
 * 用户信息
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String username;
	private String nickname;
	private String avatar;
	private String token;
	private String telephone;
	private String email;
	private String gender;
	private String birthday;
	private String district_code;
	private String rating;
	/**
	 * balance and reward are text, so parse them before doing arithmetic or comparing amounts.
	 */
	private String balance;
	private String reward;
	/**
	 * The four *_validate fields are flags stored as strings, so compare their text rather than
	 * treating them as booleans.
	 */
	private String telephone_validate;
	private String email_validate;
	private String idcard_validate;
	private String safequestion_validate;
	private String paymentpwd_validate;

	public String getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getToken() {
		return token;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDistrict_code() {
		return district_code;
	}

	public String getRating() {
		return rating;
	}

	public String getBalance() {
		return balance;
	}

	public String getReward() {
		return reward;
	}

	public String getTelephone_validate() {
		return telephone_validate;
	}

	public String getEmail_validate() {
		return email_validate;
	}

	public String getIdcard_validate() {
		return idcard_validate;
	}

	public String getSafequestion_validate() {
		return safequestion_validate;
	}

	public String getPaymentpwd_validate() {
		return paymentpwd_validate;
	}
}
