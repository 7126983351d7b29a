package com.obdera.lib.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stream reading. */
public class StreamUtil {

	/** Reads the whole stream as UTF-8 text; the caller closes the stream. */
	public static String readString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoded once at the end, so UTF-8 characters split across 4096-byte reads stay whole.
		return new String(out.toByteArray(), "UTF-8");
	}
}
