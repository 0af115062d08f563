// Stand-in for the WeChat SDK's API object (com.tencent.mm.sdk.openapi): registers the app id and sends a
// pay request; there is no WeChat client here, so it takes no money and answers the request's errCode
// at once: -2 (cancelled, unpaid) unless a test called IWXAPI.answerNextPaid(), then 0 (paid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class IWXAPI {

	public static final int ERR_OK = 0;
	public static final int ERR_USER_CANCEL = -2;

	private static boolean answerPaid;
	private String appId;

	/** Test hook: the next payment is answered as paid (once). */
	public static void answerNextPaid() {
		answerPaid = true;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		IWXAPI api = new IWXAPI();
		api.appId = appId;
		return api;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return appId != null;
	}

	/** The errCode WeChat reports back for this request (ERR_OK when paid). */
	public synchronized int sendReq(PayReq req) {
		if (appId == null || req == null || req.prepayId == null) {
			return -1;
		}
		boolean paid = answerPaid;
		answerPaid = false;
		return paid ? ERR_OK : ERR_USER_CANCEL;
	}
}
