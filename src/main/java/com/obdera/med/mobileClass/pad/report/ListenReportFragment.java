/*
 * Builds the listening report page. Report data arrive as serialized arguments in onCreate or
 * through the setters. onCreateView inflates the layout, and refreshViews then puts the data into
 * a shade view, text fields, a pie chart and a bar chart. The bar chart is an AChartEngine
 * GraphicalView built by ChartBuilder from three series per item. Its ceiling is the larger of the
 * first and third series' maxima. touchY and barChartView are package-visible so that
 * ChartTouchListener can record presses and reach the chart's parent. Missing progress, report or
 * course data fall back to fixed defaults.
 */
package com.obdera.med.mobileClass.pad.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.ChapterInfo;
import com.obdera.med.mobileClass.pad.course.model.CourseDetail;
import com.obdera.med.mobileClass.pad.course.model.ResourceInfo;
import com.obdera.med.mobileClass.pad.course.model.ScoreInfo;
import com.obdera.med.mobileClass.pad.course.model.ScoredItem;
import com.obdera.med.mobileClass.pad.course.model.TimedPoint;
import com.obdera.med.mobileClass.pad.report.util.ChartBuilder;
import com.obdera.med.mobileClass.pad.report.view.PieChartView;
import com.obdera.med.mobileClass.pad.report.view.ShadeView;

import org.achartengine.GraphicalView;

import java.util.ArrayList;
import java.util.List;

public class ListenReportFragment extends Fragment {
	private ShadeView shadeView;
	private LinearLayout chartContainer;
	private ChartBuilder chartBuilder;
	private View rootView;
	private PieChartView pieChartView;
	private CourseDetail allReportInfo;
	private TimedPoint cwareProgress;
	private ChapterInfo listenReport;
	private TextView occupyPercentText, percentStateText, pieDescText,
			listenStateText;
	/**
	 * Set by drawBarChart; ChartTouchListener uses its parent to switch touch interception on and
	 * off.
	 */
	GraphicalView barChartView;
	/**
	 * Y of the last press on the bar chart, written by ChartTouchListener and reset to 0 on
	 * release.
	 */
	float touchY = 0;
	/**
	 * buildChartData overwrites all three before every chart is built, so these starting numbers
	 * never reach ChartBuilder.
	 */
	private double maxA = 4, maxB = 3, maxValue = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	/**
	 * 加载围绕报告的参数
	 */
	private void loadArguments() {
		Bundle args = getArguments();
		if (args != null) {
			cwareProgress = (TimedPoint) args.getSerializable("CwareProgress");
			listenReport = (ChapterInfo) args.getSerializable("ListenReport");
			allReportInfo = (CourseDetail) args.getSerializable("AllReportInfo");
		}
	}

	/**
	 * 根据报告内容填充各UI控件
	 */
	private void refreshViews(TimedPoint cwareProgress,
			ChapterInfo listenReport, CourseDetail info) {

		// Without course detail the listen state shows the fixed text 中.
		String listenStateString = info != null ? info.getListenState() : "中";
		listenStateText.setText(listenStateString);

		// These defaults apply when listenReport is null: 0% and the low-state text.
		float percent = 0;
		String state = "较低";
		float hmax = 0.0f, hcur = 0.0f;
		String pos = "需要加油";

		if (cwareProgress != null) {
			hmax = cwareProgress.getMaxProgress();
			hcur = cwareProgress.getCurrentProgress();
			pos = cwareProgress.getProgressDesc();
		}
		// The shade view is always set; without progress data it gets zeros and the encouragement
		// text.
		shadeView.setValues(hmax, hcur, pos);

		List<ScoreInfo> barInfoList = null;

		if (listenReport != null) {
			percent = listenReport.getOccupyPercent();
			state = listenReport.getPercentState();
			pieDescText.setText(listenReport.getPieDesc());
			drawPieChart(listenReport.getPieItems());// 绘制饼图
			barInfoList = listenReport.getBarItems();
		}
		// Also called with a null list, which gives empty series, no index values and a ceiling of
		// 0.
		drawBarChart(barInfoList);
		occupyPercentText
				.setText((int) (percent * 100) + "%");
		percentStateText.setText(state);
	}

	/**
	 * 绘制柱状图
	 */
	private void drawBarChart(List<ScoreInfo> barInfoList) {
		int size = barInfoList == null ? 0 : barInfoList.size();
		// Bar positions start at 1; three items give {1, 2, 3}.
		double[] index = createIndexArray(size);
		List<double[]> values = buildChartData(barInfoList);
		barChartView = chartBuilder.buildChart(values
				, index, size, maxValue);

		// onCreateView inflates a fresh container each time, so exactly one chart is added per
		// view.
		barChartView.setOnTouchListener(new ChartTouchListener(this));
		chartContainer.addView(barChartView);
	}

