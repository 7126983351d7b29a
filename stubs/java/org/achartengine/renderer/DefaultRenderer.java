// Stand-in for AChartEngine's DefaultRenderer, which is not served: the superclass of the tree's
// XYMultipleSeriesRenderer, with only the members the tree calls.
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds chart-wide drawing settings. Unlike AChartEngine, where isShowLabels and isShowAxes return
 * fields that setShowLabels and setShowAxes change, this stub always returns true for both. It
 * also keeps its series renderers as XYSeriesRenderer rather than the library's
 * SimpleSeriesRenderer.
 */
public class DefaultRenderer {
	private String chartTitle = "";
	private float chartTitleTextSize = 15;
	private float labelsTextSize = 10;
	private int axesColor = Color.LTGRAY;
	private int labelsColor = Color.LTGRAY;
	private int[] margins = new int[] { 20, 30, 10, 20 };
	private boolean applyBackgroundColor = false;
	private boolean zoomEnabled = true;
	private boolean showLegend = true;
	private boolean showGrid = false;
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();

	public DefaultRenderer() {
	}

	public boolean isShowLabels() {
		return true;
	}

	public boolean isShowAxes() {
		return true;
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public void setChartTitleTextSize(float textSize) {
		this.chartTitleTextSize = textSize;
	}

	public void setLabelsTextSize(float textSize) {
		this.labelsTextSize = textSize;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	/** {top, left, bottom, right}. */
	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	/** Fill the margins with the margins colour. */
	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	/** The stand-in view does not zoom either way. */
	public void setZoomEnabled(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	public void setShowLegend(boolean show) {
		this.showLegend = show;
	}

	public void setShowGrid(boolean show) {
		this.showGrid = show;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public float getChartTitleTextSize() {
		return chartTitleTextSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public int[] getMargins() {
		return margins;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public boolean isZoomEnabled() {
		return zoomEnabled;
	}

	public boolean isShowLegend() {
		return showLegend;
	}

	public boolean isShowGrid() {
		return showGrid;
	}
}
