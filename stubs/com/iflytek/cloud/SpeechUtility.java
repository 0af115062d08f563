// Stand-in for iFlytek MSC set-up (com.iflytek.cloud): no speech service to connect to.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

	private static SpeechUtility utility;

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		if (utility == null) {
			utility = new SpeechUtility();
		}
		return utility;
	}

	public static SpeechUtility getUtility() {
		return utility;
	}

	/** 听写在本进程内完成，无需单独的语音服务 */
	public boolean checkServiceInstalled() {
		return true;
	}
}
