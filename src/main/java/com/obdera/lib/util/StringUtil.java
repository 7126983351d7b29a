package com.obdera.lib.util;

import java.util.Map;
import java.util.regex.Pattern;

/** String checks and splitting. */
public class StringUtil {

	private static final Pattern CODE = Pattern.compile("^[A-Za-z0-9_]{2,20}$");

	public static boolean isEmpty(String s) {
		// Whitespace-only text and the exact text "null" count as empty. " null " does not, since
		// it is compared untrimmed.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static boolean isNotNull(String s) {
		return isNotEmpty(s);
	}

	/** A user code: 2-20 letters, digits or underscores. */
	public static boolean isValidCode(String s) {
		// The whole string must match, with no trimming.
		return s != null && CODE.matcher(s).matches();
	}

	public static String[] split(String s, String separator) {
		if (s == null) {
			return new String[0];
		}
		// The separator is quoted, so "." or "|" split literally. Trailing empty pieces are
		// dropped: "a,b,," gives [a, b].
		return s.split(Pattern.quote(separator));
	}

	public static String buildUrl(String base, Map<String, String> params) {
		return RequestHelper.buildUrl(base, params);
	}

	/** The text for display or signing: "" for null or "null", otherwise trimmed. */
	public static String convert(String s) {
		return isEmpty(s) ? "" : s.trim();
	}
}
