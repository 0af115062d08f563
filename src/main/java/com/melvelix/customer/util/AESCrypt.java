/*
 * One static call encrypts text and returns it as a single Base64 line.
 */
package com.melvelix.customer.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，密钥为 UTF-8 字节，长度 16/24/32），结果为 Base64 字符串（不换行）。
 * 实名认证时身份证号与银行卡号用它加密后再发送。
 */
public abstract class AESCrypt {

	public static String encode(String key, String text) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			// SecretKeySpec accepts any byte count, but init rejects a key whose UTF-8 length is
			// not a valid AES size with InvalidKeyException, which is rethrown below as
			// IllegalStateException.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
