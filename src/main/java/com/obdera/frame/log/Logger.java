/*
 * Forwards each call to the android.util.Log method of the matching level; log writes at verbose
 * level.
 */
package com.obdera.frame.log;

import android.util.Log;

/** android.util.Log with the framework's names; d = debug, i = info. */
public class Logger {

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null msg into the text "null" before it reaches Log.
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void log(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
