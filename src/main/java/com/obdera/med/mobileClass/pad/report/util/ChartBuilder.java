/*
 * Builds an achartengine smoothed line chart of three series that share one set of x points, with
 * hour-labelled y ticks and at most 12 visible x positions. buildChart is the entry point. It
 * pairs the shared x array with each y array and gets a renderer from buildRenderer and
 * fillRenderer, which read text sizes and margins from dimension resources and add one series
 * renderer per color. It then sets the axis ranges through configureChart, fills a dataset through
 * buildDataset and fillDataset, and hands both to ChartFactory. Series and renderers are matched
 * by position, and both counts are fixed at three here.
 */
package com.obdera.med.mobileClass.pad.report.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.obdera.med.mobileClass.pad.R;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 构建折线图表
 *
 */
public class ChartBuilder {
    /**
     * Used for dimension resources in fillRenderer and to create the chart view.
     */
    private Context context;
    /**
     * Holds the view from the most recent buildChart call; each call replaces it.
     */
    private GraphicalView chartView;

    public ChartBuilder(Context context) {
        this.context = context;
    }

    /**
     * 构建图表
     *
     * @param values 相对应的Y轴
     * @param times  x轴点
     * @return
     */
    public GraphicalView buildChart(List<double[]> values, double[] times, int popCount, double max) {
        // The three titles fix the number of series, because fillDataset reads xValues and yValues
        // once per title, so values must hold at least three arrays.
        String[] titles = new String[]{"","",""};

        List<double[]> xValues = new ArrayList<double[]>();
        List<double[]> yValues = new ArrayList<double[]>();
        // x value
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            // Every series reuses the same times array as its x coordinates, so each y array needs
            // at least times.length entries.
            xValues.add(times);
        }
        // y value
        int size = values.size();
        for (int i = 0; i < size; i++) {
            double[] value = values.get(i);
            yValues.add(value);
        }

