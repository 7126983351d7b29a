package com.obdera.lib.util;

/**
 * JavaScript's escape()/unescape() in Java: text handed to a page's script inside a quoted literal
 * is escaped here and unescaped by the page (and the other way round).
 */
public class EscapeUtil {

	private static final String SAFE = "@*_+-./";

	/** As JavaScript escape(): ASCII letters, digits and @*_+-./ stay, others become %XX or %uXXXX. */
	public static String escape(String src) {
		if (src == null) {
			return null;
		}
		// Room for %XX per character; the builder grows when %uXXXX needs more.
		StringBuilder out = new StringBuilder(src.length() * 3);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| SAFE.indexOf(c) >= 0) {
				out.append(c);
			} else if (c < 256) {
				out.append('%');
				// Pads to two digits: newline (10) gives %0A, not %A.
				if (c < 16) {
					out.append('0');
				}
				out.append(Integer.toHexString(c).toUpperCase());
			} else {
				out.append("%u");
				String hex = Integer.toHexString(c).toUpperCase();
				// Pads to four digits, e.g. U+0101 gives %u0101. A character outside the BMP comes
				// out as two surrogate %uXXXX, as in JavaScript.
				for (int k = hex.length(); k < 4; k++) {
					out.append('0');
				}
				out.append(hex);
			}
		}
		return out.toString();
	}

	/** As JavaScript unescape(): %XX and %uXXXX become their characters; anything else stays. */
	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			if (c == '%') {
				// %uXXXX is tried before %XX. A % without valid hex after it is copied as is, e.g.
				// "%zz" stays "%zz".
				if (i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
					out.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
					i += 6;
					continue;
				}
				if (isHex(src, i + 1, 2)) {
					out.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
					i += 3;
					continue;
				}
			}
			out.append(c);
			i++;
		}
		return out.toString();
	}

	private static boolean isHex(String s, int from, int count) {
		// A run past the end counts as not hex, so a trailing "%4" stays literal.
		if (from + count > s.length()) {
			return false;
		}
		for (int k = from; k < from + count; k++) {
			if (Character.digit(s.charAt(k), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
