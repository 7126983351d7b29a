/*
 * Runs the course browsing screen, which keeps two parallel sets of state: one for bought courses
 * (mode 1) and one for trial courses (any other mode). Most getters and setters pick their side by
 * testing mode. Data flows top down. A subject list comes from the network when its cache time has
 * expired, or else from the local helper. The first or remembered subject then loads its batch
 * list of course entries followed by paper entries, and the first course entry loads its chapter
 * list. Choosing a chapter checks the trial flag, login, purchase, any local download and the
 * network before the player starts. Network requests report to separate listener classes, which
 * can reach back through the static bridges. Observers registered during setup are unregistered in
 * onDestroy.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.cache.CacheManager;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.adapter.MixedListAdapter;
import com.obdera.med.mobileClass.pad.app.adapter.ChapterListAdapter;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.LessonInfo;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;
import com.obdera.med.mobileClass.pad.app.data.RequestApi.CourseType;
import com.obdera.med.mobileClass.pad.app.ui.data.BitmapCache;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseMainView;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseListView;
import com.obdera.med.mobileClass.pad.app.ui.data.DefaultChangeObserver;
import com.obdera.med.mobileClass.pad.app.ui.data.CwareListView;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseTypeRequest;
import com.obdera.med.mobileClass.pad.app.ui.data.PaperListView;
import com.obdera.med.mobileClass.pad.app.ui.data.PointListView;
import com.obdera.med.mobileClass.pad.app.ui.data.UserInfoTask;
import com.obdera.med.mobileClass.pad.download.utils.DownloadUI;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base lifecycle hooks initContentView, findViews, setListeners and loadData are overridden
 * here. contentManager is assigned in the first hook and is read by the others.
 */
public class CourseActivity extends BaseUiActivity{

	/** 打开其他页面时附带的标志 **/
	public static String EXTRA_FLAG = "9527";

	/** 专业id的extra key **/
	public static String EXTRA_SUBJECT_ID = "subjectId";

	/** 课件的cwId **/
	String cwId;

	/** 课件名称 **/
	String cwareName;

	/** 课件url */
	String cwareUrl;

	/** 课程科目列表view */
	CourseListView courseListView;

	/** 课件列表view */
	CwareListView cwareListView;

	/** 试卷的view */
	PaperListView paperListView;

	/** 知识点的view */
	PointListView pointListView;

	/** 第二个知识点view */
	PointListView listenPointListView;

	/** 下载界面的view */
	View loadingView;

	/** 内容管理 **/
	CourseMainView contentManager;

	/** 课程改变的观察者 **/
	private DefaultChangeObserver courseObserver;

	/** 用户改变的观察者 **/
	UserInfoTask subjectObserver;

	/** 图片缓存 **/
	BitmapCache bitmapCache;

	/** 下载管理 **/
	DownloadUI downloadUI;

	/** 请求key构建者 **/
	private RequestApi urlBuilder;

	/** 上次操作的用户id **/
	private String lastUserId;

	/** 课程的图片 **/
	private Bitmap courseCover = null;

	/** 试听课程的图片 **/
	private Bitmap listenCover = null;

	/** 上次操作的用户名 **/
	private String lastUsername = "";

	/** 页码 **/
	private String pageIndex = "1";

	/** 课程列表请求 key **/
	private String subjectCacheKey = "";

	/** 试听课程列表请求 key **/
	private String listenCacheKey = "";

	/** 课件列表请求 key **/
	private String cwareCacheKey = "";

	/** 知识点请求 key **/
	private String videoCacheKey = "";

	/** 试卷请求 key **/
	private String paperCacheKey = "";

	/** 上次显示下载界面时的模式 **/
	private String lastDownloadKey = "";

	/** 课程选中的专业id **/
	String courseSubjectId = "";

	/** 试听课程选中的专业id **/
	private String listenSubjectId = "";

	/** 课程选中的专业名称 **/
	String courseCwareKey = "";

	/** 试听课程选中的专业名称 **/
	private String listenCwareKey = "";

	/** 试听课程 cwareid **/
	private String listenCwareId = "";

	/** 课程id位置 **/
	int courseSelectedPos = 0;

	/** 试听课程课程id位置 **/
	int listenSelectedPos = 0;

	/** 课程position **/
	private int coursePos = 0;

	/** 试听课程position **/
	private int listenPos = 0;

	/** 课程知识点listview mode **/
	int coursePointMode = 0;

	/** 试听课程知识点listview mode **/
	int listenPointMode = 0;

	/** 最新的专业id **/
	String lastCwareId = "";

	/** 课程对应的cwareId **/
	private String courseCwareId = "";

	/** 试卷标题 **/
	private String paperTitle = "";

	/** 课程试卷名称 **/
	private String coursePaperName = "";

	/** 试听课程试卷名称 **/
	private String listenPaperName = "";

	/** 课程的批次集合 **/
	List<ChapterGroup> courseBatches = new ArrayList<ChapterGroup>();

	/** 试听课程批次集合 **/
	List<ChapterGroup> listenBatches = new ArrayList<ChapterGroup>();

	/** 课程详细信息  集合 **/
	List<Object> courseItems = new ArrayList<Object>();

	/** 试听课程 信息集合**/
	List<Object> listenItems = new ArrayList<Object>();

	/** 课程 对应的知识点 集合**/
	private List<LessonGroup> courseChapters = new ArrayList<LessonGroup>();

	/** 试听课程 对应的知识点 集合 **/
	private List<LessonGroup> listenChapters = new ArrayList<LessonGroup>();

	/** 课程对应的试卷 集合 **/
	List<Paper> coursePapers = new ArrayList<Paper>();

	/** 试听课程 对应的 试卷集合 **/
	List<Paper> listenPapers = new ArrayList<Paper>();

	/** 知识点缓存**/
	Map<String, List<LessonGroup>> chapterCache = new HashMap<String, List<LessonGroup>>();

	/** 试卷 缓存**/
	private Map<String, List<Paper>> paperCache = new HashMap<String, List<Paper>>();

	/** 继续学习时传给播放器的知识点 集合 */
	List<LessonGroup> courseChapterList = new ArrayList<LessonGroup>();

	/** 课程 第二个知识点列表的数据 **/
	List<LessonGroup> courseChapterListB = new ArrayList<LessonGroup>();

	/** 试听课程 第二个知识点列表的数据 **/
	List<LessonGroup> listenChapterList = new ArrayList<LessonGroup>();

	/** 当前课程 的详细信息 **/
	CourseDetail currentCware = null;

	/** mode **/
	int mode = 3;

	/** pointState **/
	int pointState = -3;

	/** state **/
	int loadState = 99;

	/** 标记 是否正在从网络加载 **/
	private boolean loadingFlag = false;

	/** 标记下载状态 **/
	boolean downloadFlag = false;

	/** 第一次加载**/
	private boolean firstLoad = true;

	/** 切换 课程和试听视图 **/
	private boolean tabSwitching = false;

	/** 是否需要刷新**/
	private boolean needRefresh = false;

	/**
	 * The lint suppression covers the HandlerLeak check for this field. CourseMessageHandler gets
	 * a reference to this activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new CourseMessageHandler(this);

	/**
	 * Static bridge that takes the activity explicitly and forwards to the instance method. The
	 * raw List is passed through unchecked to the typed parameter.
	 */
	static void showChaptersIn(CourseActivity activity, List list) {
		activity.showChapters(list);
	}

	/**
	 * 展示知识点列表
	 */
	void showChapters(List<LessonGroup> chapters) {
		// Picks which chapter list to store into and which selected batch position to inspect,
		// both by mode.
		int pos;
		if (mode == 1) {
			this.courseChapters = chapters;
			pos = coursePos;
		} else {
			listenChapters = chapters;
			pos = listenPos;
		}
		// The mode's item list must hold an element at pos. A paper entry (LessonInfo) keeps the
		// paper-style header. Anything else resets the bottom tabs to tab 0 and shows the chapter
		// header.
		if (selectByMode(courseItems, listenItems).get(pos) instanceof LessonInfo) {
			contentManager.setPointTitle(true, paperTitle);
		} else {
			contentManager.resetBottomTabs();
			contentManager.setHighlightTab(0, 143);
			contentManager.setPointTitle(false, paperTitle);
		}
		contentManager.setListVisible(false);
		// pointState 300 marks the chapter list as shown, which showPointList checks to skip a
		// refetch. loadState 100 lets fetchCware open its progress dialog later.
		pointState = 300;
		loadState = 100;
		contentManager.hideViews(loadingView, listenPointListView);
		// setGroups is called even for a null list. Group 0 is expanded and its first child
		// highlighted only when entries exist.
		pointListView.setGroups(chapters);
		if (chapters != null && !chapters.isEmpty()) {
			pointListView.expandGroup(0);
			pointListView.selectChild(0, 0);
		}
		// Dismisses the progress dialog opened before the load. Null or empty input only adds a
		// debug log.
		onListLoaded(chapters, "章节知识点");
	}

