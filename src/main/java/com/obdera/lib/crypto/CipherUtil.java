package com.obdera.lib.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keyed cipher for values the app stores (passwords, lesson URLs): AES with the MD5 of the key,
 * Base64 text. decrypt(key, encrypt(key, s)) == s.
 */
public class CipherUtil {

	private static SecretKeySpec keyOf(String key) throws Exception {
		// MD5 always yields 16 bytes, so the key is AES-128 whatever the key string's length. A
		// null key hashes the text "null".
		byte[] raw = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
		return new SecretKeySpec(raw, "AES");
	}

	public static String encrypt(String key, String text) throws Exception {
		// No IV is used, so the same key and text always give the same output.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
		// NO_WRAP keeps the result on one line, and decrypt must decode with the same flag.
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String key, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
		// A wrong key or altered text normally throws here on the padding check.
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}

	/** Stores a value: the same as encrypt. */
	public static String convert(String key, String text) throws Exception {
		return encrypt(key, text);
	}
}
