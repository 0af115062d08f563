/*
 * Shipping address made of contact and region fields. Every field except postcode and
 * default_address has a setter, so a form can edit the rest in place. It is Serializable with a
 * fixed id.
 */
package com.melvelix.customer.dto.user;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address_id;
	private String username;
	private String telephone;
	private String zone;
	private String city;
	private String district;
	private String address;
	private String postcode;
	/**
	 * A string flag with no setter, so this object cannot be used to change which address is the
	 * default.
	 */
	private String default_address;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public String getDefault_address() {
		return default_address;
	}
}
