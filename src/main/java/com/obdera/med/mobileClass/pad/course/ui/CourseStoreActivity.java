/*
 * Shows the user's favorited videos, either all of them or only those under a subject picked from
 * an expandable subject list, and lets the user play one or delete several. Each resume resets
 * edit state, starts a background subject-list load whose result reaches StoreHandler, and reloads
 * favorites from CourseDataManager. The listener classes share editMode, allSelected and
 * selectedPositions with this activity, change them, and call loadCourses or playCourse. Playing
 * checks the demo type and purchase status and otherwise shows a buy or login dialog.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.frame.activity.BaseActivity;
import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseDataManager;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.course.adapter.CourseStoreAdapter;
import com.obdera.med.mobileClass.pad.note.bean.NoteSummary;
import com.obdera.med.mobileClass.pad.note.request.NoteGroupTask;
import com.obdera.med.mobileClass.pad.note.view.SubjectListView;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程收藏
 */
public class CourseStoreActivity extends BaseActivity {
	// 管理按钮
	private Button managerButton;
	private TextView allItemText;
	private TextView titleText;
	// 课程列表
	private ListView courseListView;
	// 视频收藏管理
	private CourseDataManager storeManager;
	// 课程信息操作
	private CourseDao progressStore;
	/**
	 * Self reference, set in initData, used as the context for the data classes, dialogs and
	 * adapters.
	 */
	private CourseStoreActivity activity;
	// 科目列表
	List<ChapterGroup> subjects;
	SubjectListView subjectList;
	// 课程列表
	ArrayList<NoteSummary> items;
	CourseStoreAdapter adapter;
	// 编辑区域
	private RelativeLayout editLayout;
	// 是否编辑模式
	boolean editMode = false;
	// 是否选择所有
	boolean allSelected = false;
	// 选中课程的位置
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	//删除按钮
	Button deleteButton;
	// 全选按钮
	TextView allSelectButton;
	/**
	 * Favorite last tapped outside edit mode; playCourse and both dialog listeners read its ids.
	 */
	NoteSummary selectedItem;
	/**
	 * Courseware looked up in playCourse; the buy and login dialog listeners read it to build
	 * their intents.
	 */
	CourseDetail courseInfo;
	/**
	 * Subject filter for loadCourses: null means all favorites, otherwise the id of the child item
	 * picked in the subject list.
	 */
	String chapterId = null;

	// 线程间通信
	@SuppressLint("HandlerLeak")
	private Handler handler = new StoreHandler(this);

	@Override
	protected void initExtra() {

	}

