/*
 * Part of the course server stand-in: reads a multipart/form-data body into fields and files.
 */
package com.obdera.standin;

import java.io.ByteArrayOutputStream;
import java.util.Map;

class Multipart {

	static void read(byte[] body, String contentType, Map<String, String> fields,
			Map<String, byte[]> files) throws Exception {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) {
				boundary = part.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			int next = indexOf(body, delim, headerEnd);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, "UTF-8");
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			content.write(body, headerEnd + 4, next - 2 - (headerEnd + 4));
			String name = attr(headers, "name");
			String fileName = attr(headers, "filename");
			if (fileName != null) {
				files.put(name, content.toByteArray());
				fields.put(name + ".filename", fileName);
			} else if (name != null) {
				fields.put(name, new String(content.toByteArray(), "UTF-8"));
			}
			pos = next;
		}
	}

	/**
	 * Only quoted values are found here. multipart/form-data also allows an unquoted token, such
	 * as name=field, which gives null here.
	 */
	private static String attr(String headers, String name) {
		String key = " " + name + "=\"";
		int i = headers.indexOf(key);
		if (i < 0) {
			key = ";" + name + "=\"";
			i = headers.indexOf(key);
		}
		if (i < 0) {
			return null;
		}
		int end = headers.indexOf('"', i + key.length());
		return headers.substring(i + key.length(), end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
