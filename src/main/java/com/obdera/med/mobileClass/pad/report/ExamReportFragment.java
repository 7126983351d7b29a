/*
 * Shows one exam report. The report object comes from the fragment arguments under
 * "ExamReportBean" or from the setter. onCreateView inflates the layout, binds the views and fills
 * them once, so later changes to the report are not shown. A report that carries a message is
 * treated as an error: it is logged and the views stay unfilled. A null report also leaves the
 * views empty.
 */
package com.obdera.med.mobileClass.pad.report;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.course.model.ApiResponse;
import com.obdera.med.mobileClass.pad.report.view.PieChartView;
import com.obdera.med.mobileClass.pad.report.view.StarBarView;

public class ExamReportFragment extends Fragment {
	private ApiResponse examReport;
	private PieChartView pieChart;
	private TextView correctRateDesc, arrangeDesc, occupyPercent, percentState;
	private StarBarView proficiencyView;
	private BarChart barChart;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// When arguments exist, this overwrites any report passed in earlier through
			// setExamReport, even with null if the key is absent.
			examReport = (ApiResponse) args.getSerializable("ExamReportBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_exam_layout, container,
				false);
		bindViews(view);
		fillReport(examReport);
		return view;
	}

	private void bindViews(View v) {
		pieChart = (PieChartView) v.findViewById(R.id.pie);
		barChart = (BarChart) v.findViewById(R.id.all_report_barchart);
		correctRateDesc = (TextView) v.findViewById(R.id.tv_correct_rate_desc);
		arrangeDesc = (TextView) v.findViewById(R.id.tv_arrange_desc);
		occupyPercent = (TextView) v.findViewById(R.id.tv_occupy_percent);
		percentState = (TextView) v.findViewById(R.id.tv_percent_state);
		proficiencyView = (StarBarView) v.findViewById(R.id.proficiencyView1);
	}

	private void fillReport(ApiResponse report) {
		if (report != null) {
			if (report.message != null) {
				Logger.error("DoExamFragment", report.message);// 打印错误信息
				return;
			}
			// Fractions become whole percentages by truncation, so a size of 0.456 shows as 45%.
			occupyPercent.setText((int) (report.size * 100) + "%");
			percentState.setText(report.category);
			arrangeDesc.setText(report.description);
			pieChart.setUpView(report.sections);
			// Two bars are built, for price and discount, each with its own color and a truncated
			// percent label. BarItem is an inner class, so each item needs an enclosing BarChart
			// built from the activity.
			BarChart.BarItem[] items = {
					new BarChart(getActivity()). new BarItem(report.price,
							Color.parseColor("#A2E280"),
							(int) (report.price * 100) + "%"),
					new BarChart(getActivity()). new BarItem(report.discount,
							Color.parseColor("#F25258"),
							(int) (report.discount * 100) + "%") };
			barChart.setBar(items);
			// The progress fraction is passed multiplied by 100, so 0.8 becomes 80.
			proficiencyView.setUpView(report.progress * 100);
		}
	}

	/**
	 * Only takes effect if called before onCreateView, because the views are filled once there.
	 */
	public void setExamReport(ApiResponse examReport) {
		this.examReport = examReport;
	}
}
