// Stand-in for iFlytek MSC error codes (com.iflytek.cloud).
package com.iflytek.cloud;

public class ErrorCode {

	public static final int SUCCESS = 0;
	/** 没有检测到语音 */
	public static final int MSP_ERROR_NO_DATA = 10118;
}
