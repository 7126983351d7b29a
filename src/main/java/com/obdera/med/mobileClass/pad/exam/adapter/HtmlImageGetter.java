package com.obdera.med.mobileClass.pad.exam.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {
	final OptionAdapter adapter;

	public HtmlImageGetter() {
		this(null);
	}

	HtmlImageGetter(OptionAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// Any source containing "http" is fetched as a URL on the calling thread; anything else is
		// read as a file path.
		if (source.contains("http")) {
			URL url;
			try {
				url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");  
			} catch (Exception e) {
				e.printStackTrace();
				// A failed fetch returns null, leaving the image out of the text.
				return null;
			} 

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
