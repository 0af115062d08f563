/*
 * Version code and name of an update, both strings, so numeric comparison needs parsing first.
 */
package com.melvelix.customer.dto.update;

/**
 * 版本更新信息
 */
public class Update {
	private String version_code;
	private String version_name;

	public String getVersion_code() {
		return version_code;
	}

	public String getVersion_name() {
		return version_name;
	}
}
