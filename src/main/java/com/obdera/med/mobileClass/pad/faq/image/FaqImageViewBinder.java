/*
 * Turns touches on an ImageView into a picture matrix built from two parts: baseMatrix fits and
 * centres the drawable, suppMatrix holds the user's zoom and pan, and apply() joins them for the
 * view. The gesture detector drives onMove, onScale and onFling, and a fling runs as a runnable
 * reposted each frame until the scroller ends or a touch cancels it. After release() the view is
 * null, so late callbacks leave it unchanged.
 */
package com.obdera.med.mobileClass.pad.faq.image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch scales (1x to 4x around the fingers), a drag moves the
 * picture, a fling keeps it moving. The picture starts fitted in the view. release() detaches.
 */
public class FaqImageViewBinder implements View.OnTouchListener, View.OnLayoutChangeListener,
		MoveGestureDetector.MoveListener {

	private static final float MIN_SCALE = 1.0f;

	private static final float MAX_SCALE = 4.0f;

	private ImageView imageView;

	private final MoveGestureDetector detector;

	private final ScrollerCompat scroller;

	private final Matrix baseMatrix = new Matrix();

	private final Matrix suppMatrix = new Matrix();

	private final Matrix drawMatrix = new Matrix();

	private FlingRunnable flingRunnable;

	public FaqImageViewBinder(ImageView imageView) {
		this.imageView = imageView;
		detector = MoveGestureDetector.create(imageView.getContext(), this);
		scroller = ScrollerCompat.create(imageView.getContext());
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		fitBase();
		apply();
	}

	public void release() {
		if (imageView != null) {
			cancelFling();
			imageView.setOnTouchListener(null);
			imageView.removeOnLayoutChangeListener(this);
			imageView = null;
		}
	}

	private void fitBase() {
		baseMatrix.reset();
		Drawable d = imageView.getDrawable();
		int vw = imageView.getWidth(), vh = imageView.getHeight();
		// Without a drawable or a measured size the base stays identity. Example: a 2000x1000
		// drawable in a 500x500 view scales by 0.25 to 500x250 and sits 125 px down.
		if (d == null || vw <= 0 || vh <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		RectF dst = new RectF(0, 0, vw, vh);
		baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
	}

	private void apply() {
		if (imageView == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		// Post-concatenating puts the user's matrix after the fit, so drag and pinch values act in
		// view pixels.
		drawMatrix.postConcat(suppMatrix);
		imageView.setImageMatrix(drawMatrix);
	}

	private float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Zoom is uniform, so the X scale of the user's matrix stands for the zoom, and 1 means
		// unzoomed.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			cancelFling();
			// At zoom 1 the fit is recomputed, which picks up a drawable set since the last
			// layout.
			if (getScale() == 1.0f) {
				fitBase();
			}
		}
		detector.onTouchEvent(event);
		return true;
	}

	/** Fits the picture once the view has its size (it has none yet in onCreate) and on a new size. */
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			fitBase();
			apply();
		}
	}

	@Override
	public void onMove(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
		apply();
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// At the 4x cap only zooming out passes, and at 1x only zooming in. Example: zoom 3.5 with
		// factor 1.5 clamps to 4, so the applied factor is 4/3.5, about 1.14.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
			float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
			float factor = target / scale;
			suppMatrix.postScale(factor, factor, focusX, focusY);
			if (target == MIN_SCALE) {
				// Back at 1x any leftover pan is dropped, so the picture returns to its fitted
				// place.
				suppMatrix.reset();
			}
			apply();
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		if (imageView == null) {
			return;
		}
		cancelFling();
		flingRunnable = new FlingRunnable();
		// The scroller runs from 0,0 with the velocity negated, and the runnable moves the picture
		// by the opposite of each step, so the picture travels the way the finger flung. The wide
		// bounds leave the scroll unclamped.
		scroller.fling(0, 0, (int) -velocityX, (int) -velocityY, Integer.MIN_VALUE / 2,
				Integer.MAX_VALUE / 2, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
		imageView.post(flingRunnable);
	}

	private void cancelFling() {
		if (flingRunnable != null) {
			flingRunnable.cancelled = true;
			scroller.forceFinished(true);
			flingRunnable = null;
		}
	}

	private class FlingRunnable implements Runnable {
		boolean cancelled;

		private int lastX, lastY;

		@Override
		public void run() {
			if (cancelled || imageView == null || !scroller.computeScrollOffset()) {
				return;
			}
			int x = scroller.getCurrX(), y = scroller.getCurrY();
			suppMatrix.postTranslate(lastX - x, lastY - y);
			lastX = x;
			lastY = y;
			apply();
			imageView.postOnAnimation(this);
		}
	}
}
