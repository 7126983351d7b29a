package com.obdera.med.mobileClass.pad.faq.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import com.obdera.med.mobileClass.pad.faq.util.BitmapLoader;

/**
 * The ask screen's picture button: shows the attached picture, and on a tap asks for a picture
 * while none is attached, or offers the picture's actions once one is.
 */
public class AttachImageHelper implements View.OnClickListener {

	public interface AskActionCallback {
		void onPickImage();

		void onImageOptions();
	}

	private final ImageButton button;

	private AskActionCallback callback;

	private boolean hasImage;

	public AttachImageHelper(ImageButton button) {
		this.button = button;
		// This takes the button's click listener; another setOnClickListener on it would replace
		// this helper.
		button.setOnClickListener(this);
	}

	public void setOnImageListener(AskActionCallback callback) {
		this.callback = callback;
	}

	public void setHasImage(boolean hasImage) {
		// The caller keeps hasImage in step; showImage and the set* methods do not change it.
		this.hasImage = hasImage;
	}

	public boolean hasImage() {
		return hasImage;
	}

	/** Shows a local picture file; throws when the file cannot be decoded. */
	public void showImage(String path) {
		Bitmap bitmap = BitmapLoader.loadBitmap(path);
		if (bitmap == null) {
			// A null path or undecodable file throws, and the button keeps its current image.
			throw new IllegalArgumentException("cannot decode " + path);
		}
		button.setImageBitmap(bitmap);
	}

	public void setImageResource(int resId) {
		button.setImageResource(resId);
	}

	public void setImageDrawable(Drawable drawable) {
		button.setImageDrawable(drawable);
	}

	@Override
	public void onClick(View v) {
		// Taps before setOnImageListener do nothing.
		if (callback == null) {
			return;
		}
		if (hasImage) {
			callback.onImageOptions();
		} else {
			callback.onPickImage();
		}
	}
}
