/*
 * Shows the user's learning history for a chosen subject, switching one list between listening
 * records and exam records. The subject list loads on a HistoryLoadThread and reaches the screen
 * through HistoryHandler, which picks the first subject and starts a listening-history load; the
 * handler calls showListenList on messages 11 and 12. Tapping a record goes through checkAndPlay,
 * which opens the player for demo or bought content and otherwise shows a buy or login prompt.
 * onResume reloads subjects when the user id changes and refreshes the active tab.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.course.adapter.ListenHistoryAdapter;
import com.obdera.med.mobileClass.pad.course.model.VideoInfo;
import com.obdera.med.mobileClass.pad.exam.adapter.HistoryAdapter;
import com.obdera.med.mobileClass.pad.note.view.SubjectListView;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import java.util.ArrayList;

/**
 * 已听课程的记录
 */
@SuppressLint("HandlerLeak")
public class HistoryActivity extends BaseActivity {
	// logo
	private TextView logoText;
	// 用户状态
	private TextView userStateText;
	// 标题
	private TextView titleText;
	// 设置
	private Button settingButton;
	// 管理按钮
	private Button managerButton;
	// 购买
	private ImageView buyImage;
	// 登录
	private ImageView loginImage;
	// 历史记录列表
	ListView historyList;
	// 听课适配器
	private ListenHistoryAdapter listenAdapter;
	// 听课记录
	ArrayList<VideoInfo> listenHistory;
	// 做题适配器
	private HistoryAdapter examAdapter;
	// 做题记录
	ArrayList<VideoInfo> examHistory;
	// 记录类型的标签
	TextView listenTabText;
	TextView examTabText;
	private TextView allItemText;
	// 科目列表
	SubjectListView subjectList;
	/**
	 * Filled by HistoryLoadThread from progressStore; the handler reads the first item of its
	 * first group.
	 */
	ArrayList<ChapterGroup> subjects;
	// 视频记录管理
	CourseDao progressStore;
	CourseStatusChecker historyDataManager;
	// 记录类型
	int historyType = 1;
	/**
	 * Self reference used as the context; cleared in onDestroy.
	 */
	HistoryActivity activity;
	// 科目ID
	String subjectId;
	// 上次加载时的用户ID
	private static String subjectIdCache = "";
	// 科目选择布局
	LinearLayout subjectLayout;
	// 购买提示
	TextView emptyText;
	/**
	 * Item name of the selected subject, passed to ListenHistoryAdapter.
	 */
	String lessonId;
	// 线程间通信
	Handler handler = new HistoryHandler(this);

