package com.obdera.med.mobileClass.pad.exam.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;

import java.net.URL;
import java.util.HashMap;

public class HtmlImageGetter implements Html.ImageGetter {
	final OptionAdapter adapter;
	// http images by source; null while one is on its way or when it could not be had
	final HashMap<String, Drawable> fetched = new HashMap<String, Drawable>();

	public HtmlImageGetter() {
		this(null);
	}

	HtmlImageGetter(OptionAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public Drawable getDrawable(final String source) {
		Drawable drawable = null;
		// Any source containing "http" is fetched as a URL once, on a background thread; null is
		// returned until it has arrived, then the adapter (if any) binds its rows again and they get
		// the kept image. Anything else is read as a file path.
		if (source.contains("http")) {
			if (!fetched.containsKey(source)) {
				fetched.put(source, null);
				new Thread() {
					public void run() {
						try {
							final Drawable image = Drawable.createFromStream(new URL(source).openStream(), "");
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								public void run() {
									fetched.put(source, image);
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
								}
							});
						} catch (Exception e) {
							// A failed fetch leaves the image out of the text.
							e.printStackTrace();
						}
					}
				}.start();
			}
			drawable = fetched.get(source);
		} else {
			drawable = Drawable.createFromPath(source);
		}

		if (drawable != null) {
			// Images are drawn at 1.5 times their intrinsic size, e.g. 40x20 becomes 60x30.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}
}