	@Override
	protected void initContentView() {
		// contentManager must be assigned here because findViews and setListeners dereference it.
		// The layout is inflated against this activity before any view is fetched from it.
		contentManager = CourseMainView.getInstance();
		setContentView(contentManager.getLayout(this));
		bitmapCache = new BitmapCache(this);
		// 注册观察者
		registerObservers();
		// urlBuilder supplies the base URL that prefixes every cache key, so it must exist before
		// any load method runs.
		urlBuilder = new RequestApi(this);
	}

	/** 注册观察者 **/
	private void registerObservers() {
		// Each observer gets a Handler created on the calling thread's Looper, so its callbacks
		// are posted back to that thread.
		courseObserver = new DefaultChangeObserver(new Handler());
		subjectObserver = new UserInfoTask(new Handler());
		// 注册课程观察者
		getContentResolver()
				.registerContentObserver(ChangeObserver.ObserverUris.downDeleteUri, false, courseObserver);
		// 注册用户观察者
		getContentResolver()
				.registerContentObserver(ChangeObserver.ObserverUris.exitUri, false, subjectObserver);
		// 注册回调接口
		courseObserver.setListener(new DownloadStateListener(this));
		// Download and delete changes reach DownloadStateListener, and exit changes reach
		// PageLoadStateListener. Both observers are unregistered in releaseObservers.
		subjectObserver.setListener(new PageLoadStateListener(this));
	}

	@Override
	protected void findViews() {
		// Views are looked up by numeric keys in contentManager, not by resource ids. The view
		// under 989 is the second chapter list used when the point mode is 1.
		courseListView = (CourseListView) contentManager.getView(66);
		cwareListView = (CwareListView) contentManager.getView(77);
		pointListView = (PointListView) contentManager.getView(88);
		listenPointListView = (PointListView) contentManager.getView(989);
		paperListView = (PaperListView) contentManager.getView(99);
		loadingView = contentManager.getView(919);

	}

	@Override
	protected void setListeners() {


		// The cast only succeeds if this activity, through its base class, implements
		// View.OnClickListener; otherwise setup throws ClassCastException.
		contentManager.setClickListener((View.OnClickListener) this);

		// 课程
		courseListView.setOnChildClickListener(new ChapterClickListener(this));

		// 课件列表
		cwareListView.setOnItemClickListener(new ItemClickListener(this));

		// 试卷列表
		paperListView.setOnItemClickListener(new ExamClickListener(this));

		// 课程知识点列表
		pointListView.setOnChildClickListener(new ChildClickListener(this));

		// 第二个知识点列表
		listenPointListView.setOnChildClickListener(new ChildItemClickListener(this));

	}

	/**
	 * Static bridge to selectChapter for code that holds an activity reference.
	 */
	static void selectChapterIn(CourseActivity activity, int groupPos, int childPos) {
		activity.selectChapter(groupPos, childPos);
	}

	/**
	 * 选中某个知识点后，播放该知识点
	 */
	void selectChapter(int groupPos, int childPos) {
		// The row is highlighted before playback is tried, so the list shows the choice even when
		// playChapterAt returns early or opens a dialog.
		pointListView.selectChild(groupPos, childPos);
		playChapterAt(groupPos, childPos);

	}

	/**
	 * 点击播放某一知识点视频
	 */
	private void playChapterAt(int groupPos, int childPos) {
		// Reads the current mode's chapters. groupPos and childPos are used without bounds checks,
		// so they must index existing entries. Empty lists and a null detail end silently.
		List<LessonGroup> chapters = selectByMode(courseChapters, listenChapters);
		if (chapters == null || chapters.isEmpty()) return;
		List<LessonDetail> chapterInfos = chapters.get(groupPos).getDetails();
		if (chapterInfos == null || chapterInfos.isEmpty()) return;
		LessonDetail chapterInfo = chapterInfos.get(childPos);
		if (chapterInfo != null) {
			// An image value of "1" marks a trial chapter, which plays with no login or purchase
			// check. For any other chapter, sync must be enabled and the current subject bought.
			// For example, image "0" while logged out opens the login dialog.
			if (!"1".equals(chapterInfo.getImage())) { // 判断是否是试用
				if (PageExtra.isSyncEnabled()) { // 判断用户是否登录
					if (CourseDao.isSubjectBought(getSubjectId(), PageExtra.getUserId())) {
						// 判断用户是否购买
						checkAndPlay(chapterInfo, chapters);
					} else {
						// 未购买
						showBuyDialog();
					}
				} else { // 未登录
					showLoginDialog();
				}
			} else { // 是试听视频
				checkAndPlay(chapterInfo, chapters);
			}
		}
	}

	void checkAndPlay(LessonDetail chapterInfo, List<LessonGroup> chapters) {
		// Any status other than -1 is treated as a local copy and plays at once. Only -1 goes
		// through the network checks below.
		CourseStatusChecker checker = new CourseStatusChecker(this);
		int status = checker.getDownloadType(chapterInfo.getSpeaker(), chapterInfo.getFileUrl(), chapterInfo.getVideoId());
		if (status != -1) { // 本地视频，直接播放
			startPlayer(chapterInfo, chapters);
		} else { // 判断网络状况
			if (NetUtil.isConnected(this)) {
				// Wi-Fi always plays. On a mobile connection, playback goes ahead only when the
				// isPlayCheck preference is false. With it true, a toast asks the user to change
				// networks and the player is not started.
				if (NetUtil.isWifi(this) || !AppPreference.getInstance().isPlayCheck()) {
					startPlayer(chapterInfo, chapters);
				} else {
					showToast("请修改网络环境");
				}
			} else {
				// 没有网络，提示用户连接
				showToast("请连接网络");
			}
		}
	}

	/**
	 * Static bridge to startPlayer. The list reaches a method that casts it to ArrayList, so it
	 * must be one.
	 */
	static void startPlayerIn(CourseActivity activity, LessonDetail chapterInfo, List list) {
		activity.startPlayer(chapterInfo, list);
	}

	/**
	 * 播放视频
	 * @param chapterInfo	知识点详细信息(播放的课件对象)
	 * @param chapters		知识点集合
	 */
	private void startPlayer(LessonDetail chapterInfo, List<LessonGroup> chapters) {
		// 得到课件所需的信息
		Intent intent = new Intent(context, PlayController.class);
		// The bundle keys are what PlayController reads. cwId, cwareName and cwareUrl are the
		// shared values from the last setCwareInfo call. Only the course id is taken per mode. The
		// chapters cast to ArrayList throws if another List type is passed.
		Bundle bundle = new Bundle();
		// cwId
		bundle.putString("cwID", cwId);
		// cwareId
		bundle.putString("cwareID", getCwareId());
		// 播放名称
		bundle.putString("cwareName", cwareName);
		// 播放url
		bundle.putString("cwareUrl", cwareUrl);
		// fileUrl
		bundle.putString("videoChapterID", chapterInfo.getFileUrl());
		// videoId
		bundle.putString("videoID", chapterInfo.getVideoId());
		// 专业id
		bundle.putString("subjectID", getSubjectId());
		// 传递课件对象
		bundle.putSerializable("videoChapters", (ArrayList<LessonGroup>) chapters);
		intent.putExtras(bundle);
		startActivity(intent);
		Logger.info("BaseUiActivity", "打开播放器" + PlayController.class.getName());
	}

	/**
	 * Static bridge to selectItem for the list click listener.
	 */
	static void selectItemIn(CourseActivity activity, int groupPos) {
		activity.selectItem(groupPos);
	}