	@Override
	protected void initExtra() {

	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.course_history_layout);
	}
	@Override
	protected void initData() {
		activity = this;
		// Storing the current user id here lets onResume reload subjects only when a different id
		// is reported. Because the field is static, the value also carries over to later
		// instances.
		subjectIdCache = PageExtra.getUserId();
		// 听课数据管理类
		progressStore = new CourseDao(activity);
		historyDataManager = new CourseStatusChecker(
				activity);
	}

	@Override
	protected void initViews() {
		logoText = (TextView) findViewById(R.id.logo);
		userStateText = (TextView) findViewById(R.id.user_state);
		titleText = (TextView) findViewById(R.id.tv_title);
		settingButton = (Button) findViewById(R.id.btn_setting);
		managerButton = (Button) findViewById(R.id.manager_btn);
		buyImage = (ImageView) findViewById(R.id.btn_buy);
		loginImage = (ImageView) findViewById(R.id.btn_login);
		historyList = (ListView) findViewById(R.id.lv_history);
		listenTabText = (TextView) findViewById(R.id.tv_Listen_history);
		examTabText = (TextView) findViewById(R.id.tv_Do_history);
		subjectLayout = (LinearLayout) findViewById(R.id.subject);
		emptyText = (TextView) findViewById(R.id.tv_shangweigoumai);
		allItemText = (TextView) findViewById(R.id.all_item_text);
		subjectList = (SubjectListView) findViewById(R.id.subject_list);

	}

	@Override
	protected void initListeners() {
		subjectList.setOnGroupClickListener(new HistoryGroupClickListener(this));
		subjectList
				.setOnChildClickListener(new HistoryChildClickListener(this));
		listenTabText
				.setOnClickListener(new TabOneClickListener(this));
		examTabText.setOnClickListener(new TabTwoClickListener(this));
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	/**
	 * 检查权限,打开播放器
	 */
	protected void checkAndPlay(String subjectId, String ware, String chapter, String video) {
		// The ware id keys the courseware, chapter and demo-type lookups.
		CourseDetail courseInfo = progressStore.getCware(subjectId, ware);
		ArrayList<LessonGroup> videoChapters = (ArrayList<LessonGroup>) progressStore
				.getChaptersWithVideos(ware);
		// With no stored chapters the player cannot be opened, so a toast tells the user where to
		// start instead.
		if (videoChapters == null || videoChapters.size() <= 0) {
			ToastUtil.showToast(activity, "请从全部班次和章节进入听课");
			return;
		}
		String demoType = progressStore.getVideoDemoType(ware,
				video);
		boolean purchased = CourseDao.isSubjectBought(subjectId,
				PageExtra.getUserId());

		// Demo type "1" plays for free; otherwise the subject must be bought. Unbought content
		// shows the buy prompt when sync is enabled and the login prompt when it is not. Both
		// listeners receive the ware, the course info and the subject.
		if ("1".equals(demoType) || purchased) { // 课程试听或已买
			startPlayer(courseInfo, videoChapters, chapter, video);
		} else { // 课程收费
			if (PageExtra.isSyncEnabled()) {
				showBuyDialog(courseInfo, subjectId, ware);
			} else {
				showLoginDialog(courseInfo, subjectId, ware);
			}
		}

	}

	/**
	 * 购买提示对话框
	 */
	public void showBuyDialog(final CourseDetail courseInfo, final String subjectId, final String ware) {
		new AlertDialog.Builder(activity)
				.setTitle("请先购买")
				.setMessage("该功能不提供试听或试用,请购买后使用.")
				.setPositiveButton("购买", new ShoppingDialogClickListener(this, ware, courseInfo, subjectId))
				.setNegativeButton("取消", new DialogCancelListener(this)).show();
	}

	/**
	 * 登录提示对话框
	 */
	public void showLoginDialog(final CourseDetail courseInfo, final String subjectId, final String ware) {
		new AlertDialog.Builder(activity)
				.setTitle("请先登录")
				.setMessage("该功能不提供试听或试用,已购买用户请登录后使用.")
				.setPositiveButton("登录", new LoginDialogClickListener(this, ware, courseInfo, subjectId))
				.setNegativeButton("取消", new HistoryCancelListener(this)).show();
	}

	/**
	 * 播放视频操作
	 */
	private void startPlayer(CourseDetail courseInfo, ArrayList<LessonGroup> videoChapters,
			String chapter, String video) {
		Intent intent = new Intent(activity, PlayController.class);
		Bundle bundle = new Bundle();
		// subjectID is taken from the activity's subjectId field, the subject currently selected
		// in the list.
		bundle.putString("subjectID", subjectId);
		bundle.putString("cwID", courseInfo.getLessonName());
		bundle.putString("cwareID", courseInfo.getCourseId());
		bundle.putString("cwareName", courseInfo.getVersion());
		bundle.putString("cwareUrl", courseInfo.getAuthor());
		bundle.putString("videoChapterID", chapter);
		bundle.putString("videoID", video);
		bundle.putSerializable("videoChapters", videoChapters);
		intent.putExtras(bundle);
		startActivity(intent);
		Logger.log(TAG, "打开播放器" + PlayController.class.getName());
	}

	@Override
	protected void initTitle() {
		// Hides the header's other controls, leaving only the title, and starts the first subject
		// load. It depends on initViews having already bound these views.
		titleText.setVisibility(View.VISIBLE);
		logoText.setVisibility(View.GONE);
		userStateText.setVisibility(View.GONE);
		settingButton.setVisibility(View.GONE);
		managerButton.setVisibility(View.GONE);
		loginImage.setVisibility(View.GONE);
		buyImage.setVisibility(View.GONE);
		titleText.setText("学习历史");
		allItemText.setText("我的课程");
		loadHistory();
	}

	@Override
	protected void onResume() {

		// Subjects are reloaded only when the signed-in user id differs from the one stored last
		// time.
		if (!subjectIdCache.equals(PageExtra.getUserId())) {
			subjectIdCache = PageExtra.getUserId();
			// 加载科目列表信息
			loadHistory();
		}

		// With a subject already chosen, the active tab is refreshed: historyType 2 means exam
		// records, and any other value means listening records.
		if (subjectId != null) {
			if (historyType != 2) {// 听课记录
				loadListenHistory(subjectId);
			} else {// 做题记录
				showExamList();
			}
		}

		super.onResume();
	}

	/**
	 * 加载科目列表信息
	 */
	private void loadHistory() {
		// The thread stores the subjects on the activity and then messages the handler with the
		// outcome.
		Thread thread = new HistoryLoadThread(this);
		thread.start();
	}

	/**
	 * 加载听课记录
	 */
	final void loadListenHistory(final String subjectId) {
		Thread thread = new HistoryLoader(this,
				subjectId);
		thread.start();
	}

	final void showListenList() {
		// A new adapter is built each time from listenHistory and lessonId, so the list reflects
		// whatever the last load stored.
		listenAdapter = new ListenHistoryAdapter(activity, listenHistory, lessonId);
		historyList.setVisibility(View.VISIBLE);
		historyList.setAdapter(listenAdapter);
	}

	/**
	 * 显示做题记录列表
	 */
	final void showExamList() {
		// 加载做题记录
		if (subjectId != null) {
			// Exam records load on the calling thread. An empty result still installs the adapter,
			// which clears the old rows, and then shows a toast.
			examHistory = new ExamRecordStore(
					activity).loadExamRecords(activity, PageExtra.getUserId(), subjectId);
			examAdapter = new HistoryAdapter(activity, examHistory);
			historyList.setAdapter(examAdapter);
			if (examHistory.isEmpty()) {
				ToastUtil.showToast(activity, "没有做题记录");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is left unhandled here: super is skipped, and false reports the key as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing these references releases the activity and its handler once the activity is
		// destroyed.
		activity = null;
		handler = null;
	}

}