	/**
	 * 创建柱状图的索引数组值
	 */
	private double[] createIndexArray(int length) {
		double[] index = new double[length];
		for (int i = 0; i < length; i++) {
			index[i] = i + 1;
		}
		return index;
	}

	/**
	 * 绘制饼图
	 */
	private void drawPieChart(List<ResourceInfo> resInfoList) {
		List<ScoredItem> nodeList = new ArrayList<ScoredItem>();
		String[] colors = { "#ED545B",// 红
				"#2F9FD8",// 蓝
				"#FEC11C",// 黄
				"#FF8C00", "#FF1493", "#EEC900", "#EE82EE", "#DC143C",
				"#B22222", "#9B30FF", "#912CEE", "#8B0A50", "#836FFF",
				"#7FFF00", "#00B2EE" };
		int i = 0;
		// Items with a ratio of zero or less are skipped. The color counter advances only for kept
		// items, so colors stay consecutive, and after 15 kept items the palette repeats.
		for (int index = 0; index < resInfoList.size(); index++) {
			// Ratios are fractions scaled to percent, so 0.25 gives 25.
			float value = 100f * resInfoList.get(index).getRatio();
			if (value > 0) {
				nodeList.add(new ScoredItem(colors[i % colors.length],
						resInfoList.get(index).getName(), value));
				i++;
			}
		}
		pieChartView.setUpView(nodeList);
	}

	/**
	 * 构建适用于图表的数据集
	 * 
	 * @param barInfoList
	 *            - 图表数据
	 */
	private List<double[]> buildChartData(List<ScoreInfo> barInfoList) {

		// A null list gives three empty series, and both maxima become 0.
		int size = barInfoList == null ? 0 : barInfoList.size();

		List<double[]> values = new ArrayList<double[]>();
		double[] x = new double[size];
		double[] y = new double[size];
		double[] z = new double[size];
		// x数据
		for (int i = 0; i < size; i++) {
			x[i] = barInfoList.get(i).getXValue();
		}
		// Series are added in the order x, y, z, and ChartBuilder receives them in that order.
		values.add(x);
		maxA = maxOf(x);// 获取最高度数
		// y数据
		for (int i = 0; i < size; i++) {
			y[i] = barInfoList.get(i).getYValue();
		}
		values.add(y);
		// z数据
		for (int i = 0; i < size; i++) {
			z[i] = barInfoList.get(i).getZValue();
		}
		values.add(z);
		maxB = maxOf(z);
		// The ceiling ignores the y series: x max 6, y max 9 and z max 4 give 6.
		maxValue = maxA > maxB ? maxA : maxB;
		return values;
	}

	/**
	 * Returns the largest element but never less than 0, so an empty or all-negative array gives
	 * 0; {2.5, 7, 3} gives 7.
	 */
	public double maxOf(double[] d) {
		double min = 0;
		for (int i = 0; i < d.length; i++) {
			if (d[i] > min) {
				min = d[i];
			}
		}
		return min;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = inflater.getContext();

		inflateViews(inflater, context, container);
		// The views must be bound first, because refreshViews writes into them directly.
		refreshViews(cwareProgress, listenReport, allReportInfo);
		return rootView;
	}

	private void inflateViews(LayoutInflater inflater, Context context,
			ViewGroup container) {
		chartBuilder = new ChartBuilder(context);
		rootView = inflater.inflate(R.layout.report_listen_layout, container,
				false);

		shadeView = (ShadeView) rootView.findViewById(R.id.shade);

		chartContainer = (LinearLayout) rootView
				.findViewById(R.id.graphicalview);

		pieChartView = (PieChartView) rootView.findViewById(R.id.pie);

		TextView text = (TextView) rootView.findViewById(R.id.text);
		text.setText("本科目听课时间占比");

		occupyPercentText = (TextView) rootView
				.findViewById(R.id.tv_occupy_percent);
		percentStateText = (TextView) rootView
				.findViewById(R.id.tv_percent_state);

		pieDescText = (TextView) rootView.findViewById(R.id.tv_pie_desc);
		listenStateText = (TextView) rootView
				.findViewById(R.id.tv_listen_state);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		Logger.info("ListenFragment", "isVisibleToUser=" + isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Each setter only affects the next onCreateView. When arguments exist, onCreate replaces
	 * these values with the ones read from the arguments.
	 */
	public void setAllReportInfo(CourseDetail allReportInfo) {
		this.allReportInfo = allReportInfo;
	}

	public void setCwareProgress(TimedPoint cwareProgress) {
		this.cwareProgress = cwareProgress;
	}

	public void setListenReport(ChapterInfo listenReport) {
		this.listenReport = listenReport;
	}
}