	/**
	 * 选择选项 实际上是进行内容切换
	 *
	 * 如果点击的是课件  则切换到知识点界面  如果是试卷信息 则加载试卷列表
	 */
	void selectItem(int groupPos) {
		// Same choice as selectByMode. groupPos must be a valid index into the mode's item list.
		Object selectItem = (mode == 1 ? courseItems : listenItems).get(groupPos);
		// Course entries switch to the chapter view. Every other entry is cast to LessonInfo, so
		// the list may only hold these two types, as loadBatches builds it.
		if (selectItem instanceof CourseDetail) {
			CourseDetail detail = (CourseDetail) selectItem;
			String cwareId = detail.getCwareId();
			// setCwareInfo runs before the open-state check, so even a closed batch replaces the
			// shared cwId, name and URL used by the player and downloads.
			setCwareInfo(cwareId, detail.getCwId(), detail.getCwareName(), detail.getCwareUrl());
			// Only an open state of "1" loads chapters. For closed batches the toast depends on
			// whether the title contains "串讲".
			if (detail.getOpenState().equals("1")) {
				// 判断是否重复点击
				if (!isPositionSelected(groupPos)) {
					// The position is stored only after the repeat check, so clicking the already
					// selected row does nothing.
					setPosition(groupPos);
					// 设置选中状态
					cwareListView.setCheckState(groupPos);
					contentManager.setPointTitle(false, "");
					contentManager.setListVisible(false);
					contentManager.hideViews(new View[] { loadingView });
					// Loads the chosen batch's chapter list: from the network when its cache time
					// has expired and a network is up, otherwise from the memory cache or a worker
					// thread.
					showCoursePapers(detail.getCwId(), cwareId);
				}
			} else {
				if (detail.getTitle().contains("串讲"))
					showToast("该班次在考前一个月内才开通");
				else
					showToast("该班次课程即将开通，敬请期待");
			}
			return;
		}
		// Paper entries need login and purchase. Re-clicking the selected paper row returns
		// without reloading.
		LessonInfo lessonInfo = (LessonInfo) selectItem;
		if ((PageExtra.isSyncEnabled())) {
			if (CourseDao.isSubjectBought(getSubjectId(), PageExtra.getUserId())) {
				if (isPositionSelected(groupPos)) {
					return;
				}
				// Stores the paper name that getPaperId returns, so this must run before
				// loadExamList builds paperCacheKey from it.
				setPaperInfo(lessonInfo, groupPos);
				// 重新设置试卷的标题
				paperTitle = lessonInfo.getUrl();
				// 设置选中状态
				cwareListView.setCheckState(groupPos);
				// 更新头部显示UI
				contentManager.setPointTitle(true, lessonInfo.getUrl());

				// Passing true switches the content header and list to paper mode, matching
				// setPointTitle(true, …) above.
				contentManager.setListVisible(true);

				loadExamList();

			} else {

				showBuyDialog();
			}
		} else {
			showLoginDialog();
		}
	}

	/**
	 * Writes only the current mode's selected position; the other mode keeps its own.
	 */
	private void setPosition(int groupPos) {
		if (mode == 1) {
			coursePos = groupPos;
		} else {
			listenPos = groupPos;
		}
	}

	/**
	 * Both keys share the same prefix and suffix, so this reduces to comparing the stored position
	 * with groupPos. For example, mode 1 with coursePos 2 and groupPos 2 builds equal strings and
	 * returns true.
	 */
	private boolean isPositionSelected(int groupPos) {
		String key = "";
		if (mode == 1) {
			key = (getModeKey() + coursePos + getSubjectId());

		} else {
			key = (getModeKey() + listenPos + getSubjectId());

		}
		return key.equals(getModeKey() + groupPos + getSubjectId());

	}

	/**
	 * Like setPosition, but also records the paper name that getPaperId and getPaperCacheKey read
	 * for this mode.
	 */
	private void setPaperInfo(LessonInfo lessonInfo, int groupPos) {
		if (mode == 1) {
			coursePaperName = lessonInfo.getName();
			coursePos = groupPos;

		} else {
			listenPos = groupPos;
			listenPaperName = lessonInfo.getName();
		}
	}

	/**
	 * Static bridge to isSubjectSelected.
	 */
	static boolean isSubjectSelectedIn(CourseActivity activity, String subjectId) {
		return activity.isSubjectSelected(subjectId);
	}

	/**
	 * Compares the mode's stored subject id with the argument. For example, mode 0 with
	 * listenSubjectId "12" and argument "12" returns true.
	 */
	boolean isSubjectSelected(String subjectId) {
		String key = "";
		if (mode == 1) {
			key = (getModeKey() + courseSubjectId);

		} else {
			key = (getModeKey() + listenSubjectId);

		}
		return key.equals(getModeKey() + subjectId);

	}

	/**
	 * The initial load goes through the same path as a user change in onResume.
	 */
	@Override
	protected void loadData() {
		refreshData();
	}

	// 启动播放器
	private void launchPlayer() {
		// The progress dialog stays up until a later dismissProgress call; the work runs on
		// LoadDataThread, off this thread.
		showProgress("正在启动播放器,请稍等");
		new LoadDataThread(this).start();
	}

	/**
	 * 切换处理
	 */
	@Override
	protected void onResume() {
		// Each branch below that reloads returns at once, so at most one reload starts per resume.
		super.onResume();
		// 第一步：获取用户相关信息
		// 当前用户名
		String currentUsername = PageExtra.loadSessionValue();
		// 当前userId
		String curUserId = PageExtra.getUserName();

		// When the batch list is non-empty, the entry at listenPos is checked. If it is a paper
		// entry and the subject in lastCwareId is not bought by the current user, the stored trial
		// paper list is emptied.
		if (!courseItems.isEmpty()) {
			if (courseItems.get(listenPos) instanceof LessonInfo
					&& !CourseDao.isSubjectBought(lastCwareId, PageExtra.getUserId())) {
				listenPapers.clear();
			}
		}

		// 第二步：根据登录和购买状态设置继续学习的显示
		if (PageExtra.isSyncEnabled() && CourseDao.hasBoughtSubjects(PageExtra.getUserId())
				&& CourseDao.hasUserHistory(PageExtra.getUserId())) {
			// The view under 139 shows only when the user is logged in, has bought subjects and
			// has study history.
			contentManager.showView(139);
		} else {
			contentManager.hideView(139);
		}
		// 第三步：设置上方显示是否登陆，如果登陆，显示用户昵称
		if (PageExtra.isSyncEnabled()) {
			contentManager.setLoginState(true, "你好," + PageExtra.loadSessionValue());
		} else {
			contentManager.setLoginState(false, "");
		}
		// Logging out while in course mode forces trial mode and reloads from local data without a
		// network fetch.
		if (!(PageExtra.isSyncEnabled()) && mode == 1) {

			mode = 0;
			showState("试听课程", 138);
			loadCourseData();
			return;
		}

		// A pending sync request or a changed session value triggers a full refresh. For example,
		// lastUsername "a" with the session now "b" calls refreshData.
		if (PageExtra.isSyncRequested() || !currentUsername.equals(lastUsername)) {
			//切换其他用户账号信息,或者用户账户信息没有
			refreshData();
			return;
		}

		// In trial mode with sync enabled, a different getUserName value than the one recorded in
		// refreshData switches back to course mode and stores the new value.
		if (mode == 0 && PageExtra.isSyncEnabled() && !curUserId.equals(lastUserId)) {
			lastUserId = curUserId;
			mode = 1;
			showState("全部课程", 137);
			loadCourseData();
			return;
		}
	}

	/****
	 * tabbutton 设置显示的数据
	 *
	 * @param msg			显示tabbutton上的文字
	 * @param tabBuget		下面箭头显示 138显示试听课程 137显示全部课程
	 */
	private void showState(String msg, int tabBuget) {
		// The mode tabs are cleared before the label is set and the tab selected, so only the
		// chosen one stays marked.
		contentManager.resetModeTabs();
		contentManager.setCourseName(msg);
		contentManager.setTabSelected(tabBuget);

	}

	/** 登陆或者登出之后设置最上方显示登录状态 */
	private void setLoginState(boolean isLogin, String name) {
		// switchMode uses only the mode and tab value. The greeting text reaches the header
		// through contentManager.setLoginState below.
		if (isLogin) {
			switchMode(name, 1, 137);
		} else {
			switchMode("", 0, 138);
		}
		//判断显示按钮对应的文字和箭头指向字符串
		contentManager.setLoginState(isLogin, name);
	}

	/**
	 * Changes mode and tab marker without loading any list; callers load data afterwards.
	 */
	private void switchMode(String name, int newMode, int tabBuget) {
		contentManager.setTabSelected(tabBuget);
		mode = newMode;
	}

	/**
	 * The session value and user name stored here are the baseline that onResume compares to
	 * decide whether to refresh.
	 */
	private void refreshData() {
		contentManager.resetModeTabs();

		// 1.获取 userName
		lastUsername = PageExtra.loadSessionValue();
		// 2.获取userId
		lastUserId = PageExtra.getUserName();

		// 选择课程模式
		if (PageExtra.isSyncEnabled()) {
			enterCourseMode();
		} else {
			enterListenMode();
		}
	}

	/**
	 * 进入课程模式
	 */
	private void enterCourseMode() {
		// 设置全部课程模式
		mode = 1;
		// 设置登陆状态
		setLoginState(true, "你好," + PageExtra.loadSessionValue());
		// 显示状态
		showState("全部课程", 137);
		// 加载课程列表
		loadCourseList();
	}

