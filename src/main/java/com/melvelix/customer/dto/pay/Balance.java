/*
 * Holds an account balance and a password-setting flag, both as strings, stored and returned
 * unchanged with no checks or conversion.
 */
package com.melvelix.customer.dto.pay;

public class Balance {
	
	String balance;
	String paymentpwd_validate;  //是否设置密码
	
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getPaymentpwd_validate() {
		return paymentpwd_validate;
	}
	public void setPaymentpwd_validate(String paymentpwd_validate) {
		this.paymentpwd_validate = paymentpwd_validate;
	}

}
