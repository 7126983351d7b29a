/*
 * Decodes a picked content URI downsampled so that neither side exceeds MAX_SIDE, cuts rounded
 * corners into a bitmap, and wraps a bitmap as a drawable.
 */
package com.obdera.med.mobileClass.pad.faq.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Bitmap helpers of the ask screen: decode a picked image, round its corners, wrap it. */
public class BitmapUtils {

	private static final int MAX_SIDE = 1024;

	public static Bitmap decodeUri(ContentResolver resolver, Uri uri) throws FileNotFoundException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, bounds);
		// The bounds pass consumes the stream, so it is closed here and the URI is reopened for
		// the real decode.
		close(in);
		int sample = 1;
		while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
			// The sample doubles until both sides fit. Example: 3000x2000 needs 4 and decodes to
			// 750x500.
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		in = resolver.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		close(in);
		// An undecodable source is reported through the same checked exception as a missing one,
		// never as null.
		if (bitmap == null) {
			throw new FileNotFoundException("no image at " + uri);
		}
		return bitmap;
	}

	public static Bitmap roundCorner(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		// The rounded rectangle is painted opaque on a cleared canvas. SRC_IN then keeps the
		// bitmap's pixels only inside that shape, leaving the corners transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Drawable toDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	private static void close(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
