package com.obdera.lib.crypto;

import java.security.MessageDigest;

/** Request keys and signatures: the lower-case hex MD5 of the text. */
public class HashUtil {

	public static String hash(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null text hashes as the string "null".
			byte[] bytes = md.digest(String.valueOf(text).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : bytes) {
				// Two hex digits per byte, so the result is always 32 lower-case characters.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Wrapped so that callers need not handle a checked exception.
			throw new IllegalStateException(e);
		}
	}

	public static String digest(String text) {
		return hash(text);
	}

	public static String sign(String text) {
		return hash(text);
	}

	public static String hashKey(String text) {
		return hash(text);
	}

	public static String getHash(String text) {
		return hash(text);
	}

	public static String md5(String text) {
		return hash(text);
	}

	/** The upper-case hex MD5, the form the courseware server (cwareapi, shop) checks. */
	public static String altHash(String text) {
		return hash(text).toUpperCase();
	}

	/**
	 * The MD5 shortened to length characters, taken from the middle of the 32 hex digits (the
	 * usual "16-character MD5" for length 16).
	 */
	public static String hashToLength(String text, int length) {
		String full = hash(text);
		// A length of 0 or less, or 32 or more, gives the full hash.
		if (length >= full.length() || length <= 0) {
			return full;
		}
		// Example: length 16 gives start (32-16)/2 = 8, which is digits 8 to 23. Length 15 also
		// starts at 8.
		int start = (full.length() - length) / 2;
		return full.substring(start, start + length);
	}
}
