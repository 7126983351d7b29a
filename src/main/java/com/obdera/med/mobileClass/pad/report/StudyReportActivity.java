/*
 * Runs the study-report screen. The left side is an expandable list of the user's courses grouped
 * by major, and the right side is a three-tab pager of report pages. onResume fetches the course
 * list with a signed request. initCourseList then fills the left list and loads the first course's
 * report. loadReport either starts a CompositeScoreTask or reads a serialized map from a local
 * file; either way the result reaches the activity through the handler. selectedCourse is shared
 * by the click handlers and the list adapter to mark the current course. Changing it must be
 * followed by a list refresh so the check marks move.
 */
package com.obdera.med.mobileClass.pad.report;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheManager;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.app.view.AskPopupWindow;
import com.obdera.med.mobileClass.pad.course.model.ApiResponse;
import com.obdera.med.mobileClass.pad.course.model.ChapterInfo;
import com.obdera.med.mobileClass.pad.course.model.CourseDetail;
import com.obdera.med.mobileClass.pad.course.model.StudyRecord;
import com.obdera.med.mobileClass.pad.course.model.TimedPoint;
import com.obdera.med.mobileClass.pad.report.task.CompositeScoreTask;
import com.obdera.med.mobileClass.pad.shopping.ProgressDialogHelper;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 学习报告
 * 
 * 
 */
public class StudyReportActivity extends FragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ExpandableListView.OnChildClickListener {
	/** 右侧三个ViewPager */
	ViewPager viewPager;
	/** 综合分析 的文字 */
	TextView tab0Text;
	/** 听课分析 的文字 */
	TextView tab1Text;
	/** 智能考试 的文字 */
	TextView tab2Text;
	/** 未购买的textView */
	TextView noPurchaseText;
	/**分享*/
	private View fenXiangButton;
	/** 课程列表 */
	protected List<ChapterGroup> courseList;
	/** 学习报告数据 */
	protected Map<String, Serializable> reportData;
	/** 左侧课程列表 */
	private ExpandableListView leftList;
	/** 接口地址 */
	String scoreUrl;
	/** 缓存文件名 */
	String cacheFileName;
	/** 当前登录用户 */
	private static String lastUserId = "";
	/** 线程通信 */
	private Handler handler = new ReportHandler(this);
	/** 需要刷新 */
	private boolean needRefresh;
	/**
	 * Kept in a field so the back key can close the share popup while it is showing.
	 */
	private PopupWindow sharePopup;

	/** 当前学习的课程 */
	private StudyItem selectedCourse;

