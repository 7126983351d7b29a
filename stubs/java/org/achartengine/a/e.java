// Stand-in for AChartEngine's PointStyle (obfuscated org.achartengine.a.e), which is not served:
// only the point shapes the tree uses.
package org.achartengine.a;

/** Shape drawn at each data point of a line series. */
public enum e {
	CIRCLE, SQUARE, POINT
}