        // renderer
        int lineColor1 = Color.parseColor("#2F9FD8");
        int lineColor2 = Color.parseColor("#FEC11C");
        int lineColor3 = Color.parseColor("#ED545B");
        // Colors are applied in series order, so the first y array is drawn in lineColor1, and so
        // on.
        int[] colors = new int[]{lineColor1, lineColor2, lineColor3};
        PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE,PointStyle.CIRCLE,PointStyle.CIRCLE};
        // renderer
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        // Equals colors.length, since fillRenderer adds one series renderer per color.
        int seriesCount2 = renderer.getSeriesRendererCount();
        // 设置每一个点的样式
        for (int i = 0; i < seriesCount2; i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(true);
        }
        // Example: max 7.4 gives yMax 8 and yStep 2, so the labels are 0, 2, 4, 6 and 8h. If max
        // is below 2, yMax is below 3 and yStep is held at 1, so the labels step by one hour.
        int yMax = (int) (1+max);
        int yStep = Math.max(1, yMax / 3);
        // x 轴最多显示 12 个点
        int xMax;
        // Example: popCount 20 gives xMax 12, so the initial visible x range is 1 to 12; popCount
        // 5 gives 1 to 5.
        if (popCount > 12) {
            xMax = 12;
        } else {
            xMax = popCount;
        }
        // The x range starts at 1, not 0, so the first point sits on the left edge; y runs from 0
        // to yMax.
        configureChart(renderer, "", "章节", "", 1, xMax, 0, yMax, Color.LTGRAY, Color.LTGRAY);
        // Asks for about xMax labels, roughly one per visible point.
        renderer.setXLabels(xMax);
        // 设置 X 轴标签对齐方式。(必须)
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        // 设置  Y 轴标签对齐方式。(必须)
        renderer.setYLabelsAlign(Paint.Align.RIGHT);

        renderer.setShowLegend(false);

        renderer.setShowLabels(true, false);
        renderer.setShowAxes(false, false);
        // Limits are in the order xMin, xMax, yMin, yMax; example: popCount 20 allows x from 0 to
        // 21.
        renderer.setPanLimits(new double[]{0, popCount+1, 0, 0});
        // 显示网格
        renderer.setShowGrid(true);
        renderer.setMarginsSpacing(-1);
        renderer.setZoomEnabled(false);

        renderer.setApplyBackgroundColor(true);
        renderer.setMarginsColor(Color.parseColor("#E0E0E0"));

        // y 轴刻度标签
        for (int i = 0; i <= 4; i++) {
            // Five text labels at 0, yStep, 2·yStep, 3·yStep and 4·yStep, each shown in whole
            // hours with an "h" suffix.
            double y = i*yStep;
            renderer.addYTextLabel(y, ((int) y) + "h ");
        }
        // dataset
        XYMultipleSeriesDataset dataset = buildDataset(titles, xValues, yValues);

        dataset.getSeriesAt(0);

        chartView = ChartFactory.getCubeLineChartView(context, dataset, renderer, 0f);
        return chartView;
    }

    /**
     * 构建dataset
     *
     * @param titles   标题
     * @param xValues  x轴刻度
     * @param yValues  y轴刻度
     * @return
     */
    public XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> xValues,
                          List<double[]> yValues) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Scale 0 puts every series on the first y scale.
        fillDataset(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    /**
     * 填充dataset
     *
     * @param dataset dataset
     * @param titles  标题
     * @param xValues x轴刻度
     * @param yValues y轴刻度
     * @param scale   缩放度
     */
    public void fillDataset(XYMultipleSeriesDataset dataset, String[] titles,
                            List<double[]> xValues, List<double[]> yValues, int scale) {
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            // Each series is built from the i-th x and y arrays, so xValues and yValues need at
            // least titles.length entries.
            XYSeries series = new XYSeries(titles[i],
                    scale);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            // The point count follows the x array, so a shorter y array throws
            // ArrayIndexOutOfBoundsException.
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.add(xV[k], yV[k]);
            }
            dataset.addSeries(series);
        }
    }

    /**
     * 构建renderer
     */
    public XYMultipleSeriesRenderer buildRenderer(int[] colors, PointStyle[] styles) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        fillRenderer(renderer, colors, styles);
        return renderer;
    }

    /**
     * 填充renderer
     */
    public void fillRenderer(XYMultipleSeriesRenderer renderer, int[] colors, PointStyle[] styles) {
        // Sizes are read as whole pixel values, so they follow the screen density.
        float axisTitleTS = context.getResources().getDimensionPixelSize(R.dimen.axis_title_textsize);
        float chartTitleTS = context.getResources().getDimensionPixelSize(R.dimen.chart_title_textsize);
        float labels_TS = context.getResources().getDimensionPixelSize(R.dimen.labels_textsize);

        int curveMarginTop = context.getResources()
                .getDimensionPixelSize(R.dimen.curve_margin_top);
        int curveMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.curve_margin_left);
        int curveMarginBottom = context.getResources().getDimensionPixelSize(R.dimen.curve_margin_bottom);
        int curveMarginRight = context.getResources().getDimensionPixelSize(R.dimen.curve_margin_right);

        renderer.setAxisTitleTextSize(axisTitleTS);
        renderer.setChartTitleTextSize(chartTitleTS);
        renderer.setLabelsTextSize(labels_TS);

        renderer.setPointSize(3f);

        // Margins go in the order top, left, bottom, right.
        renderer.setMargins(new int[]{curveMarginTop, curveMarginLeft, curveMarginBottom, curveMarginRight});
        int length = colors.length;
        // One series renderer per color; styles is read at the same index, so it needs at least
        // colors.length entries.
        for (int i = 0; i < length; i++) {
            XYSeriesRenderer r = new XYSeriesRenderer();
            r.setLineWidth(2f);// 线宽
            r.setColor(colors[i]);
            r.setPointStyle(styles[i]);// 点的样式
            renderer.addSeriesRenderer(r);
        }
    }

    /**
     * 配置参数
     *
     * @param renderer  渲染器
     * @param title     名称
     * @param xTitle    x轴标题
     * @param yTitle    y轴标题
     * @param xMin      x轴最小刻度
     * @param xMax      x轴最大刻度
     * @param yMin      y轴最小刻度
     * @param yMax      y轴最大刻度
     * @param axesColor 坐标轴颜色
     * @param labelsColor 标签颜色
     */
    public void configureChart(XYMultipleSeriesRenderer renderer, String title,
                               String xTitle, String yTitle, double xMin, double xMax, double yMin,
                               double yMax, int axesColor, int labelsColor) {
        // buildChart passes empty chart and y titles and the same color for axes and labels.
        renderer.setChartTitle(title);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
    }
}
