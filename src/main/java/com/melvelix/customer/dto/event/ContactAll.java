package com.melvelix.customer.dto.event;

/**
 * 联系人列表
 */
public class ContactAll {
}
