package com.melvelix.customer.dto.user;

/**
 * 实名认证的证件
 */
public class IdCard {
}
