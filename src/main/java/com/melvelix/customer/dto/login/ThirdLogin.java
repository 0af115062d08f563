/*
 * Read-only result holding a token and telephone_validate, both Strings that may be null.
 */
package com.melvelix.customer.dto.login;

/**
 * 第三方登录的返回结果
 */
public class ThirdLogin {
	private String token;
	private String telephone_validate;

	public String getToken() {
		return token;
	}

	public String getTelephone_validate() {
		return telephone_validate;
	}
}
