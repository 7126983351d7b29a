/*
 * Shows the combined-analysis page of a study report: a circular gauge with the course score, the
 * teacher's avatar, name and message, and a two-bar chart of listening and exam progress. onCreate
 * reads a CourseDetail, a StudyRecord and a TimedPoint from the fragment arguments. The public
 * setters can replace those fields before onCreateView turns them into views. Any missing value is
 * drawn as zero or skipped, so the page still renders without data.
 */
package com.obdera.med.mobileClass.pad.report;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.obdera.frame.log.Logger;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.ModelApplication;
import com.obdera.med.mobileClass.pad.course.model.CourseDetail;
import com.obdera.med.mobileClass.pad.course.model.StudyRecord;
import com.obdera.med.mobileClass.pad.course.model.TimedPoint;
import com.obdera.med.mobileClass.pad.report.util.ReportImageUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 综合分析
 */
public class AllReportFragment extends Fragment {
	/** 根view */
	private View rootView;
	/** 课程详情 */
	private CourseDetail allReportInfo;
	/** 题目进度 */
	private StudyRecord questionProgress;
	/** 课件进度 */
	private TimedPoint cwareProgress;
	/** 应用全局变量 */
	private ModelApplication app;
	/** 图片加载监听 */
	private AnimateFirstDisplayListener imageListener;
	/** 图片显示参数 */
	private DisplayImageOptions imageOptions;

	/**
	 * Runs before onCreateView. It fills the three data fields, which the setters may later
	 * overwrite, and prepares the image options and listener.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("AllReportFragment", "onCreate");
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// With no arguments the fields keep whatever the setters stored, or stay null, and
		// onCreateView then shows zeros.
		if (bundle != null) {
			allReportInfo = (CourseDetail) bundle.getSerializable("AllReportInfo");
			questionProgress = (StudyRecord) bundle.getSerializable("QuestionProgressInfo");
			cwareProgress = (TimedPoint) bundle.getSerializable("CwareProgress");
		}

		app = (ModelApplication) getActivity().getApplicationContext();
		// Loading, empty-URI and failed loads all show the same placeholder drawable. Bitmaps are
		// cached both in memory and on disk.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.faq_loading).showImageForEmptyUri(R.drawable.faq_loading)
				.showImageOnFail(R.drawable.faq_loading).cacheInMemory(true).cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();
		imageListener = new AnimateFirstDisplayListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info("AllReportFragment", "onCreateView");
		rootView = inflater
				.inflate(R.layout.report_all_layout, container, false);

		// 左边圆形信息
		CircleProgressBar mCircleProgressBar = (CircleProgressBar) rootView
				.findViewById(R.id.all_report_circle);
		BarChart barChart = (BarChart) rootView
				.findViewById(R.id.all_report_barchart);
		TextView tv_fen = (TextView) rootView.findViewById(R.id.all_report_fen);// 综合分数
		ImageView iv_techicon = (ImageView) rootView
				.findViewById(R.id.all_report_techicon);// 老师头像
		TextView tv_techname = (TextView) rootView
				.findViewById(R.id.all_report_techname);// 老师名称
		TextView tv_techword = (TextView) rootView
				.findViewById(R.id.all_report_techword);// 老师寄语

		// 圆形数据
		float ageNum = allReportInfo == null || allReportInfo.getScore() == null ? 0
				: Float.parseFloat(allReportInfo.getScore());// 获取分数
		mCircleProgressBar.setDownTextColor("#8c8c8c");
		// The score is read on a 0–100 scale and mapped to degrees. For example, 85 becomes 85 /
		// 100 × 360 = 306.
		mCircleProgressBar.setProgress((int) (ageNum / 100 * 360));

		int numberSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.allreport_circle_numbersize);
		int fenSize = getActivity().getResources().getDimensionPixelSize(
				R.dimen.allreport_circle_fensize);

		StringBuilder fen = new StringBuilder();
		// The decimal part is cut off, so 85.7 shows as "85分". The unit character is always the
		// last char.
		fen.append((int) (ageNum)).append("分");
		SpannableString spannable = new SpannableString(fen.toString());
		// The digits, which are every char but the last, get the larger number size. The final
		// unit char gets fenSize. For "85分" (length 3) that is spans [0,2) and [2,3).
		spannable.setSpan(new AbsoluteSizeSpan(numberSize), 0, fen.length() - 1,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(fenSize), fen.length() - 1,
				fen.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		tv_fen.setText(spannable);

		// 老师头像
		if (allReportInfo != null) {
		// The teacher fields are only filled when course details exist. Otherwise the views keep
		// their layout defaults.
		ReportImageUtil.displayImage(getActivity(), allReportInfo.getTeacherIcon(), iv_techicon);
		// 老师名字
		tv_techname.setText(allReportInfo.getTeacherName());
		tv_techword.setText(allReportInfo.getTeacherWords());
		}

		// 右侧柱状图
		float courseVideoProgress = cwareProgress == null ? 0 : cwareProgress.getProgress();// 听课进度

		// 考试进度
		float questionProgressNum;
		// A null StudyRecord or a null progress string counts as 0. Other text goes through
		// Float.parseFloat, so it must be numeric.
		String questionNum = questionProgress == null ? null : questionProgress.getProgress();
		if (questionNum == null) {
			questionProgressNum = 0;
		} else {
			questionProgressNum = Float.parseFloat(questionNum);// 考试进度
		}
		// Both progress values are read as fractions, where 1 means complete. Anything above 1 is
		// clamped so a bar never exceeds full height.
		if (courseVideoProgress >= 1) {
			courseVideoProgress = 1;
		}
		if (questionProgressNum >= 1) {
			questionProgressNum = 1;
		}

		// BarItem is an inner class, so each item needs a BarChart instance to be built from. The
		// label is the truncated percentage, so 0.456 shows as "45%".
		BarChart.BarItem listen = new BarChart(getActivity()).new BarItem(
				courseVideoProgress, Color.parseColor("#A2E280"), new StringBuilder(String.valueOf((int)(100 * courseVideoProgress))).append("%").toString());
		BarChart.BarItem exam = new BarChart(getActivity()).new BarItem(
				questionProgressNum, Color.parseColor("#F25258"), new StringBuilder(String.valueOf((int)(100 * questionProgressNum))).append("%").toString());
		// The listening bar comes first and the exam bar second.
		barChart.setBar(new BarChart.BarItem[] { listen, exam });
		return rootView;
	}

	
	/*******************************************************************************
	 * Setter
	 ******************************************************************************/

	public void setAllReportInfo(CourseDetail allReportInfo) {
		this.allReportInfo = allReportInfo;
	}

	public void setQuestionProgress(StudyRecord questionProgress) {
		this.questionProgress = questionProgress;
	}

	public void setCwareProgress(TimedPoint cwareProgress) {
		this.cwareProgress = cwareProgress;
	}
	
	/**
	 * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
	 * same URI appear without animation.
	 */
	public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * The list is synchronized because loader callbacks may touch it from more than one
		 * thread. It keeps growing for the life of the listener.
		 */
		public final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap means nothing was decoded, so no animation runs and the URI is not
			// recorded.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImageUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView,500);
					displayedImageUris.add(imageUri);
				}
			}
		}
	}
}
