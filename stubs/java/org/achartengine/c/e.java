// Stand-in for AChartEngine's XYSeriesRenderer (obfuscated org.achartengine.c.e), which is not
// served: colour, line width, point style and point filling of one series.
package org.achartengine.c;

import android.graphics.Color;

public class e {
	private int color = Color.BLUE;
	private float lineWidth = 1f;
	private org.achartengine.a.e pointStyle = org.achartengine.a.e.POINT;
	private boolean fillPoints = false;

	public e() {
	}

	/** setLineWidth(width). */
	public void a(float width) {
		this.lineWidth = width;
	}

	/** setColor(color). */
	public void a(int color) {
		this.color = color;
	}

	/** setPointStyle(style). */
	public void a(org.achartengine.a.e style) {
		this.pointStyle = style;
	}

	/** setFillPoints(fill). */
	public void a(boolean fill) {
		this.fillPoints = fill;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public org.achartengine.a.e getPointStyle() {
		return pointStyle;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}
}
