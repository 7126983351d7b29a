// Stand-in for AChartEngine's XYSeries, which is not served:
// a titled list of (x, y) points, with only the members the tree calls.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final String title;
	private final int scale;
	private final List<double[]> points = new ArrayList<double[]>();

	/** XYSeries(title, scaleNumber). */
	public XYSeries(String title, int scale) {
		this.title = title;
		this.scale = scale;
	}

	public synchronized void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public String getTitle() {
		return title;
	}

	public int getScaleNumber() {
		return scale;
	}

	public synchronized int getItemCount() {
		return points.size();
	}

	public synchronized double getX(int index) {
		return points.get(index)[0];
	}

	public synchronized double getY(int index) {
		return points.get(index)[1];
	}
}
