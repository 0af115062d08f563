// Stand-in for the Alipay client SDK's pay call (com.alipay.sdk.app.PayTask): takes the signed order
// info, takes no money and answers in Alipay's result form "resultStatus={..};memo={..};result={..}".
// The answer is 6001 (cancelled, unpaid) unless a test called PayTask.answerNextPaid(), then 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean answerPaid;

	/** Test hook: the next payment is answered as paid (once). */
	public static void answerNextPaid() {
		answerPaid = true;
	}

	public PayTask(Activity activity) {
	}

	/** Blocks like the SDK does, so callers run it off the main thread. */
	public synchronized String pay(String orderInfo) {
		boolean paid = answerPaid;
		answerPaid = false;
		return "resultStatus={" + (paid ? "9000" : "6001") + "};memo={" + (paid ? "" : "用户中途取消")
				+ "};result={" + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
	}
}
