/*
 * Wraps a nested Result holding a response code and message. result stays null when nothing filled
 * it, so callers check it before reading.
 */
package com.melvelix.customer.dto.user;

/**
 * 实名认证的返回结果
 */
public class RealNameOauthResult {
	private Result result;

	public Result getResult() {
		return result;
	}

	/**
	 * 认证结果
	 */
	public static class Result {
		/**
		 * This nested Result is separate from the pay package's Result and adds respMsg.
		 */
		private String respCode;
		private String respMsg;

		public String getRespCode() {
			return respCode;
		}

		public String getRespMsg() {
			return respMsg;
		}
	}
}