	/**
	 * 进入试听模式
	 */
	private void enterListenMode() {
		//设置试听课程模式
		mode = 0;
		// 设置登陆状态
		setLoginState(false, "");
		// 显示状态
		showState("试听课程", 138);
		// 加载试听列表数据
		loadListenData();
	}

	/** 加载试听课程数据  */
	private void loadListenData() {
		// The trial cache key does not include the user, so every user shares its expiry. An
		// expired key fetches from the network; otherwise local data is shown.
		listenCacheKey = urlBuilder.getBaseUrl(CourseType.Major) + "LISTEN_DATA";
		if (CacheManager.isExpired(1, listenCacheKey)) {
			// 请求网络
			fetchTrialCourses();
			return;
		}
		loadCourseData();

	}

	/**
	 * Static bridge to playFirstBatch.
	 */
	static void playFirstBatchIn(CourseActivity activity, String subjectId) {
		activity.playFirstBatch(subjectId);
	}

	/** 加载专业下的班次并加载第一个班次的知识点  */
	void playFirstBatch(String subjectId) {
		// loadBatches already fills the batch view and the shared course info. Only a non-empty
		// list goes on to load the first batch's chapters; an empty one leaves the views hidden by
		// loadBatches.
		List<CourseDetail> cwares = loadBatches(subjectId);
		if (!cwares.isEmpty()) {
			CourseDetail detail = cwares.get(0);
			loadChapters(detail.getCwareId());
		}
	}

	/** 获取试听课程列表 */
	private void fetchTrialCourses() {
		// loadingFlag makes loadCourseData skip another network fetch when local data turns out
		// empty. loadState 200 stops fetchCware from opening a second progress dialog while this
		// request runs.
		if (isNetworkAvailable(this)) {
			// 从网络加载试听课程列表
			loadingFlag = true;

			loadState = 200;

			showProgress("正在获取试听课程，请稍等....");
			// The request is created raw with a diamond. ListenCourseListener receives both the
			// activity and the request it reports on.
			CourseTypeRequest dataRequest = new CourseTypeRequest<>(CourseType.Major);
			dataRequest.addListener(new ListenCourseListener(this, dataRequest));
			dataRequest.execute();
		} else {
			// 加载本地试听课程
			loadCourseData();
		}

	}

	/**
	 * 加载课程列表 如果未要求同步且请求未过期 则加载本地数据  否则从网络获取所购买的课程列表
	 */
	private void loadCourseList() {
		// The subject cache key includes the session value, so each user has a separate expiry.
		// Local data is used only when no sync is pending and the key has not expired.
		subjectCacheKey = urlBuilder.getBaseUrl(CourseType.Subject) + PageExtra.loadSessionValue();
		if (!PageExtra.isSyncRequested() && !CacheManager.isExpired(1, subjectCacheKey)) {
			loadCourseData();
			return;
		}
		// 从网络加载课程列表
		fetchMyCourses();
	}

	/** 从网络获取我的课程列表 */
	private void fetchMyCourses() {
		// Same flag handling as fetchTrialCourses. Offline, it falls back to the database through
		// loadCourseData.
		if (isNetworkAvailable(this)) {
			loadingFlag = true;
			loadState = 200;
			showProgress("正在获取我的课程，请稍等....");
			//从网络获取课程列表数据
			CourseTypeRequest dataRequest = new CourseTypeRequest<>(CourseType.Subject);
			dataRequest.addListener(new CourseLoadCallback(this, dataRequest));
			dataRequest.execute();
		} else {
			// 加载本地课程列表
			loadCourseData();
		}
	}

	static void showCourseListIn(CourseActivity activity, List list) {
		activity.showCourseList(list);
	}

	/** 显示课程列表数据 */
	void showCourseList(List<ChapterGroup> batchList) {
		// An empty network result falls back to local data instead of clearing the views.
		if (batchList == null || batchList.isEmpty()) {
			loadCourseData();
		} else {
			resetView(0, 143);
			// Clearing the sync request keeps onResume from starting the same refresh again.
			PageExtra.setSyncRequested(false);
			contentManager.resetModeTabs();
			mode = 1;
			showState("全部课程", 137);
			// The cache time is saved only for a non-empty result, so an empty response leaves the
			// key expired for the next attempt.
			CacheManager.saveTime(subjectCacheKey);
			// 一级分类列表
			this.courseBatches = batchList;
			// 设置课程列表总数据源
			courseListView.setGroups(batchList);

			// 设置课程列表默认选中信息
			List<StudyItem> list = batchList.get(0).getSubjects();
			// If the first group has no subjects, nothing is selected and no batches load.
			if (list != null && !list.isEmpty()) {
				StudyItem studyItem = batchList.get(0).getSubjects().get(0);
				String subjectId = studyItem.getSubjectId();
				String subjectName = studyItem.getSubjectName();

				// The three reads are used by position as saved user name, subject id and subject
				// name.
				String oldUserName = subjectObserver.loadUserInfo()[0];
				String oldSubjectId = subjectObserver.loadUserInfo()[1];
				String oldSubjectName = subjectObserver.loadUserInfo()[2];
				//同一用户且有上次选中的专业
				if (oldUserName.equals(PageExtra.loadSessionValue())
						&& !"".equals(oldSubjectId) && firstLoad) {
					firstLoad = false;

					// true routes through fetchCware, which uses the network when the batch cache
					// has expired.
					selectSubject(true, oldSubjectName, oldSubjectId);
					courseListView.selectItem(oldSubjectId, false);
				} else {
					selectSubject(true, subjectName, subjectId);
					courseListView.selectChild(0, 0, false);
				}
			}

		}
	}

	/**
	 * 加载课程数据
	 * 1.本地有数据时，将课程列表更新到界面上，并选中第一个专业
	 * 2.本地没有数据时，请求网络或者显示提示
	 */
	final void loadCourseData() {
		//请求数据的状态值修改为请求成功
		loadState = 100;
		// refreshList reads the database, stores the result for the mode and also pushes the
		// groups into courseListView.
		List<ChapterGroup> batchList = refreshList();
		resetView(0, 143);

		if (batchList != null && !batchList.isEmpty()) {
			// The first group must hold at least one subject here, or get(0) throws.
			String subjectName = batchList.get(0).getSubjects().get(0).getSubjectName();
			String subjectId = batchList.get(0).getSubjects().get(0).getSubjectId();
			// Records the first subject id, which onResume uses for its purchase check.
			lastCwareId = subjectId;
			String oldUserName = subjectObserver.loadUserInfo()[0];
			String oldSubjectId = subjectObserver.loadUserInfo()[1];
			String oldSubjectName = subjectObserver.loadUserInfo()[2];
			// Course mode restores a saved subject without the firstLoad guard used in
			// showCourseList. Trial mode always picks the first subject.
			if (mode == 1) {
				courseCwareKey = subjectName;
				if (oldUserName.equals(PageExtra.loadSessionValue())
						&& !"".equals(oldSubjectId)) {
					selectSubject(false, oldSubjectName, oldSubjectId);
					courseListView.selectItem(oldSubjectId, false);
				} else {
					//设置选中第一个课程
					selectSubject(false, courseCwareKey, subjectId);
					courseListView.selectChild(0, 0, false);
				}
			} else {

				listenCwareKey = subjectName;
				selectSubject(false, listenCwareKey, subjectId);
				courseListView.selectChild(0, 0, false);

			}
		} else {
			// No local data. If no fetch was started and a network is up, CacheManager is cleared
			// and the mode's list is requested again.
			if (!loadingFlag && isNetworkAvailable(this)) {
				//清除请求数据的时间，以便之后重新请求
				CacheManager.clear();
				if (mode == 1) {
					fetchMyCourses();
				} else {
					fetchTrialCourses();
				}
			} else {
				// 再次从本地数据库获取课程内容
				List<ChapterGroup> listenList = refreshList();
				if (listenList != null && !listenList.isEmpty()) {
					courseListView.selectChild(0, 0, false);
					// 选中默认数据
					String subjectID = listenList.get(0).getSubjects().get(0).getSubjectId();
					setSubjectIds(listenList.get(0).getSubjects().get(0).getSubjectName(), subjectID);

					playFirstBatch(subjectID);
					showState("试听课程", 138);
					// Passing null only dismisses the progress dialog and logs the empty state.
					onListLoaded((List) null, "没有全部课程数据");
					return;
				}
				// Nothing to show anywhere: hide the view under 256, tell the user why, clear the
				// subject title and hide the lists.
				contentManager.hideView(256);
				// 判断网络状态
				if (!isNetworkAvailable(this)) {
					showToast("请检查您的网络连接");
				}
				if (mode == 1) {
					showToast("您还没购买任何课程");
				}
				contentManager.setSubjectName("");
				contentManager.hideViews(cwareListView, pointListView);
			}

		}
	}