	@Override
	protected void initTitle() {
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.course_store_layout);
	}

	@Override
	protected void initViews() {
		managerButton = (Button) findViewById(R.id.manager_btn);
		titleText = (TextView) findViewById(R.id.btn_title);
		subjectList = (SubjectListView) findViewById(R.id.subject_list);
		allItemText = (TextView) findViewById(R.id.all_item_text);
		allItemText.setText("全部收藏");
		courseListView = (ListView) findViewById(R.id.course_list_view);
		editLayout = (RelativeLayout) findViewById(R.id.editLayout);
		allSelectButton = (TextView) findViewById(R.id.allSelectbutton);
		deleteButton = (Button) findViewById(R.id.deleteButton);
	}

	@Override
	protected void initData() {
		// The stores created here back loadCourses, loadNotes and playCourse, so they must exist
		// before any of those runs.
		activity = this;
		// 初始化存储管理类
		storeManager = new CourseDataManager(activity);
		progressStore = new CourseDao(activity);
		subjects = new ArrayList<ChapterGroup>();

	}

	@Override
	protected void initListeners() {
		managerButton.setOnClickListener(this);
		allSelectButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		allItemText.setOnClickListener(this);
		subjectList
				.setOnChildClickListener(new SubjectChildClickListener(this));
		courseListView.setOnItemClickListener(new StoreItemClickListener(this));
	}

	

	/**
	 * 打开视频播放器
	 */
	protected void playCourse() {
		// The item's content is passed as the subject id and its update time as the ware id; the
		// same update time keys the chapter lookup below.
		courseInfo = progressStore.getCware(selectedItem.getContent(),
				selectedItem.getUpdateTime());
		// 取出章节所有相关数据
		ArrayList<LessonGroup> videoChapters = (ArrayList<LessonGroup>) progressStore
				.getChaptersWithVideos(selectedItem.getUpdateTime());
		// Without stored chapters there is nothing to hand the player, so playback stops with a
		// tip.
		if (videoChapters == null || videoChapters.size() <= 0) {
			// 播放从全部播放和章节进入
			ToastUtil.showTip(context.getApplicationContext(), "请从全部班次和章节进入听课");
			return;
		}
		String demoType = progressStore.getVideoDemoType(
				selectedItem.getUpdateTime(), selectedItem.getVideoName());
		boolean purchased = CourseDao.isSubjectBought(
				selectedItem.getContent(),
				PageExtra.getUserId());
		// A demo type of "1" allows playback without purchase; otherwise the user must own the
		// subject. Unbought content leads to the buy dialog when sync is enabled and to the login
		// dialog when it is not.
		if ("1".equals(demoType) || purchased) { // 课程试听或已买
			Intent intent = new Intent(activity, PlayController.class);
			Bundle bundle = new Bundle();
			bundle.putString("cwID", courseInfo.getLessonName());
			bundle.putString("cwareID", courseInfo.getCourseId());
			bundle.putString("cwareName", courseInfo.getVersion());
			bundle.putString("cwareUrl", courseInfo.getAuthor());
			bundle.putString("videoChapterID", selectedItem.getSubjectName());
			bundle.putString("videoID", selectedItem.getVideoName());
			bundle.putString("subjectID", selectedItem.getContent());
			bundle.putSerializable("videoChapters", videoChapters);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			Logger.log(TAG, "打开播放器" + PlayController.class.getName());
		} else { // 课程收费
			if (PageExtra.isSyncEnabled()) {
				showBuyDialog();
			} else {
				showLoginDialog();
			}
		}

	}

	/**
	 * 购买提示dailog
	 */
	public void showBuyDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("请先购买")
				.setMessage("该功能不提供试听或试用,请购买后使用.")
				.setPositiveButton("购买", new BuyDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}

	/**
	 * 登录dailog
	 */
	public void showLoginDialog() {
		new AlertDialog.Builder(activity)
				.setTitle("请先登录")
				.setMessage("该功能不提供试听或试用,已购买用户请登录后使用.")
				.setPositiveButton("登录", new LoginDialogListener(this))
				.setNegativeButton("取消", new CancelLoginDialogListener(this))
				.show();
	}

	@Override
	public void onClick(android.view.View view) {
		switch (view.getId()) {
		// Toggling edit mode reloads the list because the adapter is built with the current
		// editMode value.
		case R.id.manager_btn:
			if (editMode) {
				editMode = false;
				managerButton.setText("管理");
				editLayout.setVisibility(View.GONE);
			} else {
				editMode = true;
				managerButton.setText("完成");
				editLayout.setVisibility(View.VISIBLE);
			}
			loadCourses();
			break;
		case R.id.allSelectbutton: // 全选按钮
			if (selectedPositions == null) {
				selectedPositions = new ArrayList<Integer>();
			}
			// Adds every index not already present. For example, 3 items with [1] selected become
			// [1, 0, 2] and the label reads 删除(3); the next press clears the list.
			int count = items.size();
			if (!allSelected) {
				for (int i = 0; i < count; i++) {
					if (!selectedPositions.contains(i)) {
						selectedPositions.add(i);
					}
				}
				allSelected = true;
				allSelectButton.setText("取消");
				deleteButton.setText("删除(" + selectedPositions.size() + ")");
			} else {
				selectedPositions.clear();
				allSelected = false;
				allSelectButton.setText("全选");
				deleteButton.setText("删除");
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.deleteButton:// 删除按钮
			// Each selected index is resolved against items before the reload, because loadCourses
			// replaces items and the old indices would no longer match it.
			int size = selectedPositions.size();
			for (int i = 0; i < size; i++) {
				storeManager.removeFavorite(
						items.get(selectedPositions.get(i)).videoName,
						items.get(selectedPositions.get(i)).subjectName,
						items.get(selectedPositions.get(i)).cwareId,
						items.get(selectedPositions.get(i)).updateTime);
			}
			// Selection is cleared before reloading so the rebuilt adapter starts with nothing
			// selected.
			selectedPositions.clear();
			deleteButton.setText("删除");
			loadCourses();
			break;
		case R.id.all_item_text:
			// Dropping chapterId switches back to the unfiltered list; the selection is reset
			// because its indices refer to the filtered rows.
			subjectList.clearSelection();
			chapterId = null;
			selectedPositions.clear();
			allSelected = false;
			allSelectButton.setText("全选");
			deleteButton.setText("删除");
			loadCourses();
			break;
		default:
			break;
		}
		// Called after the switch so the base class also receives every click, whether handled
		// here or not.
		super.onClick(view);
	}

	@Override
	protected void onResume() {
		// Resetting edit state first means the list built by loadCourses starts in browse mode
		// with no selection.
		editMode = false;
		managerButton.setText("管理");
		editLayout.setVisibility(View.GONE);
		selectedPositions.clear();
		allSelected = false;
		allSelectButton.setText("全选");
		deleteButton.setText("删除");
		// 获取科目列表
		loadNotes();
		// 加载收藏的课程列表
		loadCourses();
		super.onResume();
	}

	/**
	 * 加载收藏的课程列表
	 */
	final void loadCourses() {
		// Both branches fetch for the current user id; updateList then rebuilds the adapter from
		// the result.
		if (chapterId != null) {
			items = storeManager
					.getFavoritesBySubject(PageExtra.getUserId(), chapterId);
		} else {
			items = storeManager.getFavorites(PageExtra.getUserId());
		}
		updateList();
	}

	private void updateList() {
		// An empty result removes the adapter so stale rows disappear. A non-empty result gets a
		// new adapter carrying editMode and selectedPositions.
		if (items.size() == 0) {
			ToastUtil.showToast(context.getApplicationContext(), "没有收藏");
			courseListView.setAdapter(null);
		} else {
			// Reveals the manage button once there are favorites to manage.
			managerButton.setVisibility(View.VISIBLE);
			adapter = new CourseStoreAdapter(activity, items, editMode,
					selectedPositions);
			courseListView.setAdapter(adapter);
		}
	}

	// 获取科目列表
	private void loadNotes() {
			String userId = PageExtra.getUserId();
			ArrayList<String> subjectIds = storeManager
					.getSubjectIds(userId);
			// Subject ids are read on this thread; NoteGroupTask then runs on a new thread and is
			// handed the handler, which StoreHandler serves.
			new Thread(new NoteGroupTask(activity, handler, userId, subjectIds))
					.start();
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

}
