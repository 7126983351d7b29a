package com.obdera.lib.util;

import java.net.URLEncoder;
import java.util.Map;

/** URL building and encoding for requests. */
public class RequestHelper {

	/** base?k1=v1&k2=v2, values URL-encoded; base may already hold a query. */
	public static String buildUrl(String base, Map<String, String> params) {
		StringBuilder url = new StringBuilder(base == null ? "" : base);
		if (params != null && !params.isEmpty()) {
			// '&' when base already has a query: "a?x=1" with {y=2} gives "a?x=1&y=2".
			char sep = url.indexOf("?") >= 0 ? '&' : '?';
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Only values are encoded, and keys go in as given. Order follows the map's
				// iteration, and a null value gives "k=".
				url.append(sep).append(e.getKey()).append('=').append(encode(e.getValue()));
				sep = '&';
			}
		}
		return url.toString();
	}

	public static String buildGetUrl(String base, Map<String, String> params) {
		return buildUrl(base, params);
	}

	public static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			// Form encoding: a space becomes '+', not %20.
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			// On failure the raw value is used unencoded.
			return value;
		}
	}

	public static String encodeParam(String value) {
		return encode(value);
	}

	/** A name safe as a file/folder name: characters other than letters, digits, '.', '_', '-' become '_'. */
	public static String formatFileName(String name) {
		// Example: "a b/c.txt" gives "a_b_c.txt". Different names can map to the same result.
		return name == null ? "" : name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static boolean isEmpty(String s) {
		return StringUtil.isEmpty(s);
	}

	public static boolean isNotEmpty(String s) {
		return StringUtil.isNotEmpty(s);
	}

	public static boolean isValid(String s) {
		return StringUtil.isNotEmpty(s);
	}
}