	/**
	 * needRefresh is set here so the first onResume always requests the course list. The share
	 * button is forced visible whatever the layout says.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study_report);

		viewPager = (ViewPager) findViewById(R.id.report_right_vp);
		tab0Text = (TextView) findViewById(R.id.go_f0);
		tab1Text = (TextView) findViewById(R.id.go_f1);
		tab2Text = (TextView) findViewById(R.id.go_f2);

		viewPager.setOnPageChangeListener(this);
		tab0Text.setOnClickListener(this);
		tab1Text.setOnClickListener(this);
		tab2Text.setOnClickListener(this);

		// Tab 0 starts highlighted to match the pager's initial page. onPageSelected keeps the
		// colours in step afterwards.
		tab0Text.setTextColor(Color.parseColor("#31a0d8"));
		tab1Text.setTextColor(Color.parseColor("#4F4F4F"));
		tab2Text.setTextColor(Color.parseColor("#4F4F4F"));

		noPurchaseText = (TextView) findViewById(R.id.tv_shangweigoumai);
		noPurchaseText.setVisibility(View.GONE);
		
		needRefresh = true;
		
		
		fenXiangButton = findViewById(R.id.share_btn);
		fenXiangButton.setVisibility(View.VISIBLE);
		fenXiangButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The list is reloaded when the logged-in user differs from the last one seen, when a
		// refresh is pending, or when there are no courses yet. lastUserId is static, so the
		// comparison also spans separate instances of this activity. Any exception is logged and
		// onResume still completes.
		try {
			String userId = PageExtra.getUserId();
			if (!lastUserId.equals(userId) || needRefresh || courseList == null
					|| courseList.isEmpty()) {
				lastUserId = PageExtra.getUserId();
				needRefresh = false;
				loadCourseList();
			}
		} catch (Exception e) {
			Logger.error("StudyReportActivityException",
					e.toString());
		}
		super.onResume();
	}

	/** 初始化课程列表 */
	protected void initCourseList() {
		// Does nothing beyond the lookup when courseList is null.
		leftList = (ExpandableListView) findViewById(R.id.report_left_elv);

		if (courseList != null) {
			leftList.setAdapter(new CourseListAdapter(courseList));
			leftList.setOnGroupClickListener(new StudyReportGroupClickListener(
					this));
			final int groupCount = leftList.getAdapter().getCount();
			// Every group starts expanded, so all courses are visible at once.
			for (int i = 0; i < groupCount; i++) {
				leftList.expandGroup(i);
			}

			leftList.setVisibility(View.VISIBLE);
			leftList.setOnChildClickListener(this);

			// 默认选择第一个
			if (!courseList.isEmpty()) {
				// Requires the first group to hold at least one item. The first course is loaded
				// and marked as selected.
				StudyItem firstItem = courseList.get(0).getItems().get(0);
				loadReport(firstItem);
				selectedCourse = firstItem;
				viewPager.setVisibility(View.VISIBLE);
			}else {
				// With no courses the report pages are hidden.
				viewPager.setVisibility(View.INVISIBLE);
				}
		}

	}

