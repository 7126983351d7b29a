/*
 * setMainProgress clamps the value and invalidates the view. onDraw then turns the value into a
 * stroked arc sized from the view's current bounds.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形下载进度：在背景图上画一圈进度弧（mainProgress / maxProgress）。
 */
public class CircleProgress extends View {

	int maxProgress = 100;
	private int mainProgress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CircleProgress(Context context) {
		this(context, null);
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x2a, 0x9b, 0xe8));
	}

	public void setMainProgress(int progress) {
		// Clamped to the range 0..maxProgress; with the default max of 100, 150 becomes 100 and -5
		// becomes 0.
		mainProgress = Math.max(0, Math.min(progress, maxProgress));
		invalidate();
	}

	public int getMainProgress() {
		return mainProgress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mainProgress <= 0) {
			return;
		}
		// The stroke is one twelfth of the shorter side, at least 2 px; a 96×120 view gets an 8 px
		// stroke. The oval is inset by half the stroke so the line stays inside the bounds.
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
		paint.setStrokeWidth(stroke);
		oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
		// The arc starts at -90° (twelve o'clock) and sweeps clockwise; progress 25 of 100 draws
		// 90°.
		canvas.drawArc(oval, -90, 360f * mainProgress / maxProgress, false, paint);
	}

	/** 进度动画状态：CircleProgressHandler 每收到消息 16 前进 1，到最大值时结束。 */
	class CircleProgressAnimator {
		boolean running;
		float progress;
		final CircleProgress progressView = CircleProgress.this;
		long lastUpdateTime;
		void finish() {
			running = false;
		}
	}
}
