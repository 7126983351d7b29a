/*
 * Shows a toast through Toast.makeText and returns nothing. All methods but showLong use the short
 * duration, and showToast, showMessage, showText and showTip only pass their argument on to show.
 */
package com.obdera.lib.widget;

import android.content.Context;
import android.widget.Toast;

/** Short and long toasts, from a text or a string resource. */
public class ToastUtil {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast.makeText looks the id up as a string resource.
	 */
	public static void show(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}

	public static void showToast(Context context, int resId) {
		show(context, resId);
	}

	public static void showMessage(Context context, String text) {
		show(context, text);
	}

	public static void showMessage(Context context, int resId) {
		show(context, resId);
	}

	public static void showText(Context context, String text) {
		show(context, text);
	}

	public static void showTip(Context context, String text) {
		show(context, text);
	}

	/**
	 * The only method here that uses the long duration.
	 */
	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