	/** 下面是 ViewPager的三个方法 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
	/**
	 * Highlights the tab text matching the page and greys the other two. It covers both swipes and
	 * tab taps, since setCurrentItem also triggers this callback.
	 */
	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			tab0Text.setTextColor(Color.parseColor("#31a0d8"));
			tab1Text.setTextColor(Color.parseColor("#4F4F4F"));
			tab2Text.setTextColor(Color.parseColor("#4F4F4F"));
			break;
		case 1:
			tab1Text.setTextColor(Color.parseColor("#31a0d8"));
			tab0Text.setTextColor(Color.parseColor("#4F4F4F"));
			tab2Text.setTextColor(Color.parseColor("#4F4F4F"));
			break;
		case 2:
			tab2Text.setTextColor(Color.parseColor("#31a0d8"));
			tab1Text.setTextColor(Color.parseColor("#4F4F4F"));
			tab0Text.setTextColor(Color.parseColor("#4F4F4F"));
			break;
		default:
			break;
		}
	}
	

	/**
	 * Tab taps only move the pager when it is on a different page. The share button builds a new
	 * popup on each tap, anchored at the bottom centre of the root view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.go_f0:
			if (viewPager.getCurrentItem() != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.go_f1:
			if (viewPager.getCurrentItem() != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		case R.id.go_f2:
			if (viewPager.getCurrentItem() != 2) {
				viewPager.setCurrentItem(2);
			}
			break;
		case R.id.share_btn:
			sharePopup = new AskPopupWindow(this);
			View rootView = findViewById(R.id.root);
			sharePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	/**
	 * Loads a report only when the tapped course differs from the current one. The redraw moves
	 * the blue check mark and the group marker to the new selection. Returning true marks the
	 * click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) parent.getExpandableListAdapter();
		StudyItem item = (StudyItem) adapter.getChild(groupPosition,
				childPosition);
		// selectedCourse must already be set, either by initCourseList or by the adapter's default
		// in getChildView.
		if (!selectedCourse.equals(item)) {
			loadReport(item);
			selectedCourse = item;
			((BaseExpandableListAdapter) leftList.getExpandableListAdapter()).notifyDataSetChanged();
		}
		return true;
	}

	/**
	 * 加载课程列表
	 */
	private void loadCourseList() {
		// The request signature is the hash of user name + formatted date + private key. The
		// server receives the same date and user name as time and sid, so it can recompute the
		// signature.
		String sid = PageExtra.getUserName();
		String dateKey = DateUtil.formatDate(new Date());
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(sid);
		keyBuilder.append(dateKey);
		keyBuilder.append(getPrivateKey());
		String keyStr = keyBuilder.toString();
		String pkey = HashUtil.hash(keyStr);

		Map<String, String> myParams = new HashMap<String, String>();
		myParams.put("pkey", pkey);
		myParams.put("time", dateKey);
		myParams.put("sid", sid);

		String base = AppConfig.getInstance().getProperties().getProperty("courseapi");
		String tail = AppConfig.getInstance().getProperties().getProperty("COURSE_MYSUBJECT_INTERFACE");
		String surl = base + tail;
		String url = RequestHelper.buildUrl(surl, myParams);

		StringRequest request = new StringRequest(url,
				new MajorListSuccessListener(this),
				new MajorListErrorListener(this));
		// The request runs on the application's queue. The success and error listeners are given
		// this activity. The progress dialog shows while the request is in flight.
		BaseApplication.getInstance().addRequest(request);
		ProgressDialogHelper.showProgressDialog(this, null, "正在获取课程列表,请稍候...",
				false, true);

	}

	/**
	 * 绑定对应课程的报告信息到三个报告页面
	 * 
	 * @param item
	 *            当前选择的课程
	 */
	@SuppressWarnings("unchecked")
	private void loadReport(StudyItem item) {
		// A null item is ignored, and no request or cache read happens.
		if (item == null) {
			return;
		}

		String userName = PageExtra.getUserId();
		String userId = PageExtra.loadSessionValue();
		String courseId = item.getItemId();
		String dateKey = DateUtil.formatDateTime(new Date());

		// This signature uses PageExtra.getUserId, the course id and a date-time string, so it
		// differs from the course-list signature. The session value is sent separately as the
		// userName parameter.
		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append(userName);
		keyBuilder.append(courseId);
		keyBuilder.append(dateKey);
		keyBuilder.append(getPrivateKey());
		String keyStr = keyBuilder.toString();
		String pkey = HashUtil.hash(keyStr);

		Map<String, String> myParams = new HashMap<String, String>();
		myParams.put("pkey", pkey);
		myParams.put("time", dateKey);
		myParams.put("uid", userName);
		myParams.put("userName", userId);
		myParams.put("courseID", courseId);

		String base = AppConfig.getInstance().getProperties().getProperty("COMPOSITE_SCORE_INTERFACE");
		// The URL built from the user, the course and the item's string form is used only as a
		// cache key. Its hash names the local file, so each user-course pair gets its own cache
		// entry.
		scoreUrl = base + userName + courseId + item;
		cacheFileName = HashUtil.hash(userName + courseId + item);
		// 判断是否需要从网络更新
		boolean isUseCache = CacheManager.needUpdate(1, scoreUrl);
		// When CacheManager reports that an update is needed, the report comes from the network.
		// Otherwise the stored file is tried first.
		if (isUseCache) {// 需要更新则从网络获取
			Logger.info("StudyReportActivity", "学习报告_网络");
			// 进度框
			ProgressDialogHelper.showProgressDialog(this, null,
					"正在获取学习报告,请稍候...", false, true);
			new CompositeScoreTask(getApplicationContext(),
					handler, myParams).start();
		} else {// 否则加载本地数据
			Logger.info("StudyReportActivity", "学习报告_本地");
			try {
				// Reads the map written for this user and course from the app's private files
				// directory.
				ObjectInputStream ois = new ObjectInputStream(
						new FileInputStream(getFilesDir() + "/" + cacheFileName));
				reportData = (Map<String, Serializable>) ois.readObject();
				ois.close();
				// The cached map is posted through the same handler the network task receives,
				// using what 21002.
				Message msg = Message.obtain();
				msg.what = 21002;
				msg.obj = reportData;
				handler.sendMessage(msg);
			} catch (Exception e) {
				Logger.info("StudyReportActivity",
						"学习报告_本地失败,将从网络获取" + e.toString());
				Logger.info("StudyReportActivity", "学习报告_网络");
				// 进度框
				ProgressDialogHelper.showProgressDialog(this, null,
						"正在获取学习报告,请稍候...", false, true);
				new CompositeScoreTask(getApplicationContext(),
						handler, myParams).start();
			}
		}
	}

	/** 获取签名用的私钥 */
	private String getPrivateKey() {
		return AppPreference.getInstance().getPrivateKey();
	}

	/**
	 * 学习报告适配器
	 */
	class ReportPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Holds one slot per page. The array length of 3 is also the page count.
		 */
		Fragment[] fragments;

		public ReportPagerAdapter(FragmentManager fm) {
			super(fm);
			fragments = new Fragment[3];
		}

		@Override
		public Fragment getItem(int position) {
			// Only called when the fragment manager has no fragment for this position yet.
			// Arguments are copied from the current reportData, which must already be loaded.
			Logger.info("StudyReportActivity",
					"getItem:" + position);
			Fragment fragment = null;
			Bundle bundle = new Bundle();
			switch (position) {
			case 0:
				fragment = new AllReportFragment();
				bundle.putSerializable("AllReportInfo",
						reportData.get("AllReportInfo"));
				bundle.putSerializable(
						"QuestionProgressInfo",
						reportData.get("QuestionProgressInfo"));
				bundle.putSerializable("CwareProgress",
						reportData.get("CwareProgress"));
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = new ListenReportFragment();
				bundle.putSerializable("AllReportInfo",
						reportData.get("AllReportInfo"));
				bundle.putSerializable("CwareProgress",
						reportData.get("CwareProgress"));
				bundle.putSerializable("ListenReport",
						reportData.get("ListenReport"));
				fragment.setArguments(bundle);
				break;
			case 2:
				fragment = new ExamReportFragment();
				bundle.putSerializable("ExamReportBean",
						reportData.get("ExamReportBean"));
				fragment.setArguments(bundle);
				break;
			}
			fragments[position] = fragment;
			return fragments[position];

		}

		@Override
		public int getCount() {
			return fragments.length;
		}

		/**
		 * FragmentPagerAdapter reuses fragments it already holds, so getItem is not called again
		 * for them. Each page is therefore handed the current reportData through its setters so
		 * that a reused fragment shows the selected course.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Logger.info("StudyReportActivity",
					"instantiateItem:" + position);
			switch (position) {
			case 0:
				AllReportFragment allReportFragment = (AllReportFragment) super
						.instantiateItem(container, position);
				allReportFragment
						.setAllReportInfo((CourseDetail) reportData
								.get("AllReportInfo"));
				allReportFragment
						.setQuestionProgress((StudyRecord) reportData
								.get("QuestionProgressInfo"));
				allReportFragment.setCwareProgress((TimedPoint) reportData
						.get("CwareProgress"));
				return allReportFragment;
			case 1:
				ListenReportFragment listenFragment = (ListenReportFragment) super
						.instantiateItem(container, position);
				listenFragment
						.setAllReportInfo((CourseDetail) reportData
								.get("AllReportInfo"));
				listenFragment.setCwareProgress((TimedPoint) reportData
						.get("CwareProgress"));
				listenFragment.setListenReport((ChapterInfo) reportData
						.get("ListenReport"));
				return listenFragment;
			case 2:
				ExamReportFragment examFragment = (ExamReportFragment) super
						.instantiateItem(container, position);
				examFragment.setExamReport((ApiResponse) reportData
						.get("ExamReportBean"));
				return examFragment;
			}
			return super.instantiateItem(container, position);
		}
	}

	/**
	 * 左侧课程列表的适配器
	 */
	class CourseListAdapter extends BaseExpandableListAdapter {

		List<ChapterGroup> courses;

		/**
		 * A null list is rejected with an exception. An empty list is accepted.
		 */
		public CourseListAdapter(List<ChapterGroup> chapterGroups) {
			if (chapterGroups == null) {
				Logger.error("ReportLeftELVAdapter",
						"myCourseList==null");
				throw new RuntimeException("ReportLeftELVAdapter:myCourseList==null");
			}
			this.courses = chapterGroups;
		}

		@Override
		public Object getChild(int arg0, int arg1) {
			return getChildItem(arg0, arg1);
		}

		public StudyItem getChildItem(int arg0, int arg1) {
			return courses.get(arg0).getItems().get(arg1);
		}

		/**
		 * Every id is 0 and hasStableIds returns false, so the list cannot rely on ids to track
		 * rows.
		 */
		@Override
		public long getChildId(int arg0, int arg1) {
			return 0;
		}

		/**
		 * A fresh row is inflated on every call and the recycled view is ignored. The row shows
		 * the course name, a blue or grey dot depending on whether it is the selected course, and
		 * a divider line.
		 */
		@Override
		public View getChildView(int arg0, int arg1, boolean arg2, View arg3,
				ViewGroup arg4) {
			Context context = getApplicationContext();
			View item = View.inflate(context,
					R.layout.subject_list_child, null);
			TextView text = (TextView) item
					.findViewById(R.id.subject_name_text);
			text.setText(courses.get(arg0).getItems().get(arg1).getItemName());
			// Defaults the selection to the first course of the first group, so the first row
			// drawn already has a blue dot before any click.
			if (selectedCourse == null) {
				selectedCourse = courses.get(0).getItems().get(0);
			}
			ImageView mImage = (ImageView) item
					.findViewById(R.id.check_point);
			if (selectedCourse.equals(courses.get(arg0).getItems().get(arg1))) {
				mImage.setImageResource(R.drawable.index_image_blue);
			} else {
				mImage.setImageResource(R.drawable.index_image_gary);
			}

			// 获取line
			View v_line = item.findViewById(R.id.v_line);
			// The divider is hidden under the last course of a group. In a group of 4, only index
			// 3 hides it.
			int lastIndex = courses.get(arg0).getItems().size() - 1;
			// 是否是最后一个
			if (arg1 == lastIndex) {
				v_line.setVisibility(View.INVISIBLE);
			} else {
				v_line.setVisibility(View.VISIBLE);
			}

			return item;
		}

		@Override
		public int getChildrenCount(int arg0) {
			return courses.get(arg0).getItems().size();
		}

		@Override
		public Object getGroup(int arg0) {
			return getGroupItem(arg0);
		}

		public ChapterGroup getGroupItem(int arg0) {
			return courses.get(arg0);
		}

		@Override
		public int getGroupCount() {
			return courses.size();
		}

		@Override
		public long getGroupId(int arg0) {
			return 0;
		}

		@Override
		public View getGroupView(int arg0, boolean arg1, View arg2,ViewGroup arg3) {
			Context context = getApplicationContext();
			View item = View.inflate(context,
					R.layout.subject_list_parent, null);
			TextView text = (TextView) item.findViewById(R.id.major_name_text);
			text.setText(courses.get(arg0).getGroupName());

			// A group shows its check image only when it contains the selected course, found
			// through the item's equals.
			View checkImage = item.findViewById(R.id.major_check_image);
			if (courses.get(arg0).getItems().contains(selectedCourse)) {
				checkImage.setVisibility(View.VISIBLE);
			} else {
				checkImage.setVisibility(View.INVISIBLE);
			}

			return item;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
	}

	/**
	 * While the share popup is showing, back just closes it and consumes the event. Otherwise back
	 * returns false without calling super. Every other key goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sharePopup != null && sharePopup.isShowing()) {
				sharePopup.dismiss();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only result code 301 is handled. When its isSuccess extra is true, the course list is
	 * requested again. That call reads data, so a 301 result must carry an intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isSuccess = false;
		switch (resultCode) {
		case 301:
			isSuccess = data.getBooleanExtra("isSuccess",false);
			if(isSuccess){
				Logger.info("StudyReportActivity",
						"购买了" + isSuccess);
				loadCourseList();
			}else {
				Logger.info("StudyReportActivity",
						"未购买" + isSuccess);
			}
			
			break;

		default:
			break;
		}
	
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	
}
