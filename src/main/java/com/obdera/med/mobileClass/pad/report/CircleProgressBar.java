/*
 * Draws a ring progress indicator in three layers. A full background disc comes first, then a
 * wedge swept clockwise from 12 o'clock by progress degrees, then a white disc inset by
 * strokeWidth that leaves only a ring, with text centered inside. setProgress stores the value and
 * posts message 0 to a Handler on the constructing thread's looper, or on the main looper. That
 * Handler invalidates the view, so the redraw runs on that looper's thread. Text sizes scale with
 * view width against a 200px baseline.
 */
package com.obdera.med.mobileClass.pad.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;

public class CircleProgressBar extends View {
	private Paint paint;
	private RectF rect;
	private int width, height, progress;
	/**
	 * 画笔的宽度
	 */
	private float strokeWidth = 12;

	/** 上方文字的大小 */
	private float upTextSizeUnit = width * 50 / 200;
	/** 最后一个字符的字体大小 */
	private float fenTextSizeUnit = width * 20 / 200;
	/** 下方文字的颜色 */
	private int downTextColor = Color.rgb(139, 139, 139);
	private int upTextColor = Color.rgb(47, 159, 216);
	private int progressColor = Color.rgb(47, 159, 216);
	private CharSequence upText = "";// 圆中间显示的文字

	/** 进度的背景颜色，外圈 */
	private int progressBgColor = Color.rgb(244, 244, 244);
	/** 外圈和中线间的线的颜色 */
	private int middleLineColor = Color.BLACK;
	/** 外圈和中线间的线的宽度 */
	private float middleLineWidth = 0.8f;

	public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CircleProgressBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		width = getWidth();
		height = getHeight();
		rect.set(0, 0, width, height);

		// 画直径为view宽度的圆,作为外环
		paint.setColor(progressBgColor);
		// A start angle of -90 is 12 o'clock, and useCenter true draws filled wedges; the white
		// disc later covers their centers.
		canvas.drawArc(rect, -90, 360, true, paint);

		// 画直径为view宽度的圆,作为进度环
		paint.setColor(progressColor);
		// progress is the sweep in degrees, so 90 fills a quarter and 360 the whole ring.
		canvas.drawArc(rect, -90, progress, true, paint);

		// 画直径为外环width-2*strokeWidth的圆,作为中间白圈
		canvas.save();
		canvas.translate(strokeWidth, strokeWidth);
		// For width 200 and strokeWidth 12, the disc is 176 across and offset by 12, leaving a
		// 12px ring.
		rect.set(0, 0, width - 2 * strokeWidth, height - 2 * strokeWidth);
		paint.setColor(Color.WHITE);
		canvas.drawArc(rect, -90, 360, true, paint);
		canvas.restore();// 将图层变换恢复，坐标原点回到左上角

		// 绘制新的文字
		canvas.save();
		// 将坐标原点平移至view中心
		canvas.translate(width / 2, height / 2);
		paint.setColor(upTextColor);
		// Width 200 gives 50px and width 400 gives 100px.
		paint.setTextSize(getUpTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float fontDownExtra = fontMetrics.bottom;
		CharSequence text = getUpText();
		// With the baseline at -bottom, the lowest extent of the glyphs rests on the center line,
		// so the text sits in the upper half.
		canvas.drawText(text, 0, text.length(), 0, -fontDownExtra, paint);
		
	}

	/** 设置两圆弧中线的宽度 */
	public void setMiddleLineWidth(float width) {
		middleLineWidth = width;
	}

	/** 设置两圆弧中线的颜色 */
	public void setMiddleLineColor(String color) {
		middleLineColor = Color.parseColor(color);
	}

	/** 设置圆环背景的颜色 */
	public void setProgressBgColor(String color) {
		progressBgColor = Color.parseColor(color);
	}

	/** 设置圆环进度的颜色 */
	public void setProgressColor(String color) {
		progressColor = Color.parseColor(color);
	}

	/** 设置下方文本的显示颜色 */
	public void setDownTextColor(String color) {
		downTextColor = Color.parseColor(color);
	}

	/** 获取中间文本 */
	public CharSequence getUpText() {
		return upText;
	}

	/**
	 * 设置中间文本
	 * */
	public void setUpText(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(getFenTextSize(), true);
		// The smaller size is applied only to the last character, when there is one.
		if (text.length() > 0) {
			// The span covers only the index range [length-1, length). Its size is in dip because
			// of the true flag.
			builder.setSpan(span, text.length() - 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		this.upText = builder;
	}

	private Context context;

	private void init() {

		Looper looper;
		// The looper of the constructing thread is preferred, and the main looper is the fallback.
		if ((looper = Looper.myLooper()) != null) {
			handler = new ProgressHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			handler = new ProgressHandler(this, looper);
		} else {
			handler = null;
		}

		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		rect = new RectF(0, 0, 0, 0);// 参数是左，上，右，下
		strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.circleprogressbar_stroke_width);
	}

	private class ProgressHandler extends Handler {
		private CircleProgressBar progressBar;

		public ProgressHandler(CircleProgressBar progressBar, Looper looper) {
			super(looper);
			this.progressBar = progressBar;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 triggers a redraw; other codes are ignored.
			switch (msg.what) {
			case 0:
				progressBar.invalidate();
				break;
			default:
				break;
			}
		};
	}

	/** 动态设置的字体大小不固定，随width变化而变化 */
	private float getDownTextSize() {
		return 18f * width / 200f;
	}

	/** 动态设置的字体大小不固定，随width变化而变化 */
	private float getUpTextSize() {
		return 50f * width / 200f;
	}

	/**
	 * 最后一个字符的字体大小，随width变化而变化
	 */
	private int getFenTextSize() {
		// Width 200 gives 40; the result is truncated to int for AbsoluteSizeSpan.
		return (int) (40f * width / 200f);
	}

	private ProgressHandler handler;

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// The redraw goes through the handler rather than a direct invalidate. This lets callers
		// on other threads update progress while drawing stays on the handler's looper.
		handler.sendEmptyMessage(0);
	}
}