	/**
	 * 记录选中的专业并加载其班次
	 *
	 * @param isLogin       为true时从服务端获取班次，否则加载本地班次
	 * @param subjectName   专业名称
	 * @param subjectId     专业id
	 */
	private void selectSubject(boolean isLogin, String subjectName, String subjectId) {
		// 记录选中的专业
		setSubjectIds(subjectName, subjectId);
		// 将专业名称设置到标题上
		contentManager.setSubjectName(subjectName);

		// true may go to the network through fetchCware. false reads the batches straight from the
		// database.
		if (isLogin) {
			fetchCware(subjectId);
		} else {
			playFirstBatch(subjectId);
		}
	}

	/**
	 * 从数据库读取当前模式的课程列表
	 *
	 * @return 课程列表
	 */
	private List<ChapterGroup> refreshList() {
		// Course mode reads the user's majors. Trial mode reads unbought majors when logged in;
		// otherwise it reads the demo majors and sets needRefresh so the next trial-tab restore
		// reloads.
		List<ChapterGroup> batchList;
		if (mode == 1) {
			batchList = loadingHelper.getUserMajors(PageExtra.getUserId());
			courseBatches = batchList;
			onListLoaded(batchList, "全部课程列表");
		} else {
			if (PageExtra.isSyncEnabled()) {
				batchList = loadingHelper.getUnboughtMajors(PageExtra.getUserId());
			} else {
				needRefresh = true;
				batchList = loadingHelper.getMajorsWithDemo();
			}
			listenBatches = batchList;
			onListLoaded(batchList, "全部课程列表");
		}
		// The list view gets the result even when it is null or empty.
		courseListView.setGroups(batchList);
		return batchList;
	}

	/**
	 * 加载专业下的班次和试卷
	 * @param subjectId 专业id
	 * @return 班次集合
	 */
	private List<CourseDetail> loadBatches(String subjectId) {
		// Course entries are added before paper entries; selectItem's type check relies on this.
		// Papers are looked up with getSubjectId(), the mode's stored subject, which matches
		// subjectId when setSubjectIds ran first, as in selectSubject.
		List<CourseDetail> cwareList = loadingHelper.getCwaresBySubject(subjectId);
		List cwareAllInfo = new ArrayList<>();
		ArrayList<LessonInfo> paperList = loadingHelper.getQzCenters(getSubjectId(), PageExtra.getUserId());
		if (cwareList != null && !cwareList.isEmpty()) {
			//课件信息集合
			cwareAllInfo.addAll(cwareList);
			//是否有试卷
			if (paperList != null) {
				cwareAllInfo.addAll(paperList);
			}
			contentManager.showViews(new View[] { cwareListView });
			CourseDetail courseDetail = cwareList.get(0);
			// The first course's image becomes the cover, and setCwareInfo makes it the current
			// course for playback and downloads.
			showCwareList(cwareAllInfo, courseDetail.getImageUrl());
			setCwareInfo(courseDetail.getCwareId(), courseDetail.getCwId(), courseDetail.getCwareName(), courseDetail.getCwareUrl());
		} else {
			if (!isNetworkAvailable(this)) {
				showToast("请检查您的网络连接");
			}
			// An adapter over null clears the batch list, and all content lists are hidden.
			cwareListView.setAdapter(new MixedListAdapter(this, null));
			contentManager.hideView(256);
			contentManager.hideViews(cwareListView, pointListView, paperListView, listenPointListView, loadingView);
		}
		// Dismisses any progress dialog even when the list is empty.
		onListLoaded(cwareList, "班次列表");
		return cwareList;
	}

	/**
	 * Static bridge to loadChapters.
	 */
	static void loadChaptersIn(CourseActivity activity, String cwareId) {
		activity.loadChapters(cwareId);
	}

	/****
	 * 加载知识点
	 * @param cwareId    课件id
	 */
	void loadChapters(String cwareId) {
		// The memory cache key combines both selected positions, the mode, the subject and the
		// course id. A hit shows at once; a miss loads on a worker thread.
		List<LessonGroup> chapters = chapterCache.get(getChapterCacheKey());
		if (chapters != null && !chapters.isEmpty()) {
			// 从缓存加载
			showChapters(chapters);
		} else {
			// 从数据库或网络获取
			fetchChapters(cwareId);
		}

	}

	/****
	 * 在子线程中获取知识点数据
	 * @param cwareId 课件id
	 */
	private void fetchChapters(final String cwareId) {
		// The dialog opens before the thread starts and is dismissed when the result reaches
		// onListLoaded.
		showProgress("获取章节知识点,请稍后");
		Thread chapter = new Thread(new LoadChaptersTask(this, cwareId));
		chapter.start();
	}

	/****
	 * 数据加载完成后隐藏加载提示
	 * @param list   加载到的数据
	 * @param desc   数据的描述信息
	 */
	private void onListLoaded(List list, String desc) {
		// Only dismisses the progress dialog and logs on empty input; the description is not shown
		// to the user.
		dismissProgress();
		if (list == null || list.isEmpty()) {
			Logger.debug("test", "----目前状态为State.STATE_DATA_NULL");
		}
	}

	/**
	 * Static bridge to showListenCourses.
	 */
	static void showListenCoursesIn(CourseActivity activity, List list) {
		activity.showListenCourses(list);
	}

	/**
	 * 展示试听课程列表
	 * @param resources  试听课程列表数据
	 */
	private void showListenCourses(List<ChapterGroup> resources) {
		// An empty network result falls back to local data through loadCourseData.
		if (resources == null || resources.isEmpty()) {
			loadCourseData();
			return;
		}
		//根据数据源更新界面
		resetView(0, 143);
		contentManager.resetModeTabs();
		mode = 0;
		// 底部显示是试听课程还是全部课程
		showState("试听课程", 138);
		// The trial cache time is saved only on a non-empty result.
		CacheManager.saveTime(listenCacheKey);

		//判断用户是否是登陆状态
		if (PageExtra.isSyncEnabled()) {
			listenBatches = loadingHelper.getUnboughtMajors(PageExtra.getUserId());
		} else {
			needRefresh = true;
			listenBatches = resources;
		}
		courseListView.setGroups(listenBatches);

		if (listenBatches != null && !listenBatches.isEmpty()) {
			contentManager.showViews(cwareListView, pointListView);

			List<StudyItem> itemList = listenBatches.get(0).getSubjects();
			if (itemList != null && !itemList.isEmpty()) {
				// 获取专业id和专业name
				StudyItem item = itemList.get(0);
				String subjectId = item.getSubjectId();
				String subjectName = item.getSubjectName();

				setSubjectIds(subjectName, subjectId);

				contentManager.setSubjectName(subjectName);
				// 设置选中第一个数据
				courseListView.selectChild(0, 0, false);
				// Loads the first subject's batch list, from the network when expired.
				requestCware(subjectId);
			}
		} else {
			// With no groups, the subject title is cleared and the lists are hidden.
			contentManager.hideView(256);

			contentManager.setSubjectName("");

			dismissProgress();

			contentManager.hideViews(cwareListView, pointListView);
		}
	}

	/**
	 * Static bridge to onChaptersLoaded.
	 */
	static void onChaptersLoadedIn(CourseActivity activity, List list) {
		activity.onChaptersLoaded(list);
	}

	/**
	 * 设置知识点数据到缓存和界面
	 * @param items 知识点列表
	 */
	void onChaptersLoaded(List<LessonGroup> items) {
		// A non-empty result is stored for the mode, the point mode is reset to 0, the list is
		// cached under the chapter key, and videoCacheKey's time is saved before the first chapter
		// is shown.
		if (items != null && !items.isEmpty()) {
			if (mode == 1) {
				this.courseChapters = items;
				coursePointMode = 0;
			} else {
				listenChapters = items;
				listenPointMode = 0;
			}

			contentManager.setPointTitle(false, "");

			chapterCache.put(getChapterCacheKey(), items);
			resetView(0, 143);
			CacheManager.saveTime(videoCacheKey);
			pointListView.setGroups(items);
			pointListView.expandGroup(0);
			pointListView.selectChild(0, 0);

		} else {
			// 从本地数据库获取数据
			List list = selectByMode(courseItems, listenItems);
			Object courseItem = list.get(0);
			if (courseItem instanceof CourseDetail) {
				CourseDetail cware = (CourseDetail) courseItem;
				loadChapters(cware.getCwareId());
				onListLoaded(list, "从网络获取知识点列表为null,数据库查询为null");
			}
		}
	}

	/**
	 * Static bridge to onCwareListLoaded.
	 */
	static void onCwareListLoadedIn(CourseActivity activity, List list) {
		activity.onCwareListLoaded(list);
	}

