// Stand-in for AChartEngine's DefaultRenderer, which is not served: the superclass of the tree's
// XYMultipleSeriesRenderer, with only the members the tree calls. The float/int overloads a(float),
// b(float), b(int), c(int) must stay: without them ChartBuilder's text sizes and colours would
// silently widen to XYMultipleSeriesRenderer's X/Y range setters a/b/c(double).
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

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

	/** getSeriesRendererCount(). */
	public int c() {
		return renderers.size();
	}

	/** getSeriesRendererAt(index). */
	public XYSeriesRenderer a(int index) {
		return renderers.get(index);
	}

	/** addSeriesRenderer(renderer). */
	public void a(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	/** setChartTitle(title). */
	public void a(String title) {
		this.chartTitle = title;
	}

	/** setChartTitleTextSize(size). */
	public void a(float textSize) {
		this.chartTitleTextSize = textSize;
	}

	/** setLabelsTextSize(size). */
	public void b(float textSize) {
		this.labelsTextSize = textSize;
	}

	/** setAxesColor(color). */
	public void b(int color) {
		this.axesColor = color;
	}

	/** setLabelsColor(color). */
	public void c(int color) {
		this.labelsColor = color;
	}

	/** setMargins({top, left, bottom, right}). */
	public void a(int[] margins) {
		this.margins = margins;
	}

	/** setApplyBackgroundColor(apply): fill the margins with the margins colour. */
	public void c(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	/** setZoomEnabled(enabled); the stand-in view does not zoom either way. */
	public void d(boolean enabled) {
		this.zoomEnabled = enabled;
	}

	/** setShowLegend(show). */
	public void e(boolean show) {
		this.showLegend = show;
	}

	/** setShowGrid(show). */
	public void f(boolean show) {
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
