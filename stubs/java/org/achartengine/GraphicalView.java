// Stand-in for AChartEngine's GraphicalView, which is not served: a View that plainly draws the XY
// series it is given (axes, optional grid, Y text labels, one polyline with points per series) on a Canvas.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * This stub does no touch handling, so the renderer's pan and zoom settings have no effect, unlike
 * AChartEngine's view, which pans and zooms on touch when they are enabled.
 */
public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * This stub takes the dataset and renderer directly, where AChartEngine's constructor takes a
	 * chart object.
	 */
	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	/** Same as invalidate(); the real class offers repaint() for callers that change the data. */
	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width <= 0 || height <= 0) {
			return;
		}
		int[] m = renderer.getMargins();
		int top = m != null && m.length > 0 ? m[0] : 0;
		int left = m != null && m.length > 1 ? m[1] : 0;
		int bottom = height - (m != null && m.length > 2 ? m[2] : 0);
		int right = width - (m != null && m.length > 3 ? m[3] : 0);
		if (right <= left || bottom <= top) {
			return;
		}
		if (renderer.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getMarginsColor());
			canvas.drawRect(0, 0, width, top, paint);
			canvas.drawRect(0, bottom, width, height, paint);
			canvas.drawRect(0, top, left, bottom, paint);
			canvas.drawRect(right, top, width, bottom, paint);
		}

		// Ranges: the renderer's limits where set, otherwise the data's extent.
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		int seriesCount = dataset.getSeriesCount();
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int k = 0; k < series.getItemCount(); k++) {
				minX = Math.min(minX, series.getX(k));
				maxX = Math.max(maxX, series.getX(k));
				minY = Math.min(minY, series.getY(k));
				maxY = Math.max(maxY, series.getY(k));
			}
		}
		// Only scale 0's limits are read in this stub, while AChartEngine gives each scale its own
		// axis range.
		if (renderer.isMinXSet(0)) minX = renderer.getXAxisMin(0);
		if (renderer.isMaxXSet(0)) maxX = renderer.getXAxisMax(0);
		if (renderer.isMinYSet(0)) minY = renderer.getYAxisMin(0);
		if (renderer.isMaxYSet(0)) maxY = renderer.getYAxisMax(0);
		if (minX == Double.MAX_VALUE) { minX = 0; maxX = 1; }
		if (minY == Double.MAX_VALUE) { minY = 0; maxY = 1; }
		if (maxX <= minX) maxX = minX + 1;
		if (maxY <= minY) maxY = minY + 1;

		paint.setStrokeWidth(1f);
		paint.setTextSize(renderer.getLabelsTextSize());
		Double[] yLabels = renderer.getYTextLabelLocations(0);
		if (renderer.isShowGrid()) {
			paint.setColor(Color.LTGRAY);
			paint.setStyle(Paint.Style.STROKE);
			for (Double y : yLabels) {
				float py = toY(y, minY, maxY, top, bottom);
				canvas.drawLine(left, py, right, py, paint);
			}
		}
		if (renderer.isShowAxes()) {
			paint.setColor(renderer.getAxesColor());
			paint.setStyle(Paint.Style.STROKE);
			if (renderer.isShowXAxis()) canvas.drawLine(left, bottom, right, bottom, paint);
			if (renderer.isShowYAxis()) canvas.drawLine(left, top, left, bottom, paint);
		}
		if (renderer.isShowLabels()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getLabelsColor());
			if (renderer.isShowYLabels()) {
				paint.setTextAlign(Paint.Align.RIGHT);
				for (Double y : yLabels) {
					canvas.drawText(renderer.getYTextLabel(y, 0), left - 4, toY(y, minY, maxY, top, bottom), paint);
				}
			}
			if (renderer.isShowXLabels() && renderer.getXLabels() > 0) {
				paint.setTextAlign(Paint.Align.CENTER);
				int count = renderer.getXLabels();
				double step = (maxX - minX) / Math.max(1, count - 1);
				for (int i = 0; i < count; i++) {
					double x = minX + i * step;
					canvas.drawText(String.valueOf(Math.round(x)), toX(x, minX, maxX, left, right),
							bottom + paint.getTextSize() + 2, paint);
				}
			}
		}
		String xTitle = renderer.getXTitle();
		if (xTitle != null && xTitle.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(renderer.getAxisTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(xTitle, (left + right) / 2f, height - 2, paint);
		}
		String title = renderer.getChartTitle();
		if (title != null && title.length() > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(renderer.getChartTitleTextSize());
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(title, width / 2f, paint.getTextSize(), paint);
		}

		// Series: a polyline through the points, each point marked when the series fills points.
		int rendererCount = renderer.getSeriesRendererCount();
		canvas.save();
		canvas.clipRect(left - 1, top - 1, right + 1, bottom + 1);
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer r = rendererCount > 0 ? renderer.getSeriesRendererAt(s % rendererCount)
					: new XYSeriesRenderer();
			paint.setColor(r.getColor());
			paint.setStrokeWidth(r.getLineWidth());
			paint.setStyle(Paint.Style.STROKE);
			float lastX = 0, lastY = 0;
			for (int k = 0; k < series.getItemCount(); k++) {
				float px = toX(series.getX(k), minX, maxX, left, right);
				float py = toY(series.getY(k), minY, maxY, top, bottom);
				if (k > 0) {
					canvas.drawLine(lastX, lastY, px, py, paint);
				}
				lastX = px;
				lastY = py;
			}
			paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			if (r.getPointStyle() != PointStyle.POINT) {
				for (int k = 0; k < series.getItemCount(); k++) {
					float px = toX(series.getX(k), minX, maxX, left, right);
					float py = toY(series.getY(k), minY, maxY, top, bottom);
					if (r.getPointStyle() == PointStyle.SQUARE) {
						canvas.drawRect(px - renderer.getPointSize(), py - renderer.getPointSize(),
								px + renderer.getPointSize(), py + renderer.getPointSize(), paint);
					} else {
						canvas.drawCircle(px, py, renderer.getPointSize(), paint);
					}
				}
			}
		}
		canvas.restore();
	}

	private static float toX(double x, double minX, double maxX, int left, int right) {
		return (float) (left + (x - minX) * (right - left) / (maxX - minX));
	}

	private static float toY(double y, double minY, double maxY, int top, int bottom) {
		return (float) (bottom - (y - minY) * (bottom - top) / (maxY - minY));
	}
}
