/*
 * Draws a comparison bar chart with a row of evenly spaced horizontal grid lines. Each BarItem is
 * drawn as a thick vertical line whose height is its value times the chart height, with its text
 * centered just above it. Exactly two bars get their own layout at 3/8 and 5/8 of the width; any
 * other count shares the width in equal slots. init seeds two zero-height bars and reads text size
 * and bar width from dimension resources. The setters only store values, which take effect on the
 * next onDraw.
 */
package com.obdera.med.mobileClass.pad.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obdera.med.mobileClass.pad.R;

/**
 * 柱状图，该列表图只适用于显示对比，柱状图只有高低之分，没有正负之分，不适合显示跨度极其大的数据，否则比较矮的一个柱会完全无法显示
 */
public class BarChart extends View {
	/**
	 * value is a fraction of the chart height: 1 reaches the top grid line and 0 gives a
	 * zero-length bar.
	 */
	public class BarItem {
		public float value;
		public int color;
		public String text;
		public BarItem(float value, int color, String text) {
			this.value = value;
			this.color = color;
			this.text = text;
		}
	}
	
	private float chartWidth;// 图表区域的宽度，比View宽度小2px
	private float chartHeight;
	private BarItem[] bars;
	private int lineCount = 4;
	private float lineWidth = 0.9f;
	private float barWidth = 30;// 每条柱子的默认宽度
	private int lineColor = Color.parseColor("#e6e6e6");
	private int textColor = Color.parseColor("#8b8b8b");// 柱子顶部文字默认颜色
	private float textSize = 15;// 柱子顶部文字默认的大小
	private Paint paint;

	public BarChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public BarChart(Context context) {
		super(context);
		this.context = context;
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Both sizes are recomputed from the view on every draw. This leaves a 1px margin on each
		// side, plus textSize at the top, so a full-height bar still has room for its label.
		chartWidth = getWidth() - 2;
		chartHeight = getHeight() - 2 - textSize;// 预留顶部文字的高度和1px的上下边距
		canvas.translate(1, 1 + textSize);

		paint.setColor(lineColor);
		paint.setStrokeWidth(lineWidth);

		// 画横线，lineCount条横线把高度均分成lineCount-1部分
		for (int i = 0; i <= lineCount - 1; i++)// 第一条线在底部，最后一条线在顶部
		{
			// Line i sits i/(lineCount-1) of the way up, so the first line is at the bottom and
			// the last at the top; e.g. lineCount 4 and chartHeight 300 give y = 300, 200, 100, 0.
			int currentHeight = (int) (chartHeight * (1f - (1f / (lineCount - 1)) * i));
			canvas.drawLine(0, currentHeight, chartWidth, currentHeight, paint);
		}

		if (this.isInEditMode()) { // 编辑模式下只画横线
			return;
		}

		// 画竖线
		if (bars.length != 2) {
			// Each bar gets a slot of chartWidth/n and is stroked at the slot's middle; e.g. width
			// 600 with 3 bars gives margin 200 and x = 100, 300, 500. Because the bar is a line,
			// barLeftX is its center, not its left edge.
			int margin = (int) (chartWidth / bars.length);// 每个柱子占的宽度
			int halfMargin = margin / 2;
			paint.setStrokeWidth(barWidth);
			for (int i = 0; i < bars.length; i++) {
				int barLeftX = margin * i + halfMargin;
				// A value of 0.25 with chartHeight 300 puts the top at y = 225.
				int barTopY = (int) ((1 - bars[i].value) * chartHeight);
				paint.setColor(bars[i].color);
				canvas.drawLine(barLeftX, chartHeight, barLeftX, barTopY, paint);
			}

			// 在每个柱子顶部画文字
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStrokeWidth(2);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			for (int i = 0; i < bars.length; i++) {
				int barTopY = (int) ((1 - bars[i].value) * chartHeight);
				// The text baseline sits 2px above the bar top, centered on the bar's x.
				canvas.drawText(bars[i].text, margin * i + halfMargin, barTopY - 2, paint);
			}
		} else {
			// 画只有两条线的柱状图
			float margin = chartWidth / 8f;// 分成8份
			// A width of 800 gives centers at 300 and 500, keeping two bars close to the middle
			// instead of at 1/4 and 3/4.
			float barLeftX1 = margin * 3;
			float barLeftX2 = margin * 5;
			paint.setStrokeWidth(barWidth);

			paint.setColor(bars[0].color);
			float barTopY1 = (1 - bars[0].value) * chartHeight;
			canvas.drawLine(barLeftX1, chartHeight, barLeftX1, barTopY1, paint);
			paint.setColor(bars[1].color);
			float barTopY2 = (1 - bars[1].value) * chartHeight;
			canvas.drawLine(barLeftX2, chartHeight, barLeftX2, barTopY2, paint);

			// 画只有两条线的柱状图时，只把文字画在柱子中线的正上方
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setStrokeWidth(2);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			canvas.drawText(bars[0].text, barLeftX1, barTopY1 - 2, paint);
			canvas.drawText(bars[1].text, barLeftX2, barTopY2 - 2, paint);
		}
	}

	/**
	 * 设置柱子顶部的text字体颜色
	 */
	public void setBarTextColor(String barTextColor) {
		textColor = Color.parseColor(barTextColor);
	}

	/**
	 * 设置柱子顶部的text字体的字号大小
	 */
	public void setBarTextSize(float barTextSize) {
		textSize = barTextSize;
	}

	/**
	 * 设置水平线的颜色
	 */
	public void setHLineColor(String hLineColor) {
		lineColor = Color.parseColor(hLineColor);
	}

	/**
	 * 设置柱子的宽
	 */
	public void setBarWidth(float width) {
		barWidth = width;
	}

	/**
	 * 设置水平线的宽度
	 */
	public void setHLineWidth(float width) {
		lineWidth = width;
	}

	/**
	 * 设置水平线的条数
	 */
	public void setHLineCount(int count) {
		lineCount = count;
	}

	private Context context;

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		bars = new BarItem[] {
				new BarItem(0f, Color.parseColor("#A2E280"), ""),
				new BarItem(0f, Color.parseColor("#F25258"), "") };
		// These resource values replace the field defaults of 15 and 30.
		textSize = context.getResources().getDimensionPixelSize(R.dimen.barchart_bar_text_size);
		barWidth = context.getResources().getDimensionPixelSize(R.dimen.barchart_bar_width);
	}

	/**
	 * 设置柱子
	 */
	public void setBar(BarItem[] items) {
		// A null array is ignored, and the previous bars are kept.
		if (items != null)
			bars = items;
	}

	/**
	 * 设置高
	 */
	public void setHeight(float height) {
		chartHeight = height - 2;
	}

	/**
	 * 设置宽度
	 */
	public void setWidth(float width) {
		chartWidth = width - 2;
	}
}
