// Stand-in for AChartEngine's XYMultipleSeriesDataset (obfuscated org.achartengine.b.c), which is
// not served: an ordered list of XY series, with only the members the tree calls.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class c {
	private final List<d> series = new ArrayList<d>();

	public c() {
	}

	/** addSeries(series). */
	public synchronized void a(d s) {
		series.add(s);
	}

	/** getSeriesAt(index). */
	public synchronized d a(int index) {
		return series.get(index);
	}

	public synchronized int getSeriesCount() {
		return series.size();
	}
}
