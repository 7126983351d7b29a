/*
 * Computes static screen measurements from a Context's DisplayMetrics, normalised to portrait, for
 * other code to read. initMetrics must run before the fields are read, or they keep their zero and
 * false defaults.
 */
package com.obdera.med.mobileClass.pad.app.data;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

	public static float widthScale;
	public static float heightScale;
	public static float density;
	public static int densityDpi;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static boolean isLargeScreen = false;
	public static float scale;

	/**
	 * 初始化屏幕参数
	 * 
	 * @param context
	 */
	public static void initMetrics(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// Swaps the two values without a temporary so that width is the shorter side; for example,
		// 1280x800 becomes 800x1280.
		if (screenWidth > screenHeight) {
			screenWidth = screenWidth + screenHeight;
			screenHeight = screenWidth - screenHeight;
			screenWidth = screenWidth - screenHeight;
		}
		density = context.getResources().getDisplayMetrics().density;
		densityDpi = context.getResources().getDisplayMetrics().densityDpi;

		double width = screenWidth, height = screenHeight;
		// The pixel diagonal divided by 160 times density gives inches; for example, 800x1280 at
		// density 1 is about 9.4 inches, which counts as large.
		double displayInch = (Math.sqrt((width * width + height * height)))
				/ (160 * density);

		if (displayInch > 6) {
			isLargeScreen = true;
		} else {
			isLargeScreen = false;
		}

		// Large screens keep a scale of 1, while others scale to a 480-pixel-wide baseline;
		// widthScale and heightScale always use 480x800.
		if (isLargeScreen) {
			scale = 1f;
		} else {
			scale = screenWidth / 480f;
		}

		widthScale = screenWidth / 480f;
		heightScale = screenHeight / 800f;
	}

}
