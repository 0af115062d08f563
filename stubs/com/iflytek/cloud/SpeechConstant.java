// Stand-in for iFlytek MSC parameter keys (com.iflytek.cloud).
package com.iflytek.cloud;

public class SpeechConstant {

	public static final String ACCENT = "accent";
	public static final String VAD_BOS = "vad_bos";
	public static final String VAD_EOS = "vad_eos";
	public static final String ASR_PTT = "asr_ptt";
}
