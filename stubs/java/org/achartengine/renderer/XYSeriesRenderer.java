// Stand-in for AChartEngine's XYSeriesRenderer, which is not served: colour, line width, point style
// and point filling of one series.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private float lineWidth = 1f;
	private PointStyle pointStyle = PointStyle.POINT;
	private boolean fillPoints = false;

	public XYSeriesRenderer() {
	}

	public void setLineWidth(float width) {
		this.lineWidth = width;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public void setFillPoints(boolean fill) {
		this.fillPoints = fill;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public PointStyle getPointStyle() {
		return pointStyle;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
