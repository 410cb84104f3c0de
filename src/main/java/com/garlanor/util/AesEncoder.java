/*
 * Encrypts one string per call. The key is derived anew each time, the value is encrypted as
 * UTF-8, and the ciphertext is returned as a single unwrapped Base64 line.
 */
package com.garlanor.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of a parameter value (ParamList.addEncoded), keyed by the MD5 of the sign key and
 * given as Base64.
 */
public final class AesEncoder {
	private static final String KEY = "YOUR_SIGN_KEY";

	public static String encrypt(String value) throws Exception {
		// MD5 always yields 16 bytes, so the cipher runs as AES-128 whatever the length of KEY.
		byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		// PKCS5 padding rounds up to whole 16-byte blocks, so a 5-byte value gives 16 bytes and a
		// 16-byte value gives 32.
		byte[] out = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}
}