	/** 班次列表加载完成 */
	void onCwareListLoaded(List<Object> items) {
		// An empty batch list clears the mode's items and chapters and shows a toast.
		if (items == null || items.isEmpty()) {
			loadState = 100;
			showEmpty(items);
			return;
		}
		contentManager.showViews(new View[] { cwareListView });
		Object firstItem = items.get(0);
		// Only a course entry in first position proceeds. Otherwise the list is shown but no
		// course info, cover or chapters load.
		if (firstItem instanceof CourseDetail) {
			CourseDetail cwareDetail = (CourseDetail) firstItem;
			String cwId = cwareDetail.getCwId();
			String cwareId = cwareDetail.getCwareId();
			setCwareInfo(cwareId, cwId, cwareDetail.getCwareName(), cwareDetail.getCwareUrl());
			showCwareList(items, cwareDetail.getImageUrl());
			// The batch cache time is saved before chapters load, so the next fetchCware for this
			// subject and mode reads local data until it expires.
			CacheManager.saveTime(cwareCacheKey);
			loadState = 100;
			showCoursePapers(cwId, cwareId);
		}
	}

	/**
	 * 加载课件列表和课件图片
	 *
	 * @param items
	 * @param img
	 */
	private void showCwareList(List<Object> items, String img) {
		//课件第一个位置的课件默认为选中
		if (mode == 1) {
			// Replacing the items also resets the mode's selected position to 0, matching
			// setCheckState(0) below.
			coursePos = 0;
			this.courseItems = items;
		} else {
			listenPos = 0;
			listenItems = items;
		}
		Bitmap bitmap = null;

		// The cover is looked up in the memory cache, then on disk, then over the network with a
		// Volley ImageRequest. On the network path the method returns early, and CoverLoadListener
		// or CoverErrorListener receive the items to finish the job.
		if (img != null) {
			if (bitmapCache.get(img) == null) {
				// 加载本地
				bitmap = BitmapCache.loadFromDisk(img);
				// 加载网络
				if (bitmap == null && isNetworkAvailable(this)) {
					// Max width and height of 0 ask Volley not to scale the image. RGB_565 decodes
					// at two bytes per pixel.
					ImageRequest request = new ImageRequest(img, new CoverLoadListener(this, img, items),
							0, 0, Bitmap.Config.RGB_565, new CoverErrorListener(this, items));
					BaseApplication.getInstance().getRequestQueue()
							.add(request);
					return;
				}
				// 加入内存
				if (bitmap != null)
					bitmapCache.put(img, bitmap);
			} else {
				// 内存中取出
				bitmap = bitmapCache.get(img);
			}
		}
		// bitmap may be null (no URL, or offline with no disk copy). The list is still filled,
		// with no cover.
		setCover(bitmap);
		// 加载课件列表和图片
		cwareListView.setItems(items, bitmap);
		// 加载课件列表选中状态
		cwareListView.setCheckState(0);
	}

	/**
	 * Static bridge to setCover.
	 */
	static void setCoverIn(CourseActivity activity, Bitmap bitmap) {
		activity.setCover(bitmap);
	}

	/**
	 * 设置课件列表下方图片
	 * @param bitmap
	 */
	void setCover(Bitmap bitmap) {
		// The cover is kept per mode so restoreLists can show it again after a tab switch.
		if (mode == 1) {
			courseCover = bitmap;
		} else {
			listenCover = bitmap;
		}
	}

	/**
	 * 显示空的班次列表
	 * @param items 班次列表
	 */
	private void showEmpty(List<Object> items) {
		// Dismisses the progress dialog, then empties both adapters and the mode's items and
		// chapters.
		onListLoaded(items, "某个科目班次返回为空");

		cwareListView.setAdapter(new MixedListAdapter(this, null));
		pointListView.setAdapter(new ChapterListAdapter(this, null));

		if (mode == 1) {
			courseItems.clear();
			courseChapters.clear();
		} else {
			listenItems.clear();
			listenChapters.clear();
		}
		dismissProgress();
		loadState = 100;
		showToast("此科目没有班次");
	}

	/**
	 * 加载课件的知识点列表
	 * @param cwId           课件的cwId
	 * @param cwareId        课件id
	 */
	private void showCoursePapers(final String cwId, final String cwareId) {
		// The chapter cache key combines the Video base URL, the mode key and the course id.
		videoCacheKey = urlBuilder.getBaseUrl(CourseType.Video) + getModeKey() + cwareId;
		if (isNetworkAvailable(this) && CacheManager.isExpired(1, videoCacheKey)) {
			// 从网络加载知识点列表
			CourseType.Video.args = new String[] { cwId };
			CourseTypeRequest dataRequest = new CourseTypeRequest<>(CourseType.Video);
			// Parameters are the course id and pageIndex, which stays "1" in this class.
			dataRequest.setParams(new String[] { cwareId, pageIndex });
			dataRequest.addListener(new CourseDataCallback(this, dataRequest));
			dataRequest.execute();
		} else {
			loadChapters(cwareId);
		}
	}

	/**
	 * 加载试卷列表
	 */
	void loadExamList() {
		// The key uses the paper name stored by setPaperInfo, so selecting a paper entry must come
		// first.
		paperCacheKey = urlBuilder.getBaseUrl(CourseType.Paper) + getModeKey() + getPaperId();
		if (isNetworkAvailable(this) && CacheManager.isExpired(1, paperCacheKey)) {
			showProgress("正在获取试卷列表,请稍等");
			String[] params = { getPaperId() };
			// As with Video, the paper arguments are written onto the shared enum constant before
			// the request is built.
			CourseType.Paper.args = params;

			CourseTypeRequest dataRequest = new CourseTypeRequest<>(CourseType.Paper);
			dataRequest.setParams(params);
			dataRequest.addListener(new ExerciseCallback(this, dataRequest));
			dataRequest.execute();
			return;
		}
		loadPapers();
	}

	/**
	 * 从缓存或者数据库加载试卷视图
	 */
	final void loadPapers() {
		// Papers are looked up in the memory map, then in ExamRecordStore by paper name. Database
		// results are not added to paperCache. An empty result still reaches setItems after the
		// toast.
		List papers = paperCache.get(getPaperCacheKey());
		if (papers == null || papers.isEmpty()) {
			papers = new ExamRecordStore(this).findPapersByCenter(getPaperId());
			if (papers == null || papers.isEmpty()) {
				if (!isNetworkAvailable(this)) {
					showToast("请检查您的网络连接");
				} else {
					showToast("考试前一个月内开通");
				}
			}
		}
		if (mode == 1) {
			coursePapers = papers;
		} else {
			listenPapers = papers;
		}
		paperListView.setItems(papers);
		paperListView.setCheckState(0);
	}

	/**
	 * Static bridge to onPapersLoaded.
	 */
	static void onPapersLoadedIn(CourseActivity activity, List list) {
		activity.onPapersLoaded(list);
	}

	/**
	 * 获取试卷列表
	 * @param items  试卷对象列表
	 */
	void onPapersLoaded(List<Paper> items) {
		// An empty network result falls back to the memory cache and database through loadPapers.
		if (items == null || items.isEmpty()) {
			loadPapers();
			return;
		}
		// The first list cached under a key is kept. Later network results are shown but do not
		// replace the cached one.
		if (paperCache.get(getPaperCacheKey()) == null) {
			paperCache.put(getPaperCacheKey(), items);
		}
		if (mode == 1) {
			coursePapers = items;
		} else {
			listenPapers = items;
		}
		CacheManager.saveTime(paperCacheKey);
		paperListView.setItems(items);
		paperListView.setCheckState(0);
	}

	/**
	 * Static bridge to selectByMode.
	 */
	static List selectByModeIn(CourseActivity activity, List courseList, List listenList) {
		return activity.selectByMode(courseList, listenList);
	}

	/**
	 * 根据不同 模式选择对应的列表
	 *
	 * @param courseList
	 * @param listenList
	 * @return
	 */
	List selectByMode(List courseList, List listenList) {
		// Any mode other than 1 picks the trial list; the initial value 3 counts as trial.
		return mode != 1 ? listenList : courseList;
	}

	/**
	 * 请求班次列表
	 * @param subjectId   专业id
	 */
	private void requestCware(String subjectId) {
		// Forwards unchanged to fetchCware.
		fetchCware(subjectId);
	}

	/**
	 * Static bridge to fetchCware.
	 */
	static void fetchCwareIn(CourseActivity activity, String subjectId) {
		activity.fetchCware(subjectId);
	}

