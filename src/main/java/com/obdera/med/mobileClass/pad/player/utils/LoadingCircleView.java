/*
 * Draws a ring whose arc grows with a 0-100 progress, with a text centred inside. Each setter
 * stores its value and redraws.
 */
package com.obdera.med.mobileClass.pad.player.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Buffering indicator: a ring filled to the progress (0-100) with a text in the middle. */
public class LoadingCircleView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;
	private String text = "";

	public LoadingCircleView(Context context) {
		this(context, null);
	}

	public LoadingCircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6f);
		ringPaint.setColor(0xFF0E85C5);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24f);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped, so 150 draws a full ring and -5 an empty one.
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setTextSize(float size) {
		if (size > 0) {
			textPaint.setTextSize(size);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = ringPaint.getStrokeWidth();
		// The stroke is centred on the oval's edge, so taking its width off the smaller side keeps
		// the ring inside the view. Example: a 100x80 view gives a 74 px square at left 13, top 3.
		float size = Math.min(getWidth(), getHeight()) - stroke;
		if (size <= 0) {
			return;
		}
		float left = (getWidth() - size) / 2f;
		float top = (getHeight() - size) / 2f;
		oval.set(left, top, left + size, top + size);
		// The arc starts at the top and runs clockwise, so progress 25 sweeps 90 degrees.
		canvas.drawArc(oval, -90f, 360f * progress / 100f, false, ringPaint);
		// Ascent is negative and descent positive, so this shifts the baseline to centre the
		// glyphs vertically.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
