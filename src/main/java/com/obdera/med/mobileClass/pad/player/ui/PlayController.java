/*
 * Runs a lesson player screen that plays a course's lessons either as video or as a timed handout
 * document, next to a chapter list, notes, Q&A and an exam entry. Launch extras are read into a
 * PlayerCursor over the chapter groups, and that cursor feeds the video engine, the handout view
 * paperUI and the ChapterListAdapter. playChapter moves between lessons after purchase, network
 * and Wi-Fi checks. During playback, updateProgressText and syncPaperProgress keep the seek bar,
 * the time text and the handout page in step with the player position. Learning progress and
 * handout study actions are written across pause, stop, exit and destroy, and receivers for
 * connectivity and addon-install broadcasts follow the lifecycle.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.data.StudyDataUploader;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.sync.SyncService;
import com.obdera.med.mobileClass.pad.app.request.AddonInstaller;
import com.obdera.med.mobileClass.pad.app.ui.ModelApplication;
import com.obdera.med.mobileClass.pad.course.model.DownloadHelper;
import com.obdera.med.mobileClass.pad.course.model.PlayerCursor;
import com.obdera.med.mobileClass.pad.exam.ui.ExamActivity;
import com.obdera.med.mobileClass.pad.faq.ui.QuestionListController;
import com.obdera.med.mobileClass.pad.player.adapter.ChapterListAdapter;
import com.obdera.med.mobileClass.pad.player.utils.PlayerControls;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 视频播放主界面 ,播放调度
 * 
 */
public class PlayController extends BasePlayer {
	private ExpandableListView videoListView;

	private TextView fastTextView;
	RelativeLayout videoListLayout;

	RelativeLayout startLayout;
	private Button startButton;
	private Button examButton;
	RelativeLayout paperLayout;
	private LinearLayout paperContainer;
	private TextView noteButton;
	private RelativeLayout noteLayout;
	private TextView faqButton;
	private RelativeLayout faqLayout;
	private LinearLayout controlLayout;
	LinearLayout rightLayout;
	private RelativeLayout titleLayout;
	private RelativeLayout mainTitleLayout;

	private TextView mainTitleTextView;
	private TextView titleTextView;
	TextView progressTextView;
	ImageView playButton;
	private ImageView backButton;
	/** 下面中间显示进度 */
	private SeekBar trackSeekBar;
	private ImageView operationBg;
	private LinearLayout playLayout;
	private TextView paperButton;
	ImageButton fullButton;
	FrameLayout frameLayout;

	private IntentFilter connectionFilter;
	/**
	 * Set by locateChapter from the launch extras and used to build the PlayerCursor; it stays 0
	 * when no lesson matches.
	 */
	private int chapterIndex = 0;// 小节索引
	boolean resumed = false;
	private int chapterGroupIndex = 0;// 章索引
	/**
	 * Video position in seconds at the last syncPaperProgress call. It is passed to
	 * recordStudyAction when the handout page changes or study data is generated.
	 */
	private int lastPaperTime = 0;
	private connectionReceiver connectionRecv;// 网络状态变化时提示
	/**
	 * Target box used by resizeVideo when it is called with isSmall false, in place of the display
	 * size.
	 */
	int savedWidth = 0;
	int savedHeight = 0;
	boolean pendingResume = false;
	boolean resumeReady = true;
	boolean addonInstalling = false;
	private boolean speedAddonReady = false;

	/** NOTE编辑器 */
	NoteEditor noteEditor;

	/**
	 * Chapter groups from the launch extras, each holding its lesson list; replaced in
	 * onActivityResult for request codes 0 and 301.
	 */
	ArrayList<LessonGroup> videoChapters;
	String cwId;
	String subjectId;
	String cwareId;
	private int fromSource;
	String cwareUrl;
	/** 播放器 */
	com.obdera.frame.player.video.VideoPlayer player;
	DownloadHelper studyRecorder;
	com.obdera.frame.player.paper.PaperTimeline paperManager;

	/** 本地数据库代理类 */
	CourseDao appConfig;
	CourseStatusChecker studyDbHelper;

	/** 声音管理者 */
	private AudioManager audioManager;

	/**
	 * Position in milliseconds chosen by seekByGesture and applied by applySeek; it is already
	 * clamped to the video length.
	 */
	private int seekTarget;

	/**
	 * Cursor over videoChapters (section index, lesson index). Almost every lookup of the current
	 * lesson, chapter id, lesson id and URLs goes through it.
	 */
	PlayerCursor courseData;
	private PlayerControls playerControls;
	/** 面板 */
	QuestionListController faqPanel;
	private AddonDownloadReceiver addonReceiver;

	/** 小节列表适配器 */
	ChapterListAdapter chapterAdapter;
	private ModelApplication modelApp;
	/**
	 * 文档同步事件监听器
	 */
	private com.obdera.frame.player.paper.OnSyncPlayerListener paperSyncListener = new PaperSeekListener(
			this);

	// ====================================生命周期

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化字段
		initFields();
		com.obdera.frame.log.Logger.info(TAG, "onCreate");