	/**
	 * 获取专业对应的班次列表
	 * @param subjectId   专业id
	 */
	private void fetchCware(String subjectId) {
		// The subject is stored as PageExtra's course id before the cache check, on both the
		// network and the local path.
		PageExtra.setCourseId(subjectId);
		cwareCacheKey = urlBuilder.getBaseUrl(CourseType.Cware) + getModeKey() + subjectId;
		if (isNetworkAvailable(this) && CacheManager.isExpired(1, cwareCacheKey)) {
			// A dialog opens only after an earlier load finished (loadState 100) and none is
			// showing, so chained loads don't stack dialogs.
			if (loadState == 100 && !isProgressShowing()) {
				showProgress("正在更新列表,请稍等");
			}

			CourseTypeRequest dataRequest = new CourseTypeRequest<>(CourseType.Cware);
			dataRequest.addListener(new CourseListCallback(this, dataRequest));
			dataRequest.execute();
			return;
		}

		// Offline or not yet expired: the batches are read from the database.
		playFirstBatch(subjectId);
	}

	/**
	 * 当前模式选中的专业id
	 */
	final String getSubjectId() {
		return mode == 1 ? courseSubjectId : listenSubjectId;
	}

	private String getPaperId() {
		return mode == 1 ? coursePaperName : listenPaperName;
	}

	/** 切换模式后恢复该模式下的列表 */
	private void restoreLists() {
		// Course mode restores the stored lists when groups exist. Otherwise it clears the cache
		// times and loads the course list again.
		if (mode == 1) {
			if (courseBatches != null && courseBatches.size() > 0) {
				refreshLists(courseBatches, courseItems, courseChapters,
						courseChapterListB, coursePos, coursePointMode,
						courseCover);
			} else {
				CacheManager.clear();
				loadCourseList();
			}
		} else {
			// needRefresh is consumed once. It forces a cache clear and a trial reload, for
			// example after logout or a demo-major load.
			if (needRefresh) {
				needRefresh = false;
				CacheManager.clear();
				loadListenData();
			} else {
				if (listenBatches != null && listenBatches.size() > 0) {
					refreshLists(listenBatches, listenItems, listenChapters,
							listenChapterList, listenPos, listenPointMode,
							listenCover);
				} else {
					loadListenData();
				}
			}
		}

	}

	/**
	 * 刷新列表
	 * @param batches         课程列表
	 * @param courseItems     班次列表
	 * @param coursePoints    知识点列表
	 * @param courseChapters  第二个知识点列表的数据
	 * @param pos             班次列表选中位置
	 * @param pointMode       知识点列表的显示模式
	 * @param cover           班次列表的图片
	 */
	private void refreshLists(List<ChapterGroup> batches, List<Object> courseItems,
			List<LessonGroup> coursePoints, List<LessonGroup> courseChapters,
			int pos,
			int pointMode, Bitmap cover) {
		// The content area is restored only when the batch list has items. The entry at pos
		// decides between the chapter view and the paper view.
		if (!courseItems.isEmpty()) {
			if (courseItems.get(pos) instanceof CourseDetail) {
				contentManager.setPointTitle(false, paperTitle);
				// Point mode 1 shows the second chapter list. Any other value, including 2 set by
				// downloadCourse, restores the main chapter list instead of the download view.
				if (pointMode == 1) {
					// 第二个知识点列表
					resetView(1, 148);
					contentManager.hideViews(paperListView,
							loadingView, pointListView);
					contentManager.showViews(new View[] { listenPointListView });
					listenPointListView.setGroups(courseChapters);
				} else {
					// 章节模式
					resetView(0, 143);
					contentManager.hideViews(paperListView,
							loadingView, listenPointListView);
					contentManager.showViews(new View[] { pointListView });
					pointListView.setGroups(coursePoints);
					if (!coursePoints.isEmpty()) {
						pointListView.expandGroup(0);
					}
				}
			} else {
				// Paper entries bring back the paper header and the stored papers for the mode.
				contentManager.setPointTitle(true, paperTitle);
				contentManager.setListVisible(true);
				List list = selectByMode(coursePapers, listenPapers);
				paperListView.setItems(list);
			}
		}
		// 设置课程列表数据源
		courseListView.setGroups(batches);
		// 刷新图片和班次列表
		cwareListView.setItems(courseItems, cover);
		// 设置班次列表选中位置
		cwareListView.setCheckState(pos);

	}

