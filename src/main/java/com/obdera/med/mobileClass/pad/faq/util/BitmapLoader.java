package com.obdera.med.mobileClass.pad.faq.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes local image files scaled down to at most about MAX_SIDE pixels on the long side. */
public class BitmapLoader {

	private static final int MAX_SIDE = 1024;

	public static Bitmap loadBitmap(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Bounds pass: reads the size without decoding pixels.
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		// Power-of-two sample until both sides fit: 3000x2000 gives 4 and decodes to about
		// 750x500.
		while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** True for a non-empty http(s) address. */
	public static boolean canLoad(String url) {
		return url != null && url.trim().length() > 0 && url.trim().toLowerCase().startsWith("http");
	}
}
