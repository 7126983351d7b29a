package com.obdera.lib.util;

/** Parsing of formatted values sent by the course server. */
public class FormatUtil {

	/**
	 * A lesson length in seconds from "hh:mm:ss", "mm:ss" or plain seconds; 0 when the text is
	 * empty or not a length.
	 */
	public static int parseLength(String text) {
		if (text == null || text.trim().length() == 0) {
			return 0;
		}
		try {
			int seconds = 0;
			for (String part : text.trim().split(":")) {
				// Each part shifts the earlier ones by 60: "1:02:03" gives (1*60+2)*60+3 = 3723.
				// An empty part such as "1::2" gives 0.
				seconds = seconds * 60 + Integer.parseInt(part.trim());
			}
			return seconds;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