		// Fields are set up before super.onCreate: initFields needs the intent extras, and
		// vitamioSupported must be known before createPlayer picks an engine.
		initVitamio();
		super.onCreate(savedInstanceState);
		// Merges a saved state back into the intent, so that later reads of
		// getIntent().getExtras() see the restored values.
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies every launch extra into the saved state. onCreate and onRestoreInstanceState put
		// it back into the intent, so a recreated screen finds the same subject, courseware and
		// chapter keys.
		if (this.getIntent().getExtras() != null) {
			outState.putAll(this.getIntent().getExtras());
			// 保存变量
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			getIntent().putExtras(savedInstanceState);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		com.obdera.frame.log.Logger.info(TAG, "onResume");
		resumed = true;
		// Playback restarts only when an engine exists, is prepared and pendingResume is not set;
		// an unprepared player is left to its own prepare callbacks.
		if (player != null && !pendingResume) {
			if (player.isPrepared()) {
				resumePlayback();
			}
		}
		resumeReady = true;
		// A new addon receiver is registered on every resume and unregistered in onPause, so the
		// two calls stay paired.
		registerAddonReceiver();
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.obdera.frame.log.Logger.info(TAG, "onPause");
		// Shows the controls and stores the position while the player is still prepared, because
		// saving needs a prepared or completed player.
		if (player != null) {
			showControls();
			// 保存学习进度
			savePlaybackProgress();
		}
		// Unregisters the receiver registered in onResume.
		unregisterReceiver(addonReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		com.obdera.frame.log.Logger.info(TAG, "onStop");
		// Study actions are generated before pausing, and pausing happens only for a prepared
		// player.
		if (player != null) {
			// 生成学习行为数据
			uploadStudyData();
			if (player.isPrepared()) {
				pausePlayback();
			}
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Study data and progress are written before the engine is shut down. The connection
		// receiver is then removed, and SyncService is started only when a network is available.
		com.obdera.frame.log.Logger.info(TAG, "onDestroy");
		resumed = true;
		// 生成学习行为数据
		uploadStudyDataOnDestroy();
		// 保存学习进度
		saveLearnProgress();

		if (player != null) {
			// Study data and progress are taken above, while player and paperUI still hold their
			// state; then the player is shut down, the document view and the player released.
			player.shutdown();
			paperUI.release();
			player.release();
		}
		unregisterConnectionReceiver();
		if (com.obdera.lib.util.NetUtil.isNetworkAvailable(this)) {
			startService(new Intent(this, SyncService.class));
		}
		super.onDestroy();
	}

	private boolean vitamioSupported = false;

	@SuppressWarnings("static-access")
	private void initVitamio() {
		// vitamioSupported becomes true only when the config property hasVitamio equals "true" and
		// CPUUtils reports a supported CPU; createPlayer reads it when picking the engine.
		if(com.obdera.frame.config.AppConfig.getInstance().getProperties()
				.getProperty("hasVitamio").equals("true")){
			vitamioSupported =CPUUtils.isVitamioSupport();
		}
	}

	/**
	 * 设置布局
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.player_layout);
	}

	/** 在手机状态改变的时候，进行网络的判断，提示用户信息 */
	public class connectionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only when there is no active network and the current lesson has level 1. A
			// running video is recorded and stopped, and the start overlay returns with its cover
			// image.
			ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conn != null) {
				NetworkInfo info = conn.getActiveNetworkInfo();
				if (info == null) {
					// Only the online-play case (period id 1, see startVideo) needs the network:
					// it is prompted and stopped, local playback goes on.
					if (courseData.getLessonLevel() == 1) {
						com.obdera.lib.widget.ToastUtil.showLong(activity
								.getApplicationContext(), "请连接网络");
						if (startLayout.getVisibility() == View.GONE
								&& player != null) {
							// 生成学习行为数据
							uploadStudyData();
							// 保存学习进度
							savePlaybackProgress();
							player.stop();
							player.reset();
						}
						// The cover is looked up in the image cache under the image URL joined
						// with the video id, the same key updateCover uses. A found cover offers
						// "继续播放", otherwise "开始播放".
						Bitmap drawable = BitmapFactory
								.decodeFile(getCacheFile(
										courseData.getCurrentLesson().getImageUrl()
												+ courseData.getCurrentLesson().getVideoId())
										.toString());
						startLayout.setVisibility(View.VISIBLE);
						if (drawable != null) {
							startLayout.setBackgroundDrawable(new BitmapDrawable(drawable));
							startButton.setVisibility(View.VISIBLE);
							startButton.setText("继续播放");
						} else {
							startButton.setVisibility(View.VISIBLE);
							startButton.setText("开始播放");
						}

					}
				}
			}
		}
	}

	public void registerConnectionReceiver() {
		// Registers only while the receiver or the filter is unset, so repeated calls do not
		// register twice.
		if (connectionRecv == null || connectionFilter == null) {
			connectionRecv = new connectionReceiver();
			connectionFilter = new IntentFilter();
			connectionFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			activity.registerReceiver(connectionRecv, connectionFilter);
		}
	}

	public void unregisterConnectionReceiver() {
		// Does nothing if registerConnectionReceiver never ran.
		if (connectionRecv != null) {
			activity.unregisterReceiver(connectionRecv);
		}
	}

	// 初始化字段
	private void initFields() {
		// 读取课程数据
		readIntentExtras();

		// readIntentExtras has already filled subjectId and cwareId, which the DownloadHelper and
		// the purchase check below depend on.
		modelApp = (ModelApplication) this.getApplicationContext();
		studyDbHelper = new CourseStatusChecker(activity);
		appConfig = new CourseDao(activity);
		// 构造播放器辅助对象
		studyRecorder = new DownloadHelper(activity, PageExtra.getUserId(),
				cwareId, subjectId);
		playerControls = new PlayerControls();

		// Cached purchase state for the subject and the current user; playChapter reads it to
		// decide whether a lesson with free flag "0" may play.
		subjectPurchased = CourseDao.isSubjectBought(subjectId,
				PageExtra.getUserId());

	}

	// 实例化控件
	@Override
	protected void findViews() {
		// Looks up the views that the other methods use. findViews has to run before setListeners
		// and initData touch any of them.
		volumeBrightnessView = this.findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) this.findViewById(R.id.operation_bg);
		fastTextView = (TextView) this.findViewById(R.id.fast_textview);
		audioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		mainTitleLayout = (RelativeLayout) this
				.findViewById(R.id.mainTitleLayout);
		backButton = (ImageView) this.findViewById(R.id.backButton);
		examButton = (Button) this.findViewById(R.id.examButton);
		mainTitleTextView = (TextView) this.findViewById(R.id.mainTitleTextView);
		titleTextView = (TextView) this.findViewById(R.id.titleTextView);
		trackSeekBar = (SeekBar) this.findViewById(R.id.trackSeekbar);
		progressTextView = (TextView) this.findViewById(R.id.progressTextView);
		playButton = (ImageView) this.findViewById(R.id.playButton);
		noteButton = (TextView) this.findViewById(R.id.note_button);
		paperButton = (TextView) this.findViewById(R.id.paper_button);
		paperLayout = (RelativeLayout) this.findViewById(R.id.paperLayout);
		paperContainer = (LinearLayout) this.findViewById(R.id.paperView);
		faqButton = (TextView) this.findViewById(R.id.faq_button);
		videoListLayout = (RelativeLayout) this
				.findViewById(R.id.videoListLayout);
		videoListView = (ExpandableListView) this
				.findViewById(R.id.videoListView);
		titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
		controlLayout = (LinearLayout) this.findViewById(R.id.controlLayout);
		rightLayout = (LinearLayout) this.findViewById(R.id.rightLayout);
		fullButton = (ImageButton) this.findViewById(R.id.fullButton);
		// LAYOUT
		noteLayout = (RelativeLayout) this.findViewById(R.id.notelayout);
		faqLayout = (RelativeLayout) this.findViewById(R.id.faqlayout);
		playLayout = (LinearLayout) this.findViewById(R.id.play_layout);
		frameLayout = (FrameLayout) this.findViewById(R.id.frame);
		startLayout = (RelativeLayout) this.findViewById(R.id.start_layout);
		startButton = (Button) this.findViewById(R.id.startButton);
		speedButton = (Button) this.findViewById(R.id.speed_btn);
	}

	/**
	 * 事件监听
	 */
	@Override
	protected void setListeners() {
		// Attaches the listener objects built in the field initializers below. playerControls
		// receives the title and control bars that showControls and scheduleControlsHide toggle.
		startButton.setOnClickListener(startClickListener);
		fullButton.setOnClickListener(fullClickListener);
		backButton.setOnClickListener(backClickListener);
		playButton.setOnClickListener(playClickListener);
		paperButton.setOnClickListener(paperClickListener);
		noteButton.setOnClickListener(noteClickListener);
		faqButton.setOnClickListener(faqClickListener);
		examButton.setOnClickListener(examClickListener);
		videoListView.setOnChildClickListener(childClickListener);
		videoListView.setOnGroupClickListener(groupClickListener);
		trackSeekBar.setOnSeekBarChangeListener(seekBarListener);
		speedButton.setOnClickListener(speedClickListener);
		// 全屏和半屏的控制器
		playerControls.setViews(titleLayout, controlLayout);
	}

	/** 初始化消息处理器、界面及网络监听 */
	@Override
	protected void initData() {
		// The handler is created before refreshPlayerUi, because createPlayer passes it to
		// AvPlayUi.
		handler = new PlayHandler(this);
		refreshPlayerUi();
		registerConnectionReceiver();
	}

	/**
	 * 将一个新的Intent中的信息设置到相应业务参数中
	 */
	private void readIntentExtras() {
		// Keys read here must match the launch intent; "from" defaults to 0, and 0 is the value
		// that allows the exam button.
		Bundle extras = getIntent().getExtras();
		subjectId = extras.getString("subjectID");
		cwId = extras.getString("cwID");
		cwareId = extras.getString("cwareID");
		cwareUrl = extras.getString("cwareUrl");
		fromSource = extras.getInt("from", 0);
		// The chapter list arrives as a serialized ArrayList of LessonGroup in the extras.
		videoChapters = (ArrayList<LessonGroup>) extras
				.getSerializable("videoChapters");

		String videoChapterId = extras
				.getString("videoChapterID");
		String videoId = extras.getString("videoID");
		// 根据chapterId 与videoId定位到当前小节的位置
		locateChapter(videoChapterId, videoId);
		// The cursor is built only after locateChapter, since it takes the located group and
		// lesson indices.
		courseData = new PlayerCursor(chapterGroupIndex, chapterIndex,
				videoChapters);
		paperManager = new com.obdera.frame.player.paper.PaperTimeline(this);
	}

	/**
	 * 根据chapterId 与videoId定位到当前小节的位置
	 * 
	 * @param chapterId
	 * @param videoId
	 */
	private void locateChapter(String chapterId, String videoId) {
		// A null or empty chapter list leaves both indices at 0.
		if (videoChapters == null || videoChapters.size() <= 0) {
			return;
		}
		// Scans every group and lesson without stopping early, so if ids repeat the last match
		// wins. For example, chapter id found in group 2 and video id at position 3 gives
		// chapterGroupIndex 2 and chapterIndex 3.
		for (LessonGroup group : videoChapters) {
			if (group.getChapterId().equals(chapterId)) {
				chapterGroupIndex = videoChapters.indexOf(group);
				ArrayList<LessonDetail> videoList = group.getVideos();
				for (LessonDetail lesson : videoList) {
					if (lesson.getVideoId().equals(videoId)) {
						chapterIndex = videoList.indexOf(lesson);
					}
				}
			}
		}
	}

	/**
	 * 进页面初始化界面
	 */
	private void refreshPlayerUi() {
		// Builds the first screen state for the lesson under the cursor: titles, exam button,
		// handout view, chapter list and cover. It then either creates the video engine or loads
		// the handout alone.
		titleTextView.setText(courseData.getCurrentLesson().getTitle());
		mainTitleTextView.setText(courseData.getCurrentLesson().getTitle());
		LessonDetail item = courseData.getCurrentLesson();
		String pointID = item.getPointId();
		System.out.println("pointID-----------------------"+pointID);
		// The exam button shows only when the lesson has a point id and the screen was opened with
		// "from" 0; otherwise it is hidden but keeps its space.
		if (!TextUtils.isEmpty(pointID)&&fromSource==0) {
			examButton.setVisibility(View.VISIBLE);
		} else {
			examButton.setVisibility(View.INVISIBLE);
		}

		maxVolume = audioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		AppPreference.getInstance();
		// 创建文档View
		paperUI = new PaperUIForClass(activity, cwareId, cwareUrl, courseData.getLessonId(),
				paperLoadListener);
		// The load, result, touch and sync listeners are attached before the handout view is added
		// and before any paper is loaded.
		paperUI.paperView.setOnPaperResultListener(paperReadyListener);
		paperUI.paperView.setOnPaperTouchListener(paperTouchListener);
		paperUI.setOnSyncPlayerListener(paperSyncListener);
		paperUI.setOnLongClickListener(new LongClickBlocker(this));
		// A+/A- step the handout's text size and save it (as player.ui.PaperUI wires them)
		findViewById(R.id.player_txt_biger).setOnClickListener(new FontSizeIncreaseListener(paperUI.paperView));
		findViewById(R.id.player_txt_smaller).setOnClickListener(new FontSizeDecreaseListener(paperUI.paperView));

		// The handout view is placed in paperContainer, which sits inside the handout tab
		// (paperLayout).
		paperContainer.addView(paperUI);
		// 初始化小节列表
		initChapterList();
		// 渲染封面图片
		updateCover(item);
		// A lesson with a video URL gets a player. A lesson without one shows only its handout,
		// loaded from the local path with AppConfig.MEDIA_KEY.
		if (com.obdera.lib.util.StringUtil.isNotNull(videoChapters.get(courseData.getSectionIndex())
				.getVideos().get(courseData.getLessonIndex()).getVideoUrl())) {
			// 配置播放器
			createPlayer();
		} else {
			paperUI.paperView.loadPaper(courseData.getCurrentLesson().getLocalPath(),
					AppConfig.MEDIA_KEY, courseData.getLessonId());
		}
	}

	private void updateCover(LessonDetail item) {
		// Cover cache key is image URL plus video id. For video lessons it sets the cover and the
		// button text. For handout-only lessons it shows the nullplayer background and hides the
		// start button.
		Bitmap drawable = BitmapFactory.decodeFile(getCacheFile(
				item.getImageUrl() + item.getVideoId()).toString());
		if (com.obdera.lib.util.StringUtil.isNotNull(item.getVideoUrl())) {
			if (drawable != null) {
				startLayout.setBackgroundDrawable(new BitmapDrawable(drawable));
				startButton.setText("继续播放");
			} else {
				startButton.setVisibility(View.VISIBLE);
				startButton.setText("开始播放");
			}
		} else {
			startLayout.setBackgroundResource(R.drawable.nullplayer);
			startButton.setVisibility(View.GONE);
		}
	}

	public File getCacheFile(String uri) {
		// A null URI is hashed as an empty string. The file sits in Universal Image Loader's cache
		// directory, named by Md5FileNameGenerator, so it finds covers that library has cached.
		String u = uri == null ? "" : uri;
		return new File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(activity), new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator()
				.generate(u));
	}

	/**
	 * 初始化列表
	 */
	private void initChapterList() {
		// The adapter gets the cursor's sections together with the subject, courseware and cw ids;
		// PlaybackToggleListener receives its callbacks.
		chapterAdapter = new ChapterListAdapter(activity, courseData.getSections(),
				subjectId, cwareId,cwId);
		videoListView.setAdapter(chapterAdapter);
		chapterAdapter
				.setListener(new PlaybackToggleListener(this));

		// Highlights the cursor's lesson. The group expanded next is the one located at launch,
		// chapterGroupIndex.
		chapterAdapter.setSelected(courseData.getSectionIndex(), courseData.getLessonIndex());
		// 父项打开
		videoListView.expandGroup(chapterGroupIndex);
	}

	/** 手势控制的View */
	View volumeBrightnessView;
	/**
	 * Listener objects are built once per controller, each holding this instance. createPlayer
	 * attaches the player listeners to every new engine, and setListeners attaches the view
	 * listeners.
	 */
	private com.obdera.frame.player.video.VideoPlayer.OnProgressUpdateListener preparedListener = new PlayControllerFinishCallback(this);
	private com.obdera.frame.player.video.VideoPlayer.OnCompletionListener completionListener = new NextLessonListener(this);
	private com.obdera.frame.player.video.OnBufferingListener bufferingListener = new PlayerBufferingListener(
			this);
	private com.obdera.frame.player.video.VideoPlayer.OnErrorListener errorListener = new PlaybackErrorListener(
			this);
	/**
	 * 视频播放器的监听
	 */
	private com.obdera.frame.player.listener.PlayStateListener stateListener = new PlayControllerPlayStateListener(this);

	/**
	 * 点击切换小节
	 */
	private ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
	/**
	 * 章节收缩点击事件
	 */
	private ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
	private View.OnClickListener examClickListener = new PlayToggleListener(this);
	private View.OnClickListener paperClickListener = new ControlsVisibilityListener(this);
	private View.OnClickListener faqClickListener = new FaqToggleListener(this);
	private View.OnClickListener noteClickListener = new ExerciseToggleListener(this);
	private View.OnClickListener playClickListener = new LandscapeToggleListener(this);

	private View.OnClickListener startClickListener = new StartPlayClickListener(this);
	private View.OnClickListener speedClickListener = new SpeedToggleListener(this);

	private android.widget.SeekBar.OnSeekBarChangeListener seekBarListener = new ProgressSeekListener(
			this);

	private View.OnClickListener fullClickListener = new FullscreenToggleListener(this);

	private View.OnClickListener backClickListener = new BackClickListener(this);
	private com.obdera.frame.player.paper.OnPaperLoadListener paperLoadListener = new PaperLoadListener(this);
	private com.obdera.frame.player.paper.OnPaperTouchListener paperTouchListener = new PaperEmptyListener(this);
	private com.obdera.frame.player.paper.OnPaperResultListener paperReadyListener = new PaperListListener(this);

	/**
	 * 控制快进，快退
	 * 
	 * @param f
	 */
	final void seekByGesture(float f) {
		// gesturePosition -1 marks the start of a gesture. The start position is read once,
		// floored at 0, and the overlay is shown; resetGesture restores -1.
		if (gesturePosition == -1) {
			gesturePosition = player.getCurrentPosition();
			if (gesturePosition < 0)
				gesturePosition = 0;
			// 显示
			volumeBrightnessView.setVisibility(View.VISIBLE);
		}
		// A positive offset (duration times f) selects the fast_rewind image; zero or negative
		// selects fast_foward.
		if ((player.getDuration() * f) > 0) {
			operationBg.setImageResource(R.drawable.fast_rewind);
		} else {
			operationBg.setImageResource(R.drawable.fast_foward);
		}
		// f is a fraction of the duration added to the gesture start. With a duration of 600000
		// ms, f 0.1 and a start of 120000, the target is 180000 ms.
		seekTarget = (int) (player.getDuration() * f) + gesturePosition;
		// A target at or past the end becomes 5 s before the end; for example, 690000 on a 600000
		// ms video becomes 595000. A negative target becomes 0.
		if (seekTarget >= player.getDuration()) {
			seekTarget = player.getDuration() - 5000;
		} else if (seekTarget < 0) {
			seekTarget = 0;
		}
		updateSeekBar(seekTarget);
		progressTextView.setText(com.obdera.lib.util.TimeUtil
				.formatTime(seekTarget / 1000)
				+ "/"
				+ com.obdera.lib.util.TimeUtil.formatTime(player.getDuration() / 1000));
		progressTextView.invalidate();
		fastTextView
				.setText(Html
						.fromHtml("<font color='#0E85C5'>"
								+ com.obdera.lib.util.TimeUtil
										.formatTime(seekTarget / 1000)
								+ "</font>/"
								+ com.obdera.lib.util.TimeUtil.formatTime(player
										.getDuration() / 1000)));
		fastTextView.invalidate();
	}

	/**
	 * 应用快进快退
	 */
	final void applySeek() {
		// The handout is synced right after the seek so the page follows the new position without
		// waiting for the next progress tick.
		player.seekTo(seekTarget);
		syncPaperProgress();
	}

	/**
	 * 重置手势
	 */
	final void resetGesture() {
		// Both gesture sentinels go back to -1 so the next gesture re-reads the current volume and
		// position.
		gestureVolume = -1;
		gesturePosition = -1;
		volumeBrightnessView.setVisibility(View.INVISIBLE);
	}

	/**
	 * 保存视频学习进度
	 */
	final void saveLearnProgress() {
		// Runs the same steps as savePlaybackProgress and is called from onDestroy. Saving needs a
		// current lesson and a prepared or completed player.
		if (courseData.getCurrentLesson() != null && player != null
				&& (player.isPrepared() || player.isCompleted())) {
			int playbackTime = 0;
			// A completed lesson is stored with 0 seconds. Otherwise a position of 0 or less
			// stores nothing, and e.g. 95500 ms is stored as 95 seconds.
			if (!player.isCompleted()) {
				playbackTime = player.getCurrentPosition();
				if (playbackTime <= 0) {
					return;
				}
			}
			studyRecorder.saveRecord(courseData.getCurrentSection().getChapterId(), courseData.getLessonId(),
					playbackTime / 1000);
		}
	}

	/** 开始播放 */
	private void startVideo() {
		// Lesson level 1 means online playback: with a network it streams the online URL. Other
		// levels pass the local path, MEDIA_KEY and the online URL together. Without a network it
		// plays only the local file.
		int periodId = courseData.getLessonLevel();// ==1时播放在线地址
		com.obdera.frame.log.Logger.info(TAG, "surfaceCreated............");
		if (com.obdera.lib.util.NetUtil.isNetworkAvailable(activity)) {
			if (periodId == 1) {
				player.playOnline(courseData.getOnlineUrl(), PageExtra.getUserName());
			} else {
				player.play(courseData.getCurrentLesson().getLocalPath(), AppConfig.MEDIA_KEY,
						courseData.getOnlineUrl(), PageExtra.getUserName());
			}
		} else {
			player.playLocal(courseData.getCurrentLesson().getLocalPath(), AppConfig.MEDIA_KEY);
		}
	}

	/**
	 * 列表点击与播放完成时切换小节: plays the lesson through playChapter. True = it started;
	 * false = it is locked (buy/login asked) or cannot play here, and the caller restores the
	 * previous position.
	 */
	static boolean playLesson(PlayController controller, LessonDetail video) {
		// Gives code outside this class a way to reach the private playChapter.
		return controller.playChapter(video);
	}

	/** 当前是否Vitamio播放器 (only it changes speed) */
	final boolean isVitamioPlayer() {
		return player instanceof VitamioVideoPlayer;
	}

	/**
	 * 播放完成: the engine has stopped; the button shows play and the controls are shown.
	 */
	final void stopPlayback() {
		if (player != null) {
			playButton.setBackgroundResource(R.drawable.video_btn_play);
			showControls();
		}
	}

	/**
	 * 播放指定小节,动态读取
	 * 
	 */
	private boolean playChapter(LessonDetail video) {
		// The purchase and download lookups use the cursor's current lesson, not the video
		// argument, so the caller must already have moved the cursor onto the target lesson.
		boolean result = false;
		if (video != null) {
			// Only a lesson whose free flag is "0" needs a purchase when the subject is not
			// bought. It asks to buy or log in and returns false without touching the player.
			boolean shouldCheckToPlay = !subjectPurchased
					&& "0".equals(video.getFreeFlag());
			if (shouldCheckToPlay) {
				checkPurchaseOrLogin();
				result = false;
			} else {
				// A lookup result of -1 is treated the same way createPlayer treats it: the lesson
				// then needs a network, and a Wi-Fi connection when the play-check preference is
				// on.
				int playByStudyFlow = studyDbHelper.getDownloadType(
						cwareId, courseData.getCurrentSection().getChapterId(),
						courseData.getLessonId());
				if (playByStudyFlow == -1) {
					if (!com.obdera.lib.util.NetUtil.isNetworkAvailable(activity)) {
						com.obdera.lib.widget.ToastUtil.show(activity
								.getApplicationContext(), "请连接网络");
						result = false;
						return result;
					}
					if (AppPreference.getInstance().isPlayCheck()) {
						if (!com.obdera.lib.util.NetUtil.isWifi(activity)) {
							com.obdera.lib.widget.ToastUtil
									.show(
											activity
													.getApplicationContext(),
											"请修改只在wifi下播放设置");
							result = false;
							return result;
						}
					}
				}
				titleTextView.setText(video.getTitle());
				mainTitleTextView.setText(video.getTitle());
				String pointID = video.getPointId();
				System.out.println("pointID-----------------------"+pointID);
				if (!TextUtils.isEmpty(pointID)&&fromSource==0) {
					examButton.setVisibility(View.VISIBLE);
				} else {
					examButton.setVisibility(View.INVISIBLE);
				}
				// Looks up the download type again, clears the lesson's download path when it is
				// -1, and passes the result to the cursor.
				CourseStatusChecker sdm = new CourseStatusChecker(
						activity);
				int recordPlayedFlow = sdm.getDownloadType(cwareId,
						courseData.getCurrentSection().getChapterId(),
						courseData.getLessonId());
				if (recordPlayedFlow == -1) {
					courseData.getCurrentLesson().setDownloadPath(null);
				}
				courseData.setPosition(recordPlayedFlow);
				// 如果是视频，需要建立视频View
				if (com.obdera.lib.util.StringUtil.isNotNull(video.getVideoUrl())) {
					// The first video lesson creates the engine; later ones stop and reset the
					// existing engine so it can load the new source.
					if (player == null) {
						createPlayer();
					} else {
						player.stop();
						player.reset();
					}
					// 播放视频
					startLayout.setVisibility(View.GONE);
					// 播放视频/load资源
					startVideo();
				} else {
					// 记录学习进度并停止旧视频
					if (startLayout.getVisibility() == View.GONE
							&& player != null) {
						// 生成学习行为数据
						this.uploadStudyData();
						// 保存学习进度
						this.savePlaybackProgress();
						player.stop();
						player.reset();
					}
					// For a handout-only lesson, the start overlay shows the nullplayer image and
					// the video is resized to the saved box. The handout tab is forced open and
					// the handout is loaded.
					startLayout.setVisibility(View.VISIBLE);
					startLayout.setBackgroundResource(R.drawable.nullplayer);
					if (player != null) {
						resizeVideo(false);
					}
					startButton.setVisibility(View.GONE);
					// 播放纯文档
					if (paperLayout.getVisibility() == View.GONE) {
						showPaperTab();
						if (faqPanel != null) {
							faqPanel.releaseAdapter();
						}
					}
					// Loads the handout from the lesson's local path with MEDIA_KEY;
					// paperLoadListener and paperReadyListener receive the results.
					paperUI.paperView.loadPaper(courseData.getCurrentLesson().getLocalPath(),
							AppConfig.MEDIA_KEY,
							courseData.getLessonId());
				}
				// The list highlight moves only on success, so a refused lesson leaves the old
				// selection.
				chapterAdapter.setSelected(
						courseData.getSectionIndex(),
						courseData.getLessonIndex());
				result = true;
			}
		}
		return result;
	}

	/**
	 * 创建播放器
	 */
	final void createPlayer() {
		// Hides the start overlay and repeats the download-type lookup, so a new engine starts
		// from the cursor's refreshed state.
		startLayout.setVisibility(View.GONE);
		int savedPosition = studyDbHelper.getDownloadType(cwareId,
				courseData.getCurrentSection().getChapterId(),
				courseData.getLessonId());
		if (savedPosition == -1) {
			courseData.getCurrentLesson().setDownloadPath(null);
		}
		courseData.setPosition(savedPosition);
		// Engine choice: hasVitamio "false" gives AvPlayUi and hides the speed button. Otherwise
		// the system-player preference gives AvPlayUi. Vitamio is used only when vitamioSupported
		// is true and its player library is installed; everything else falls back to AvPlayUi.
		if (com.obdera.frame.config.AppConfig.getInstance().getProperties()
				.getProperty("hasVitamio").equals("false")) {
			player = new AvPlayUi(activity,
					handler, courseData, cwareId);
			speedButton.setVisibility(View.GONE);
		} else {
			if (AppPreference.getInstance().isUseSysMediaPlayer()) {
				player = new AvPlayUi(activity,
						handler, courseData, cwareId);
			} else {
				if (vitamioSupported
						&& io.vov.vitamio.Vitamio.hasLibPlayer(activity)) {
					player = new VitamioVideoPlayer(activity, courseData, cwareId);
				} else {
					player = new AvPlayUi(activity,
							handler, courseData, cwareId);
				}
			}
		}
		// 播放器注册监听器
		player.setOnProgressUpdateListener(preparedListener);
		// Every engine gets the same listener objects; the prepared and gesture-seek callbacks are
		// created fresh for each engine.
		player.setOnCompletionListener(completionListener);
		player.setOnBufferingListener(bufferingListener);
		player.setPlayerStateListener(stateListener);
		player.setOnErrorListener(errorListener);
		player.setOnProgressUpdateListener(preparedListener);
		player.setOnPreparedListener(new FullscreenListener(
				this));
		player.setGestureSeekListener(new PlayControllerCallback(this));
	}

	/**
	 * 保存视频学习进度
	 */
	final void savePlaybackProgress() {
		// Called on pause, on stop of a video when the network drops, on lesson change and on
		// exit. Seconds are whole: a position of 61999 ms saves 61.
		if (courseData.getCurrentLesson() != null && player != null
				&& (player.isPrepared() || player.isCompleted())) {
			int playbackTime = 0;
			if (!player.isCompleted()) {
				playbackTime = player.getCurrentPosition();
				if (playbackTime <= 0) {
					return;
				}
			}
			studyRecorder.saveRecord(courseData.getCurrentSection().getChapterId(), courseData.getLessonId(),
					playbackTime / 1000);
		}
	}

	/**
	 * 开始考试
	 */
	protected void startExam() {
		// A lesson without a point id only gets a toast. Otherwise playback pauses and
		// ExamActivity starts with cmd 2, from 1, the point id, the subject id and the lesson
		// itself.
		LessonDetail video = courseData.getCurrentLesson();
		String pointId = video.getPointId();
		if (TextUtils.isEmpty(pointId)) {
			com.obdera.lib.widget.ToastUtil.showLong(activity
					.getApplicationContext(), "抱歉，该知识点未提供练习题");
		} else {
			pausePlayback();
			if (faqPanel != null) {
				faqPanel.releaseAdapter();
			}
			Intent intent = new Intent(activity, ExamActivity.class);
			Bundle extras = new Bundle();
			extras.putString("pointID", pointId);
			extras.putString("subjectId", subjectId);
			extras.putInt("cmd", 2);
			extras.putSerializable("video", video);
			extras.putInt("from", 1);
			intent.putExtras(extras);
			startActivity(intent);
		}
	}

	/**
	 * 显示讲义Tab
	 */
	final void showPaperTab() {
		// The three tab methods keep exactly one of handout, Q&A and note layouts visible; the
		// active button gets the highlight icon and colour 0xFF2F9FD8, the others normal icons and
		// black.
		paperLayout.setVisibility(View.VISIBLE);
		paperButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.knowledge_points_image_notes_highlight, 0, 0);
		paperButton.setTextColor(0xFF2F9FD8);

		faqLayout.setVisibility(View.GONE);
		faqButton
				.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.knowledge_points_image_question_normal, 0, 0);
		faqButton.setTextColor(0xFF000000);

		noteLayout.setVisibility(View.GONE);
		noteButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.knowledge_points_image_notebook_normal, 0, 0);
		noteButton.setTextColor(0xFF000000);
	}

	/**
	 * 显示互动问答Tab
	 */
	final void showFaqTab() {
		paperLayout.setVisibility(View.GONE);
		paperButton
				.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.knowledge_points_image_notes_normal, 0, 0);
		paperButton.setTextColor(0xFF000000);

		faqLayout.setVisibility(View.VISIBLE);
		faqButton
				.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.knowledge_points_image_question_highlight, 0,
						0);
		faqButton.setTextColor(0xFF2F9FD8);

		noteLayout.setVisibility(View.GONE);
		noteButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.knowledge_points_image_notebook_normal, 0, 0);
		noteButton.setTextColor(0xFF000000);
	}

	/**
	 * 显示笔记Tab
	 */
	final void showNoteTab() {
		paperLayout.setVisibility(View.GONE);
		paperButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.knowledge_points_image_notes_normal, 0, 0);
		paperButton.setTextColor(0xFF000000);

		faqLayout.setVisibility(View.GONE);
		faqButton.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.knowledge_points_image_question_normal, 0, 0);
		faqButton.setTextColor(0xFF000000);

		noteLayout.setVisibility(View.VISIBLE);
		noteButton
				.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.knowledge_points_image_notebook_highlight, 0,
						0);
		noteButton.setTextColor(0xFF2F9FD8);
	}

	/** 隐藏控制栏；仍在播放时10秒后再检查 */
	final void scheduleControlsHide() {
		// controlsHidden is true while the controls are shown (showControls sets it). When the
		// engine is active but paused the bars hide; while it plays, message 1 is posted again for
		// 10 s later.
		if (controlsHidden && player.isActive()) {
			boolean isPlaying = player.isPlaying();
			if (!isPlaying) {
				controlsHidden = false;
				// The flag passed on is true when both side panels are gone, the same test
				// showControls uses.
				playerControls.hideControls(videoListLayout.getVisibility() == View.GONE
						&& rightLayout.getVisibility() == View.GONE ? true
						: false);
			} else {
				handler.removeMessages(1);
				handler.sendEmptyMessageDelayed(1, 10 * 1000);
			}
		}
	}

	/**
	 * 显示Controlls 10秒后隐藏
	 */
	final void showControls() {
		// Shows the bars once per shown period and restarts the 10 s timer on handler message 1.
		// Extra calls while they are already shown do nothing.
		if (!controlsHidden) {
			controlsHidden = true;
			playerControls.showControls(videoListLayout.getVisibility() == View.GONE
					&& rightLayout.getVisibility() == View.GONE
						);
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10 * 1000);
		}
	}

	/** 退出播放器 */
	final void exitPlayer() {
		// Study data and progress are written, and the Q&A adapter is released, before finish().
		resumed = true;
		// 生成学习行为数据
		this.uploadStudyData();
		// 保存学习进度
		this.savePlaybackProgress();
		if (faqPanel != null) {
			faqPanel.releaseAdapter();
		}
		finish();
	}

	/**
	 * @param current
	 */
	final void updateSeekBar(int current) {
		// A duration of 0 (not yet known) gives a placeholder maximum of 180000 ms. Progress is
		// set only for 0 <= current < max, so an out-of-range value leaves the bar where it was.
		int duration = player.getDuration();
		if (duration == 0)
			duration = 180000;
		trackSeekBar.setMax(duration);
		if (current >= 0 && current < trackSeekBar.getMax()) {
			trackSeekBar.setProgress(current);
		}
	}

	/**
	 * 恢复播放
	 */
	final void resumePlayback() {
		// Clears the user-paused mark before start(), shows the pause icon and removes the start
		// overlay.
		if (player != null) {
			player.setUserPaused(false);
			player.start();
			playButton.setBackgroundResource(R.drawable.video_btn_pause);
			startLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 暂停播放
	 */
	final void pausePlayback() {
		// Only an active engine is paused. The start overlay returns with a half-transparent
		// background and "继续播放" only if it was hidden.
		if (player != null && player.isActive()) {
			player.setUserPaused(true);
			player.pause();
			playButton.setBackgroundResource(R.drawable.video_btn_play);
			// A visible overlay (cover or handout-only image) is left untouched.
			if (startLayout.getVisibility() == View.GONE) {
				startLayout.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.VISIBLE);
				startButton.setText("继续播放");
				startLayout.setBackgroundResource(R.color.trans_half);
			}
		}
	}

	/** 将PaperUI与VideoPanel同步 */
	final void updateProgressText() {
		// Runs only while the engine is active. It updates the bar, the handout page and the blue
		// elapsed time over the total.
		if (player != null && player.isActive()) {
			updateSeekBar(player.getCurrentPosition());
			syncPaperProgress();
			int currentPosition = player.getCurrentPosition();
			progressTextView.setText(Html
					.fromHtml("<font color='#0E85C5'>"
							+ com.obdera.lib.util.TimeUtil
									.formatTime(currentPosition / 1000)
							+ "</font>"
							+ "/"
							+ com.obdera.lib.util.TimeUtil.formatTime(player
									.getDuration() / 1000)));
			// Remaining time is in whole seconds. For example, a duration of 600500 ms gives 600
			// and a position of 596200 gives 596, so 4 remain and handler message 88 is posted 2 s
			// later.
			int videoTime = player.getDuration() / 1000;
			int playTime = currentPosition / 1000;
			int remainTime = videoTime - playTime;
			if (remainTime == 4) {
				handler.sendEmptyMessageDelayed(88, 2000);
			}
		}
	}

	public void toggleFullScreen() {
		// Chooses by the side panels: both gone leads to exitFullScreen, otherwise
		// enterFullScreen.
		if (videoListLayout.getVisibility() == View.GONE
				&& rightLayout.getVisibility() == View.GONE) {
			exitFullScreen();
		} else {
			enterFullScreen();
		}
	}

	final void enterFullScreen() {
		// Shows the chapter list and the right panel with the main title. The play area gets
		// weight 3 with 20 px margins, and the video frame gets 10 px margins.
		videoListLayout.setVisibility(View.VISIBLE);
		rightLayout.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.GONE);
		mainTitleLayout.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams playLayoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 3);
		playLayoutparam.setMargins(20, 20, 0, 20);
		playLayout.setLayoutParams(playLayoutparam);
		// frameLayout参数
		LinearLayout.LayoutParams playFrameparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		playFrameparams.setMargins(10, 10, 10, 10);
		frameLayout.setLayoutParams(playFrameparams);

		// Sizes the video to savedWidth by savedHeight.
		this.resizeVideo(false);
	}

	private void resizeVideo(boolean isSmall) {
		// Fits the video inside a target box while keeping its aspect ratio. The box is the
		// display when isSmall is true, otherwise savedWidth by savedHeight.
		int screenWidth = activity.getWindowManager()
				.getDefaultDisplay().getWidth();
		int screenHeight = activity.getWindowManager()
				.getDefaultDisplay().getHeight();
		int videoWidth = player.getVideoWidth();
		int videoHeight = player.getVideoHeight();
		if (!isSmall) {
			screenWidth = savedWidth;
			screenHeight = savedHeight;
		}
		float widthRatio = (float) screenWidth / videoWidth;
		float heightRatio = (float) screenHeight / videoHeight;
		int vWidth = 0;
		int vHeight = 0;

		// 图像长、宽比例与屏幕长、宽比例的调整
		if ((float) screenWidth / screenHeight > (float) videoWidth
				/ videoHeight) {
			// A target wider than the video scales by height: a 1200x600 box and a 640x480 video
			// give a ratio of 1.25 and 800x600. A narrower box scales by width instead.
			vWidth = (int) (videoWidth * heightRatio);
			vHeight = (int) (videoHeight * heightRatio);
		} else {
			vHeight = (int) (videoHeight * widthRatio);
			vWidth = (int) (videoWidth * widthRatio);
		}

		player.setVideoSize(vWidth, vHeight);
		com.obdera.frame.log.Logger.info(TAG, "onVideoSizeChanged.........."
				+ vWidth + "," + vHeight);
	}

	final void exitFullScreen() {
		// Hides both side panels, shows the small title bar, removes all margins and sizes the
		// video to the display.
		videoListLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		titleLayout.setVisibility(View.VISIBLE);
		mainTitleLayout.setVisibility(View.GONE);

		LinearLayout.LayoutParams playLayoutparam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 3);
		playLayoutparam.setMargins(0, 0, 0, 0);
		playLayout.setLayoutParams(playLayoutparam);
		// frameLayout参数
		LinearLayout.LayoutParams playFrameparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
		playFrameparams.setMargins(0, 0, 0, 0);
		frameLayout.setLayoutParams(playFrameparams);

		this.resizeVideo(true);
	}

	// =============================================按钮事件

	/**
	 * 按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu shows the controls and still falls through to super. The first back press on a
		// prepared player pauses and asks before leaving; otherwise it exits directly. Back is
		// always consumed.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (player != null && player.isPrepared()) {
				pausePlayback();
				showExitDialog();
			} else {
				exitPlayer();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 同步文档播放 */
	final void syncPaperProgress() {
		// Maps the position in seconds to a handout div id through PaperTimeline.
		int videoPlayTime = player.getCurrentPosition() / 1000;
		String nextPaper = paperManager.getDivId(videoPlayTime);
		PaperUIForClass puifc = paperUI;
		// Only a non-empty id that differs from the current page records the study action for the
		// last time and switches pages.
		if (com.obdera.lib.util.StringUtil.isNotNull(nextPaper)
				&& !nextPaper.equals(paperUI.getDivID())) { // 不同的页面才需同步
			puifc.recordStudyAction(lastPaperTime, PageExtra
					.getUserId());
			paperUI.syncPaper(nextPaper);
		} else {
			// Calls that do not change the page are counted in idleCount on the handout view.
			puifc.idleCount++;
		}
		// Updated on every call, so the next recorded action uses the latest synced second.
		lastPaperTime = videoPlayTime;
	}

	/**
	 * 生成学习行为数据
	 */
	final void uploadStudyData() {
		// Records a final action at lastPaperTime, then hands the whole studyActions table to
		// StudyDataUploader; a null table saves nothing.
		StudyDataUploader studyDataSynchronizer = new StudyDataUploader(
				this);
		PaperUIForClass puifc = paperUI;
		puifc.recordStudyAction(lastPaperTime, PageExtra
				.getUserId());
		Hashtable data = puifc.studyActions;
		if (data != null) {
			studyDataSynchronizer.saveAllActions(data);
			com.obdera.frame.log.Logger.info(TAG, "生成学习行为数据" + data.toString());
		}
	}

	/**
	 * 未购买时提示购买或登录
	 */
	final void checkPurchaseOrLogin() {
		// Both branches pause first. When sync is enabled the purchase dialog appears; otherwise
		// the login dialog appears.
		if (PageExtra.isSyncEnabled()) {
			this.pausePlayback();
			showPurchaseDialog();
		} else {
			this.pausePlayback();
			showLoginDialog();
		}
	}

	/**
	 * 提示购买的对话框
	 */
	public void showPurchaseDialog() {
		// Buying is handled by ShoppingDialogClickListener; cancelling goes to
		// ResumeOnDialogCancelListener.
		new AlertDialog.Builder(activity).setTitle("请先购买").setMessage(
				"该功能不提供试听或试用,请购买后使用.").setPositiveButton("购买",
				new ShoppingDialogClickListener(this)).setNegativeButton("取消",
				new ResumeOnDialogCancelListener(this)).show();

	}

	private void uploadStudyDataOnDestroy() {
		// Repeats uploadStudyData's steps for onDestroy.
		StudyDataUploader studyDataSynchronizer = new StudyDataUploader(
				this);
		PaperUIForClass puifc = paperUI;
		puifc.recordStudyAction(lastPaperTime, PageExtra
				.getUserId());
		Hashtable data = puifc.studyActions;
		if (data != null) {
			studyDataSynchronizer.saveAllActions(data);
			com.obdera.frame.log.Logger.info(TAG, "生成学习行为数据" + data.toString());
		}
	}

	public void showLoginDialog() {
		// Logging in is handled by LoginDialogClickListener; cancelling goes to
		// ResumeOnDialogClickListener.
		new AlertDialog.Builder(activity).setTitle("请先登录").setMessage(
				"该功能不提供试听或试用,已购买用户请登录后使用.").setPositiveButton("登录",
				new LoginDialogClickListener(this)).setNegativeButton("取消",
				new ResumeOnDialogClickListener(this)).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data are ignored, whatever the request code.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		// Code 3 returns note text and needs noteEditor to be set.
		case 3:
			String localNote = data.getStringExtra("content");
			noteEditor.setNoteText(localNote);
			break;

		// Code 2 reloads the questions and needs faqPanel to be set.
		case 2:
			this.faqPanel.loadQuestions();
			break;

		// Codes 0 and 301 return an updated chapter list. The cursor, timeline, recorder, purchase
		// flag and chapter list are rebuilt from it.
		case 0:
		case 301:
			videoChapters = (ArrayList<LessonGroup>) data
					.getSerializableExtra("videoChapters");
			// The cursor is rebuilt at the lesson currently selected.
			courseData = new PlayerCursor(courseData.getSectionIndex(), courseData.getLessonIndex(),
					videoChapters);
			paperManager = new com.obdera.frame.player.paper.PaperTimeline(this);
			studyRecorder = new DownloadHelper(activity, PageExtra
					.getUserId(),
					cwareId, subjectId);
			subjectPurchased = CourseDao.isSubjectBought(subjectId, PageExtra
					.getUserId());
			initChapterList();
			break;

		default:
			break;
		}
	}

	final void showOperationMenu() {
		// MultiChoiceDialogListener receives the chosen index: 0 exercise, 1 next lesson, 2 end.
		new AlertDialog.Builder(PlayController.this).setTitle("请选择操作")
				.setItems(new String[] { "做题", "继续听下一讲", "结束听课" },
						new MultiChoiceDialogListener(this)).show();
	}

	final void showExitDialog() {
		// Creates a new dialog on each call. "是" goes to DialogCancelListener and "否" to
		// DialogDismissListener.
		AlertDialog alertDialog = null;
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(PlayController.this).create();
			alertDialog.setTitle("您是否退出听课？");
			// 为确定按钮添加事件
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "是",
					new DialogCancelListener(this));
			// 为取消按钮添加事件
			alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "否",
					new DialogDismissListener(this));
		}
		alertDialog.show();
	}

	@Override
	protected void onResolutionChanged() {
	}

	/**
	 * 插入耳机
	 */
	@Override
	protected void onHeadsetPlugged() {
		if (player == null) {
			return;
		}
		// Resumes only a prepared engine that is not active, then lets scheduleControlsHide handle
		// the bars.
		if (player.isPrepared() && player.isActive() == false) {
			com.obdera.lib.widget.ToastUtil.show(activity
					.getApplicationContext(), R.string.player_tip_push_in);
			resumePlayback();
			scheduleControlsHide();
		}
	}

	/**
	 * 拔出耳机
	 */
	@Override
	protected void onHeadsetUnplugged() {
		if (player == null) {
			return;
		}
		// Pauses only a prepared, active engine, so a paused video stays as it is.
		if (player.isPrepared() && player.isActive()) {
			com.obdera.lib.widget.ToastUtil.show(activity
					.getApplicationContext(), R.string.player_tip_pull_out);
			pausePlayback();
		}
	}

	/**
	 * 网络恢复
	 */
	@Override
	protected void onNetworkConnected() {
		if (player == null) {
			return;
		}
		// Only online streams react to network changes; local playback is unaffected.
		if (player.isOnline()) {
			resumePlayback();
		}
	}

	/**
	 * 网络断开
	 */
	@Override
	protected void onNetworkDisconnected() {
		if (player == null) {
			return;
		}
		if (player.isOnline()) {
			// Pauses online playback and shows the no-internet message.
			pausePlayback();
			com.obdera.lib.widget.ToastUtil.show(activity,
					R.string.no_internet);
		}
	}

	private void installSpeedAddon() {

		// Installs only when the Vitamio player library is missing, its ARM library is present,
		// hasVitamio is "true" and the CPU is supported. The need-install preference is then
		// cleared.
		if (!io.vov.vitamio.Vitamio.hasLibPlayer(activity)
				&& io.vov.vitamio.Vitamio.hasLibARM(activity) == true
				&& com.obdera.frame.config.AppConfig.getInstance().getProperties()
						.getProperty("hasVitamio").equals("true")) {
			if(CPUUtils.isVitamioSupport()){
				new AddonInstaller(activity).start();// 安装插件
				AppPreference.getInstance().setNeedInstallAddon(false);
			}
		}
	}

	private void registerAddonReceiver() {
		// A new receiver object is made on every call, so addonReceiver always refers to the
		// latest registration, which onPause removes.
		this.addonReceiver = new AddonDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obdera.libarm.downlaod");
		this.registerReceiver(addonReceiver, filter);
	}

	/**
	 * Turns addon-install broadcasts into toasts and state flags. A missing cmd extra defaults to
	 * -1 and is treated as failure.
	 */
	public class AddonDownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int cmd = intent.getIntExtra("cmd", -1);
			switch (cmd) {
			case -1:
				addonInstalling = false;
				com.obdera.lib.widget.ToastUtil.show(activity, "变速插件安装失败");
				break;
			case 6:
				com.obdera.lib.widget.ToastUtil.show(activity, "正在安装变速插件");
				break;
			// On success it clears the installing mark, sets speedAddonReady, clears the
			// need-install preference and runs installSpeedAddon, whose checks decide whether
			// anything more is installed.
			case 8:
				com.obdera.lib.widget.ToastUtil.show(activity, "已安装变速插件");
				addonInstalling = false;
				speedAddonReady = true;
				AppPreference.getInstance().setNeedInstallAddon(false);
				installSpeedAddon();
				break;
			default:
				break;
			}
		}
	}

}