	// ---------------onClick----------------//
	@Override
	public void onClick(View v) {
		// The base handler runs first; then the click is dispatched by resource id. Unknown ids
		// are ignored.
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.btn_continue: // 继续学习
				continueStudy();
				break;

			case R.id.btn_point: // 查看知识点
				showPointList();
				break;

			case R.id.btn_watch: // 观看离线课件
				downloadOfflineCware();
				break;

			case R.id.btn_down: // 下载
				downloadCourse();
				break;

			case R.id.btn_course: // 全部课程
				showCourseTab();
				break;

			case R.id.btn_listen: // 试听课程
				showListenTab();
				break;

			// The login button logs in when logged out and asks for confirmation before logging
			// out when logged in.
			case R.id.btn_login:
				logout();
				break;

			case R.id.btn_setting:
				openSettings();
				break;

			case R.id.btn_buy: // shopping
				openShop();
				break;

			default:
				break;
		}
	}

	/** 打开设置 */
	private void openSettings() {
		openActivity(SettingActivity.class);
	}

	/** 显示下载界面 */
	private void downloadCourse() {
		// Requires login and purchase of the current subject; otherwise the matching dialog opens.
		if (PageExtra.isSyncEnabled()) {
			if (CourseDao.isSubjectBought(getSubjectId(), PageExtra.getUserId())) {
				if (mode == 1) {
					coursePointMode = 2;
				} else {
					listenPointMode = 2;
				}
				contentManager.hideViews(pointListView,
						paperListView, listenPointListView);
				contentManager.showViews(new View[] { loadingView });
				resetView(2, 140);
				// A set downloadFlag forces a new download view and clears itself. Otherwise the
				// view is skipped if it is already shown in this mode. For example, mode 1 with
				// lastDownloadKey "COURSE" and pointState 500 gives "COURSE500", so the method
				// returns. After showPointList sets 300, the keys differ and a new view is built.
				if (downloadFlag) {
					downloadFlag = false;
					downloadUI = new DownloadUI(this, cwareUrl,
							getCwareId(),
							0, 0, getSubjectId(), cwId,
							cwareName);
					downloadUI.show(); // 下载
				} else {
					String pointKey = lastDownloadKey + pointState;
					String newPointKey = getModeKey() + 500;
					if (pointKey.equals(newPointKey)) { // 防止重复显示下载列表
						return;
					} else {
						downloadUI = new DownloadUI(this, cwareUrl,
								getCwareId(),
								0, 0, getSubjectId(), cwId,
								cwareName);
						downloadUI.show(); // 下载
					}
				}
				// Recorded after showing, so the repeat check above works on the next click in the
				// same mode.
				pointState = 500;
				lastDownloadKey = getModeKey();

			} else {
				showBuyDialog();
			}
		} else {
			showLoginDialog();
		}

	}

	/** 获取离线课件列表 */
	private void downloadOfflineCware() {
		if (PageExtra.isSyncEnabled()) {
			if (CourseDao.isSubjectBought(getSubjectId(), PageExtra.getUserId())) {
				// Both keys share the mode prefix, so the check reduces to pointState != 400. The
				// offline list loads on a LoadPageListTask thread behind a progress dialog.
				String pointKey = getModeKey() + 400;

				String newPointKey = getModeKey() + pointState;
				if (!pointKey.equals(newPointKey)) {
					showProgress("正在获取离线课件,请稍等");
					new Thread(new LoadPageListTask(this)).start();
				}
			} else {
				showBuyDialog();
			}

		} else {
			showLoginDialog();
		}

	}

	/** 切换到知识点列表 */
	private void showPointList() {
		// Chapters are refetched unless the chapter list is already marked shown (300). The views
		// switch right away, whatever the fetch result.
		if (pointState != 300) {
			fetchChapters(getCwareId());
		}
		pointState = 300;
		if (mode == 1) {
			coursePointMode = 0;
		} else {
			listenPointMode = 0;
		}
		contentManager.showViews(new View[] { pointListView });
		contentManager.hideViews(loadingView,
				listenPointListView, paperListView);
		resetView(0, 143);
	}

	/** 继续播放 */
	private void continueStudy() {
		// Setting tabSwitching lets the next tab click restore lists even if that tab's mode is
		// already active.
		tabSwitching = true;

		launchPlayer();

	}

	/**
	 * Static bridge to startPlayerWithChapters.
	 */
	static void startPlayerWithChaptersIn(CourseActivity activity, List list) {
		activity.startPlayerWithChapters(list);
	}

	/**
	 * currentCware must be set before this call, since every string extra comes from it. The
	 * chapter list sent is courseChapterList.
	 */
	private void startPlayerWithChapters(List<LessonGroup> item) {
		// 得到课件所需的信息
		Intent intent = new Intent(context, PlayController.class);
		Bundle bundle = new Bundle();
		// cwId
		bundle.putString("cwID", currentCware.getCwId());
		// cwareId
		bundle.putString("cwareID", currentCware.getCwareId());
		// 播放名称
		bundle.putString("cwareName", currentCware.getCwareName());
		// 播放url
		bundle.putString("cwareUrl", currentCware.getCwareUrl());
		// fileUrl
		bundle.putString("videoChapterID", currentCware.getVideoChapterId());
		// videoId
		bundle.putString("videoID", currentCware.getVideoId());
		// 专业id
		bundle.putString("subjectID", currentCware.getSubjectId());
		// 传递课件对象
		bundle.putSerializable("videoChapters", (Serializable) courseChapterList);
		intent.putExtras(bundle);
		startActivity(intent);
		Logger.info("BaseUiActivity", "打开播放器" + PlayController.class.getName());
	}

	// 购买
	private void openShop() {
		openShopping();
	}

	// 提示购买对话框
	private void showBuyDialog() {
		// ShoppingDialogListener handles the buy and cancel buttons.
		contentManager.showDialog(context, "该功能不提供试用体验,请购买后使用",
				new ShoppingDialogListener(this), "购买", "取消");
	}

	// 提示登陆对话框
	private void showLoginDialog() {
		// LoginDialogListener handles the login and cancel buttons.
		contentManager.showDialog(context, "请先登录", new LoginDialogListener(this),
				"登录", "取消");

	}

	// 登录或注销
	private void logout() {
		// Logged out: open the login screen. Logged in: LogoutDialogListener handles confirming.
		if (!PageExtra.isSyncEnabled()) {
			openActivity(LoginActivity.class);
		} else {
			contentManager.showDialog(context, "您的下载课程和学习记录须在登录状态下使用,是否继续退出?",
					new LogoutDialogListener(this), "继续退出", "取消");
		}
	}

	// 登出流程
	final void clearUserData() {
		// All PageExtra session fields are cleared before the change is broadcast, so observers of
		// logoutUri read the logged-out state. needRefresh makes the next trial restore reload.
		PageExtra.setSyncEnabled(false);
		PageExtra.storeSessionValue("");
		PageExtra.setUserName("");
		PageExtra.setUserId("");
		PageExtra.setCourseId("");
		// The saved login is dropped too, so a restart does not restore it.
		AppPreference.getInstance().setIntValue("lastlogin", 0);
		needRefresh = true;
		getContentResolver().notifyChange(
				ChangeObserver.ObserverUris.logoutUri, null);
	}

	/**
	 * Static bridge to openActivity.
	 */
	static void openActivityIn(CourseActivity activity, Class activityClass) {
		activity.openActivity(activityClass);
	}

	/** 打开Activity **/
	void openActivity(Class<?> activity) {
		// The flag constant is used as both key and value. The subject extra always carries the
		// trial-mode subject id, whatever the current mode.
		Intent intent = new Intent(this, activity);
		intent.putExtra(EXTRA_FLAG, EXTRA_FLAG);
		intent.putExtra("subjectId", listenSubjectId);
		startActivity(intent);
	}

	/** 购买 **/
	private void openShopping() {
		Intent intent = new Intent(this, ShoppingActivity.class);
		startActivity(intent);
	}

	/**
	 * 显示全部课程
	 */
	private void showCourseTab() {
		// The course tab needs login. It reloads only when not already in course mode or after
		// tabSwitching was set.
		if (!(PageExtra.isSyncEnabled())) {
			showLoginDialog();
			return;
		}

		if (tabSwitching || !(mode == 1)) {
			tabSwitching = false;
			contentManager.showViews(new View[] { cwareListView });
			contentManager.setCourseName("全部课程");
			// The view under 158 gets the course-side subject name; 137 marks the course tab and 1
			// is the new mode.
			switchTab(158, 137,
					courseCwareKey, 1);
		}
	}

	/**
	 * 切换到相应模式并刷新列表
	 * @param webTabId    标题view的id
	 * @param mode        箭头显示
	 * @param subject     专业名称
	 * @param value       要切换到的模式
	 */
	private void switchTab(int webTabId, int mode, String subject, int value) {
		// The parameter named mode is the tab marker and goes on as tabBuget. value is the mode to
		// switch to.
		TextView web = (TextView) contentManager.getView(webTabId);
			web.setText(subject);
		showTabAndRefresh(value, mode);
	}

	/**
	 * 显示试听课程
	 */
	private void showListenTab() {
		// Unlike the course tab, the trial tab needs no login.
		if (tabSwitching || !(mode == 0)) {
			tabSwitching = false;
			contentManager.setCourseName("试听课程");
			contentManager.showViews(new View[] { cwareListView });
			switchTab(158, 138,
					listenCwareKey, 0);
		}
	}

	/**
	 * resetTab must set the mode first, because restoreLists branches on it.
	 */
	private void showTabAndRefresh(int mode, int tabBuget) {
		resetTab(mode, tabBuget);
		restoreLists();
	}

	/** 切换到相应的模式 */
	private void resetTab(int mode, int tabBuget) {
		contentManager.resetModeTabs();
		setMode(mode);

		// 底部显示是试听课程还是全部课程
		contentManager.setTabSelected(tabBuget);

	}

	/**
	 * The mode key is part of every cache key, so course and trial caches for the same id stay
	 * separate.
	 */
	private String getModeKey() {
		return (mode == 1 ? "COURSE" : "LISTEN");
	}

	static void setSubjectIdsIn(CourseActivity activity, String subjectName, String subjectId) {
		activity.setSubjectIds(subjectName, subjectId);
	}

	/**
	 * 根据不同 模式记录选中的专业
	 * @param cwareName      专业名称
	 * @param cwareId        专业id
	 */
	private void setSubjectIds(String cwareName, String cwareId) {

		// 更新选中的id
		if (mode == 1) {
			// Only the current mode's subject name and id change; the other mode keeps its
			// selection.
			courseCwareKey = cwareName;
			courseSubjectId = cwareId;
		} else {
			listenCwareKey = cwareName;
			listenSubjectId = cwareId;

		}
	}

	/**
	 * 设置课件id,cwId,课件名称,课件url
	 * @param cwareId
	 * @param cwId
	 * @param cwareName
	 * @param cwareUrl
	 */
	private void setCwareInfo(String cwareId, String cwId, String cwareName,
			String cwareUrl) {
		// Only the course id is kept per mode. cwId, name and URL are shared and always reflect
		// the last call.
		if (mode == 1) {
			courseCwareId = cwareId;
		} else {
			listenCwareId = cwareId;
		}
		this.cwId = cwId;
		this.cwareName = cwareName;
		this.cwareUrl = cwareUrl;
	}

	/****
	 * 根据mode模式获取课件id （由setCwareInfo方法赋值）
	 * @return 课件id
	 */
	final String getCwareId() {
		return mode == 1 ? courseCwareId : listenCwareId;
	}

	/**
	 * 知识点缓存的key
	 * @return
	 */
	final String getChapterCacheKey() {
		// Example: mode 1, both positions 0, subject "12", course "34" gives "0-0COURSE1234".
		return mode == 1 ? (courseSelectedPos + "-" + listenSelectedPos + getModeKey()
				+ courseSubjectId + courseCwareId) : (courseSelectedPos + "-"
						+ listenSelectedPos + getModeKey() + listenSubjectId + listenCwareId);
	}

	/**
	 * 试卷缓存的key
	 */
	private String getPaperCacheKey() {
		// Example: mode 0, both positions 0, paper name "P" gives "0LISTEN0P".
		return mode == 1 ? (courseSelectedPos + getModeKey() + listenSelectedPos + coursePaperName)
				: (courseSelectedPos + getModeKey() + listenSelectedPos + listenPaperName);
	}

	private void setMode(int newMode) {
		mode = newMode;
	}

	final void showToast(String msg) {
		// Short toast shown against this activity.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	final void resetView(int tab, int notice) {
		// Clears all bottom tabs before highlighting, so only the given tab stays marked.
		contentManager.resetBottomTabs();
		contentManager.setHighlightTab(tab, notice);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// All key handling goes to the base class's handleKeyDown.
		return handleKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Observers are released before the base class tears down.
		releaseObservers();
		super.onDestroy();
	}

	/** 释放下载界面，注销观察者 **/
	private void releaseObservers() {
		// downloadUI exists only after downloadCourse has run, hence the null check.
		if (downloadUI != null) {
			downloadUI.release();
		}
		if (courseObserver != null) {
			getContentResolver().unregisterContentObserver(courseObserver);
		}
		if (subjectObserver != null) {
			getContentResolver().unregisterContentObserver(subjectObserver);
		}
	}

}
