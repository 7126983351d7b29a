// Stand-in for AChartEngine's PointStyle, which is not served:
// only the point shapes the tree uses.
package org.achartengine.chart;

/** Shape drawn at each data point of a line series. */
public enum PointStyle {
	CIRCLE, SQUARE, POINT
}
