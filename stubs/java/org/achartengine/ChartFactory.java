// Stand-in for AChartEngine's ChartFactory, which is not served: only the line-chart factory the
// tree calls.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	/**
	 * getCubeLineChartView(context, dataset, renderer, smoothness). The stand-in draws straight
	 * segments between the points; smoothness is accepted and ignored.
	 */
	public static GraphicalView getCubeLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			float smoothness) {
		// Only null is checked here; AChartEngine also throws when the series and renderer counts
		// differ.
		if (dataset == null || renderer == null) {
			throw new IllegalArgumentException("Dataset and renderer should be not null");
		}
		return new GraphicalView(context, dataset, renderer);
	}
}
