// Stand-in for the China UMS pay plug-in's result holder (com.hxcr.umspay.util): keeps the last
// payment result as the plug-in's XML reply (<upomp><respCode>..</respCode><respDesc>..</respDesc></upomp>).
package com.hxcr.umspay.util;

public class Utils {

	private static String payResult;
	private static boolean answerPaid;

	/** Test hook: the next payment the plug-in takes is answered as paid (once). */
	public static void answerNextPaid() {
		answerPaid = true;
	}

	/** Records the outcome of one payment: paid only when a test asked for it, else cancelled. */
	public static void finishPayment() {
		boolean paid = answerPaid;
		answerPaid = false;
		payResult = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\">"
				+ "<respCode>" + (paid ? "0000" : "9999") + "</respCode>"
				+ "<respDesc>" + (paid ? "支付成功" : "用户取消支付") + "</respDesc></upomp>";
	}

	/** null when there is no result */
	public static String getPayResult() {
		return payResult;
	}

	public static void initPayResult() {
		payResult = null;
	}
}
