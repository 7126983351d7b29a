/*
 * Runs one course lesson at a time as a video, as a handout ("paper") view, or both, and saves
 * playback progress and study actions. onCreate builds the helpers first, then the speed-library
 * support flag, then initPlayback. initPlayback loads the handout, picks one of two player
 * classes, and attaches the listener fields declared at the bottom. The running player feeds
 * updateProgress and syncPaperPosition, which move the handout to the section for the current
 * second. Gesture seeking shares seekBase and seekTarget across fastSeek, commitSeek and
 * resetFastSeek, so the three must run in that order. Control-panel visibility hangs on
 * controlsShown and a delayed handler message 1.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.base.GestureSeekListener;
import com.obdera.frame.player.listener.PlayStateListener;
import com.obdera.frame.player.paper.OnPaperLoadListener;
import com.obdera.frame.player.paper.OnPaperResultListener;
import com.obdera.frame.player.paper.OnPaperTouchListener;
import com.obdera.frame.player.paper.OnSyncPlayerListener;
import com.obdera.frame.player.paper.PaperUIForClass;
import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.util.TimeUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.data.CourseDataManager;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.data.StudyDataUploader;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.request.AddonInstaller;
import com.obdera.med.mobileClass.pad.app.ui.data.ExitPlayerPopup;
import com.obdera.med.mobileClass.pad.course.model.DownloadHelper;
import com.obdera.med.mobileClass.pad.course.model.PlayerCursor;
import com.obdera.med.mobileClass.pad.player.utils.PlayerControls;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

import java.util.Hashtable;

/**
 * [视频播放Activity] <br>
 */
public class SinglePlayerController extends BasePlayer {
	/**
	 * Playback second at the last syncPaperPosition call. It is handed to recordStudyAction
	 * whenever a study action is recorded, both on a section change and in saveStudyRecord.
	 */
	private int lastRecordedSecond = 0;
	/**
	 * While true, BACK resumes playback through restartPlayback instead of opening the exit popup;
	 * restartPlayback clears it again.
	 */
	private boolean stopPending = false;
	/**
	 * Set by the player choice in initPlayback: true only for the SingleVitamioVideoPlayer branch.
	 * It gates isSpeedSupported and the full-screen sizing in onResume.
	 */
	private boolean usesVitamio;

	/**
	 * Set true in onResume and restartPlayback; the network callbacks start or pause an online
	 * player only while this is true.
	 */
	protected boolean active = true;

	private CourseDataManager studyStore;
	private CourseStatusChecker cacheManager;
	DownloadHelper studyRecorder;
	PlayerCursor courseInfo;
	private AddonDownloadReceiver addonReceiver;
	private View volumeBrightnessView;
	private ImageView operationBg;
	private TextView fastTextView;
	/**
	 * -1 means no gesture seek is in progress; the first fastSeek call replaces it with the
	 * position where the drag started.
	 */
	private int seekBase = -1;
	/**
	 * Target position in milliseconds computed by fastSeek and applied by commitSeek.
	 */
	private int seekTarget;

	LinearLayout videoListLayout;
	Button translucentButton;
	private ListView videoListView;
	private RelativeLayout titleLayout;
	private LinearLayout controlLayout;
	private TextView titleTextView;
	private LinearLayout toolsLayout;
	ImageView helpImage;
	private TextView videoListButton;
	private Button payButton;
	private Button paperButton;

	private Button noteButton;
	private TextView downloadButton;
	private TextView examButton;
	private TextView faqButton;
	private RelativeLayout paperLayout;
	private ImageView favoritesButton;
	private FrameLayout paperView;

	private int appMode;
	/**
	 * Position in milliseconds, captured when a playing video lesson is paused by onPause or when
	 * restartPlayback is given a position.
	 */
	int savedPosition;
	private PlayerControls controlsHelper;
	private ExitPlayerPopup exitDialog;

	/**
	 * Plugin flags updated by AddonDownloadReceiver as install broadcasts arrive.
	 */
	boolean pluginInstalling = false;
	boolean pluginInstalled = false;
	/** 变速只在Vitamio播放器上可用 */
	final boolean isSpeedSupported() {
		return usesVitamio;
	}

	/******************************************************************
	 * 
	 * 生命周期方法 main override method
	 * 
	 ******************************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate runs first, so the base fields used below (context, cwareId,
		// properties) are read after it.
		super.onCreate(savedInstanceState);

		Logger.i(TAG, "onCreate");
		// Helpers must exist before initPlayback, which reads courseInfo and cacheManager.
		initHelpers();
		initVitamio();
		initPlayback();
	}

	/**
	 * 初始化播放界面与播放器
	 */
	private void initPlayback() {
		showHelpIfNeeded();
		resetState();
		appMode = AppPreference.getInstance().getPlayer();
		// The handout view is built for the current lesson and placed into the container found in
		// initViews; its result and touch listeners are set straight after.
		paperUI = new PaperUIForClass(context, cwareId, cwareUrl, courseInfo.getLessonId(),
				paperStateListener);// 加载试卷
		paperContainer.addView(paperUI);
		paperUI.paperWebView
				.setOnPaperResultListener(paperPageListener);
		paperUI.paperWebView.setOnPaperTouchListener(paperActionListener);
		// 如果视频文件缓存过了，就记录相应的缓存路径
		int status = cacheManager.getDownloadTypeByVideo(cwareId, courseInfo.getLessonId());
		if (status != -1) {
			String lessonKey = cacheManager.getPath(cwareId, courseInfo.getLessonId());
			courseInfo.getCurrentLesson().setLocalPath(lessonKey);
		}

		titleTextView.setText(courseInfo.getCurrentLesson().getName());
		courseInfo.saveProgress(status);
		controlsShown = false;
		// A lesson weight of 0 opens in video mode, any other weight opens on the handout.
		if (courseInfo.getLessonWeight()==0) {// 显示视频
			showVideoMode();
		} else {
			showPaperMode();
		}
		// Gives the helper the title bar and control bar that showControls and
		// hideControlsIfNeeded animate.
		controlsHelper.setViews(titleLayout, controlLayout);
		// Four branches choose the player. VideoPlayUI is used when the property "hasVitamio" is
		// "false" (and the speed button is hidden), when the system-player preference is on, when
		// the CPU is unsupported, or when the Vitamio library is absent. Only the remaining case
		// gets the Vitamio player.
		if(properties.getProperty("hasVitamio").equals("false")){
			usesVitamio = false;
			player = new VideoPlayUI(context, courseInfo, cwareId);
			speedButton.setVisibility(View.GONE);
		}else if (AppPreference.getInstance().isUseSysMediaPlayer()) {
			usesVitamio = false;
			player = new VideoPlayUI(context, courseInfo, cwareId);
		} else {
			if (isVitamioSupported()) {
				if (Vitamio.hasLibPlayer(context)) {
					usesVitamio = true;
					player = new SingleVitamioVideoPlayer(context, courseInfo, cwareId);
					// The saved play speed is restored only for the Vitamio player, matching
					// isSpeedSupported.
					playSpeed = AppPreference.getInstance().getPlaySpeed();
				} else {
					usesVitamio = false;
					player = new VideoPlayUI(context, courseInfo, cwareId);
				}
			} else {
				usesVitamio = false;
				player = new VideoPlayUI(context, courseInfo, cwareId);
			}
		}

		// Every branch creates a new player instance, so all listeners are attached here, after
		// the choice.
		player.setOnCompletionListener(playerCallback);//注册播放状态
		player.setOnErrorListener(playerEventCallback);//注册错误处理接口
		player.setGestureSeekListener(playerProgressCallback);//注册获得播放进度接口
		player.setPlayerStateListener(playerListener);//注册播放监听
		player.setOnProgressUpdateListener(playerErrorCallback);
		paperUI.setOnSyncPlayerListener(paperSyncListener);//设置播放和试卷同步
		helpImage.setOnClickListener(new HideBarClickListener(this));
		player.setOnPreparedListener(playerStateListener);//设置速度
		payButton.setVisibility(View.GONE);
	}

	/**
	 * 初始化Vitamio播放器
	 */
	private void initVitamio() {
		// Support is probed only when the property is "true"; otherwise the base class's support
		// flag is left as it is.
		if(properties.getProperty("hasVitamio").equals("true")){
			setVitamioSupported(CPUUtils.isVitamioSupport());
		}
	}

	/**
	 * 设置播放界面布局
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.single_player_layout);
	}

	@Override
	protected void onStart() {
		Logger.i(TAG, "onStart");
		// Calls the resume hook before the base onStart.
		onPlayerForeground();
		super.onStart();
	}

	@Override
	protected void onResume() {
		Logger.i(TAG, "onResume");
		active = true;
		// showControls toggles, so the panel is hidden here if it was already shown.
		showControls();//显示控制面板
		// 全屏
		if (usesVitamio) {
			// The larger display side is always passed as width, e.g. an 800×1280 display gives
			// setVideoSize(1280, 800), which keeps the video landscape.
			int width = SinglePlayerController.this.getWindowManager().getDefaultDisplay().getWidth();
			int height = SinglePlayerController.this.getWindowManager().getDefaultDisplay().getHeight();
			if (width > height) {
				player.setVideoSize(width, height);
			} else {
				player.setVideoSize(height, width);
			}
		}

		// 注册接收者
		registerAddonReceiver();//注册插件接受广播
		super.onResume();
	}

	@Override
	protected void onPause() {
		Logger.i(TAG, "onPause");
		// Only a playing video lesson (weight 0) records its position and progress before pausing.
		if (player.isPlaying()&&courseInfo.getLessonWeight()==0) {
			savedPosition = player.getCurrentPosition();
			saveProgress();
			pausePlayback();
		}
		unregisterReceiver(addonReceiver);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Logger.i(TAG, "onStop");
		// Pauses whatever the state, and closes the exit popup so it does not outlive the window.
		pausePlayback();
		dismissExitDialog();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.i(TAG, "onDestroy");
		// Shuts the player down before the base class tears down.
		player.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/******************************************************************
	 * 
	 * 加速度广播 接口
	 * 
	 ******************************************************************/

	private void registerAddonReceiver() {
		addonReceiver = new AddonDownloadReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts with this exact action string reach the receiver.
		filter.addAction("com.obdera.libarm.downlaod");
		registerReceiver(addonReceiver, filter);
	}

	/**
	 * [广播接受者] <br>
	 */
	public class AddonDownloadReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "cmd" extra defaults to -1 and is therefore reported as an install
			// failure.
			int cmd = intent
					.getIntExtra("cmd", -1);
			switch (cmd) {
			case 6:
				ToastUtil.showText(SinglePlayerController.this.context, "正在安装变速插件");
				break;

			case -1:
				pluginInstalling = false;
				ToastUtil.showText(SinglePlayerController.this.context, "变速插件安装失败");
				break;

			case 8:
				ToastUtil.showText(SinglePlayerController.this.context, "已安装变速插件");
				pluginInstalling = false;
				pluginInstalled = true;
				AppPreference.getInstance().setNeedInstallAddon(false);
				// installSpeedPlugin returns at once if the player library is already present, so
				// this only starts an install when one is still needed.
				installSpeedPlugin();
				break;
			}
		}
	}

	/******************************************************************
	 * 
	 * 私有方法
	 * 
	 ******************************************************************/

	private void saveStudyRecord() {
		// First records the action for the span since lastRecordedSecond, then stores the whole
		// studyActions table. It stores nothing if that table is null.
		StudyDataUploader uploader = new StudyDataUploader(this);
		PaperUIForClass paperUi = paperUI;
		paperUi.recordStudyAction(lastRecordedSecond, PageExtra.getUserId());
		Hashtable hashTable = paperUi.studyActions;
		if (hashTable != null) {
			uploader.saveAllActions(hashTable);
			Logger.i(TAG, "生成学习行为数据" + hashTable.toString());
		}
	}

	/**
	 * 初始化相应的辅助类
	 */
	private void initHelpers() {
		// Each helper is built from base-class fields: context, cwareId, videoIndex and videoList.
		cacheManager = new CourseStatusChecker(context);
		studyStore = new CourseDataManager(context);
		studyRecorder = new DownloadHelper(context,
				PageExtra.getUserId(), cwareId, PageExtra.getCourseId());
		controlsHelper = new PlayerControls();
		// The cursor starts at 0 and at the lesson index passed to the player.
		courseInfo = new PlayerCursor(
				0, videoIndex, videoList);
	}

	@Override
	protected void initHandler() {
		// showControls schedules and cancels message 1 on this handler to auto-hide the panel.
		handler = new ProgressHandler(this);
	}

	/**
	 * 初始化按钮
	 */
	@Override
	protected void initViews() {
		// The base views come first; this class then finds its own.
		super.initViews();
		favoritesButton = (ImageView) findViewById(R.id.favoritesButton);
		noteButton = (Button) findViewById(R.id.note_btn);
		noteButton.setVisibility(View.GONE);
		paperButton = (Button) findViewById(R.id.paper_btn);
		paperLayout = (RelativeLayout) findViewById(R.id.paperLayout);
		paperContainer = (LinearLayout) findViewById(R.id.paperView);
		videoListButton = (TextView) findViewById(R.id.videolist_btn);
		downloadButton = (TextView) findViewById(R.id.download_btn);
		faqButton = (TextView) findViewById(R.id.faq_btn);
		examButton = (TextView) findViewById(R.id.exam_btn);
		payButton = (Button)findViewById(R.id.payButton);
		payButton.setVisibility(View.GONE);
		videoListLayout = (LinearLayout) findViewById(R.id.videoListLayout);
		translucentButton = (Button) findViewById(R.id.translucentButton);
		videoListView = (ListView) findViewById(R.id.videoListView);
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		controlLayout = (LinearLayout) findViewById(R.id.controlLayout);
		toolsLayout = (LinearLayout) findViewById(R.id.tools_layout);
		toolsLayout.setVisibility(View.INVISIBLE);
		helpImage = (ImageView) findViewById(R.id.helpImageView);
		volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) findViewById(R.id.operation_bg);
		fastTextView = (TextView) findViewById(R.id.fast_textview);
		// speedButton and showToolView are assigned here and used by initPlayback and
		// initListeners, so this must run before them.
		speedButton = findViewById(R.id.speed_btn);
		showToolView = findViewById(R.id.player_show_tool);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
	}

	/**
	 * 按配置决定是否显示帮助图
	 */
	private void showHelpIfNeeded() {
		// The help image is shown only when the stored help count is zero.
		int temp = AppPreference.getInstance().getHelpCount();
		if (temp == 0) {
			helpImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定按钮监听器
	 */
	@Override
	protected void initListeners() {
		backButton.setOnClickListener(pClickListener);
		favoritesButton.setOnClickListener(favoritesClickListener);
		prevButton.setOnClickListener(lClickListener);
		playButton.setOnClickListener(playClickListener);//播放
		nextButton.setOnClickListener(mClickListener);
		paperButton.setOnClickListener(paperClickListener);//切换答题卡与视频显示
		noteButton.setOnClickListener(noteClickListener);
		speedButton.setOnClickListener(speedClickListener);
		videoListButton.setOnClickListener(videoListClickListener);//打开视频列表
		translucentButton.setOnClickListener(translucentClickListener);
		showToolView.setOnClickListener(toolClickListener);//显示控制面板
		seekBar.setOnSeekBarChangeListener(seekBarListener);//拖拽进度条
	}

	/**
	 * 把播放进度保存到数据表
	 */
	final void saveProgress() {
		// Nothing is saved without a current lesson, or when the player is neither playing nor
		// completed. Example: playing at 125400 ms saves 125 seconds. A completed lesson saves
		// position 0, and a non-positive position while playing saves nothing.
		if(courseInfo.getCurrentLesson()==null){
			return;
		}
		int currentPosition = 0;
		if ((player.isPlaying() || player.isCompleted())) {
			if (!player.isCompleted()) {//未播放完成时取当前位置
				currentPosition = player.getCurrentPosition();
				if (currentPosition <= 0) {
					return;
				}
			}
			studyRecorder.saveRecord(courseInfo.getCurrentSection().getChapterId(),
					courseInfo.getLessonId(), currentPosition / 1000);
		}
	}

	/**
	 * 切换播放项目
	 * 
	 * @param index
	 *            项目的位置索引
	 */
	final boolean switchCourseItem(int index) {
		// Returns false when there is no lesson or no network for an uncached lesson. When
		// wifi-only is on and the device is off wifi, it shows a toast and returns true without
		// loading anything.
		LessonDetail info = courseInfo.getCurrentLesson();
		if (info == null) {
			return false;
		}
		int status = cacheManager.getDownloadTypeByVideo(cwareId, courseInfo.getLessonId());
		switch (status) {
		// The uncached case needs a connection and, if the wifi-only preference is set, a wifi
		// link; once both pass it falls through into the default branch.
		case -1:// 无缓存记录
			boolean isConnected = NetUtil.isConnected(context);
			if (!isConnected) {
				ToastUtil.showMessage(getApplicationContext(),
						R.string.global_no_internet);
				return false;
			}
			boolean openOnlyWifi = AppPreference.getInstance()
					.isPlayCheck();
			if (openOnlyWifi) {
				if (!NetUtil.isWifi(context)) {
					ToastUtil.showMessage(getApplicationContext(),
							R.string.global_open_only_wifi);
					return true;
				}
			}
		default:// 已缓存过
			// The title comes from getTitle here, while initPlayback uses getName.
			titleTextView.setText(info.getTitle());
			resetState();
			// 保存新的课时信息
			courseInfo.saveProgress(status);
			// Mode is chosen by the lesson type here, where initPlayback uses the lesson weight.
			if (info.getType()==0) {
				showVideoMode();
			} else {
				showPaperMode();
			}
			// The current source is paused before the handout reloads and the new source starts.
			player.pause();
			paperUI.paperWebView.loadPaper(courseInfo
					.getLessonId(), com.obdera.med.mobileClass.pad.app.config.AppConfig.MEDIA_KEY,
					courseInfo.getLessonId());

			// A cached status of 1 streams when the player allows streaming; any other cached
			// status plays the local file with the media key. -1 streams the lesson note with the
			// user name.
			if (status >= 0) {
				if (status == 1 && player.isStreamingEnabled()) {
					player.playStream(courseInfo.getLessonNote(), PageExtra
							.getUserName());
				} else {
					player.playLocal(courseInfo.getCwarePath(), com.obdera.med.mobileClass.pad.app.config.AppConfig.MEDIA_KEY);
				}
			} else {
				player.playStream(courseInfo.getLessonNote(), PageExtra
						.getUserName());
			}
			break;
		}
		return true;
	}

	/**
	 * 重新开始播放
	 * 
	 * @param pos
	 *            播放位置，-1 表示不跳转
	 */
	public void restartPlayback(int pos) {
		// Marks the activity active and clears stopPending, so BACK shows the exit popup again. It
		// also empties and hides paperView if present.
		active = true;
		stopPending = false;
		showControls();
		if (paperView != null) {
			paperView.removeAllViews();
			paperView.setVisibility(View.GONE);
		}
		// Passing -1 resumes from the current spot; any other value is seeked to first, and the
		// seek bar is set before playback starts.
		if (-1 == pos) {// 不跳转，直接开始播放
			startPlayback();
		} else {
			savedPosition = pos;
			player.seekTo(pos);//设置播放位置
			updateSeekBar(pos);
			startPlayback();
		}
	}
	/**
	 * 切换到视频播放模式
	 */
	final void showVideoMode() {
		// Video mode hides the handout layout and the tool toggle; the paper button then offers
		// switching to the handout.
		videoMode = true;
		paperLayout.setVisibility(View.GONE);
		paperButton.setVisibility(View.VISIBLE);
		paperButton.setText("讲义");
		timeTextView.setTextColor(getResources().getColor(R.color.player_time_text));
		showToolView.setVisibility(View.GONE);
	}
	/**
	 * 切换到答题卡播放模式
	 */
	final void showPaperMode() {
		// Handout mode shows the layout and the tool toggle, and uses a different time-text
		// colour.
		videoMode = false;
		paperLayout.setVisibility(View.VISIBLE);
		paperButton.setVisibility(View.VISIBLE);
		paperButton.setText("视频");
		timeTextView.setTextColor(getResources().getColor(
				R.color.player_paper_time_text));
		showToolView.setVisibility(View.VISIBLE);
	}

	private void resetState() {
	}
	/**
	 * 播放控制面板的自动隐藏
	 */
	final void hideControlsIfNeeded() {
		// Hides only a shown panel on a prepared player that is not paused, so a paused player
		// keeps its controls on screen.
		if (controlsShown && player.isPrepared()&&!player.isPaused()) {
			if (videoMode) {
				showToolView.setVisibility(View.GONE);
			} else {
				showToolView.setVisibility(View.VISIBLE);
			}
			controlsShown = false;
			controlsHelper.hideControls(true);
			videoListLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示播放控制面板，已显示时则隐藏
	 */
	final void showControls() {
		// Acts as a toggle. Showing schedules message 1 after 10000 ms to hide again, and any
		// earlier message 1 is removed first so only one timer is pending.
		if (!controlsShown) {// 显示控制
			controlsShown = true;
			showToolView.setVisibility(View.GONE);
			controlsHelper.showControls(true);
			// 控制自动消失
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 10000L);
		} else {
			handler.removeMessages(1);
			hideControlsIfNeeded();
		}
	}
	/**
	 * 保存并退出程序
	 */
	final void saveAndExit() {
		// The study record is saved before progress, and both before finish so the player is still
		// available.
		saveStudyRecord();
		saveProgress();
		finish();
	}

	final void updateSeekBar(int progress) {
		// A duration of 0 falls back to a 180000 ms maximum. Progress outside [0, max) leaves the
		// bar unchanged; e.g. duration 0 and progress 200000 sets max 180000 but not the progress.
		int totalDuration = player.getDuration();
		if (totalDuration == 0)
			totalDuration = 180 * 1000;
		seekBar.setMax(totalDuration);
		if (progress >= 0 && progress < seekBar.getMax()) {
			seekBar.setProgress(progress);
		}
	}

	final void startPlayback() {
		// When the network is down, online playback gets the no-internet toast; offline
		// playback starts anyway.
		if (networkAvailable || !player.isOnline()) {
			// The play button is switched to the pause image only when playback is actually
			// started.
			player.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
		} else if (player.isOnline()) {
			ToastUtil.showMessage(this, R.string.no_internet);
		}
	}

	final void pausePlayback() {
		player.pause();
		playButton.setBackgroundResource(R.drawable.play_button);
	}

	/**
	 * offset is a fraction of the duration. Example: duration 600000, start 60000, offset 0.1
	 * gives a target of 120000. Offset -0.2 gives -60000, clamped to 0. Offset 1 gives 660000,
	 * which is not below the duration, so it becomes 595000.
	 */
	final void fastSeek(float offset) {
		if (seekBase == -1) {
			seekBase = player.getCurrentPosition();
			if (seekBase < 0) {
				seekBase = 0;
			}
			volumeBrightnessView.setVisibility(View.VISIBLE);
		}

		// The overlay icon is picked by the sign of the scaled offset.
		if (player.getDuration() * offset > 0) {
			operationBg.setImageResource(R.drawable.fast_rewind);
		} else {
			operationBg.setImageResource(R.drawable.fast_foward);
		}
		seekTarget = (int) (player.getDuration() * offset) + seekBase;

		if (seekTarget >= player.getDuration())
			seekTarget = player.getDuration() - 5000;
		else if (seekTarget < 0)
			seekTarget = 0;

		updateSeekBar(seekTarget);
		String currentTime = TimeUtil.formatTime((seekTarget / 1000))
				+ "/"
				+ TimeUtil
						.formatTime(player.getDuration() / 1000);
		timeTextView.setText(currentTime);
		timeTextView.invalidate();

		// The overlay repeats the target time in colour over the total, built as HTML.
		String fastText = TimeUtil
				.formatTime((seekTarget / 1000));
		String desc = "<font color='#0E85C5'>" + fastText
				+ "</font>/"
				+ TimeUtil
						.formatTime(player.getDuration() / 1000);
		fastTextView.setText(Html.fromHtml(desc));
		fastTextView.invalidate();

	}

	final void commitSeek() {
		// Uses the target from the latest fastSeek; with no fastSeek since startup it seeks to 0.
		player.seekTo(seekTarget);
		syncPaperPosition();
	}

	final void resetFastSeek() {
		// Resetting seekBase to -1 makes the next gesture capture a fresh start position.
		touchMode = -1;
		seekBase = -1;
		volumeBrightnessView.setVisibility(View.INVISIBLE);
	}

	final void updateProgress() {
		// Nothing is updated until the player is prepared, which keeps duration and position reads
		// out of the early state.
		if (player.isPrepared()) {
			updateSeekBar(player.getCurrentPosition());
			syncPaperPosition();
			String formatMinutes = TimeUtil
					.formatTime((player.getCurrentPosition() / 1000));
			String formatTotalMinutes = TimeUtil
					.formatTime(player.getDuration() / 1000);
			timeTextView.setText(formatMinutes + "/" + formatTotalMinutes);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.i(TAG, "onKeyDown");
		// MENU toggles the controls. Only the first press of BACK is handled, not auto-repeats.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showControls();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A stopPending state resumes playback. Otherwise a playing video is paused before the
			// exit popup opens, and both paths consume the key. Other keys and repeats go to the
			// base class.
			if (event.getRepeatCount() == 0) {
				if (stopPending) {
					restartPlayback(-1);
					return true;
				}
				if (player.isPlaying()) {
					pausePlayback();
					showExitDialog();
					return true;
				} else {
					showExitDialog();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 显示退出窗口
	 */
	final void showExitDialog() {
		Logger.i("", "打开关闭对话");
		// The popup is created once and reused on later BACK presses.
		if (exitDialog == null) {
			exitDialog = new ExitPlayerPopup(context,
					dialogClickListener, "您是否返回继续进行读书？","继续看书","留下听课");
		}
		// An already-showing popup is brought to front instead of being shown a second time.
		if (!exitDialog.isShowing()) {
			View parentView = findViewById(R.id.fl_player_layout);
			exitDialog.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			exitDialog.getContentView().bringToFront();
		}
	}

	/**
	 * 隐藏退出窗口
	 */
	final void dismissExitDialog() {
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}

	/**
	 * 根据当前播放位置同步讲义
	 */
	final void syncPaperPosition() {
		// Finds the handout section for the current second. On a new non-empty section, the action
		// since lastRecordedSecond is recorded and the handout moves to it. Otherwise stayCount is
		// incremented. Either way the current second becomes lastRecordedSecond.
		int currentSecond = player.getCurrentPosition() / 1000;
		String divId = paperTimeline.getDivId(currentSecond);
		PaperUIForClass paperUi = paperUI;
		if (StringUtil.isNotNull(divId)
				&& !divId.equals(paperUI.getDivID())) {
			paperUi.recordStudyAction(lastRecordedSecond, PageExtra.getUserId());
			paperUI.syncPaper(divId);
		} else {
			paperUi.stayCount++;
		}
		lastRecordedSecond = currentSecond;
	}
	/**
	 * 恢复播放
	 */
	@Override
	protected void onPlayerForeground() {
		// Acts only when the player reports playing.
		if (player.isPlaying() ) {
			startPlayback();
			hideControlsIfNeeded();
		}
	}
	/**
	 * 暂停播放
	 */
	@Override
	protected void onPlayerBackground() {
		// Acts only when the player reports playing; it pauses and then toggles the panel.
		if (player.isPlaying() ) {
			pausePlayback();
			showControls();
		}
	}
	/**
	 * 退出播放
	 */
	@Override
	protected void releasePlayer() {
		// The handout is released before the player.
		paperUI.release();
		player.release();
	}

	private void installSpeedPlugin() {
		// Returns early when the player library is already present, the ARM library is missing,
		// the property is not "true", or the CPU is unsupported; only then does it start the
		// installer.
		if (Vitamio.hasLibPlayer(context))
			return;
		if (!Vitamio.hasLibARM(context))
			return;
		if(!AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")){
			return;
		}
		if (!CPUUtils.isVitamioSupport())
			return;
		AddonInstaller addonInstaller = new AddonInstaller(context);
		addonInstaller.start();
		AppPreference.getInstance().setNeedInstallAddon(false);
	}

	/**
	 * 网络恢复时继续播放
	 */
	@Override
	protected void onNetworkConnected() {
		networkAvailable = true;
		// Only an online player in an active activity is restarted when the network returns.
		if (player != null && active && player.isOnline()) {
			startPlayback();
		}
	}
	/**
	 * 网络断开时暂停播放
	 */
	@Override
	protected void onNetworkDisconnected() {
		networkAvailable = false;
		if (player != null && active && player.isOnline()) {
			pausePlayback();
		}
		// The toast is shown on every disconnect, whatever the player state.
		ToastUtil.showMessage(this, R.string.no_internet);
	}

	/**
	 * These fields are initialized during construction with a reference to this activity, before
	 * onCreate. initListeners and initPlayback then bind them to views, the player and the
	 * handout.
	 */
	private View.OnClickListener videoListClickListener = new SinglePlayerMenuToggleListener(this);

	private View.OnClickListener favoritesClickListener = new SinglePlayerEmptyClickListener(this);

	private View.OnClickListener paperClickListener = new PaperModeClickListener(this);

	private View.OnClickListener lClickListener = new SinglePlayerFirstVideoClickListener(this);

	private View.OnClickListener mClickListener = new LastVideoClickListener(this);

	private View.OnClickListener noteClickListener = new NextPartClickListener(this);

	private View.OnClickListener speedClickListener = new SpeedButtonClickListener(this);

	private View.OnClickListener translucentClickListener = new HideOverlayClickListener(this);

	private View.OnClickListener toolClickListener = new ReplayClickListener(this);

	private View.OnClickListener playClickListener = new SinglePlayerPlayPauseClickListener(this);

	/**
	 * 播放进度条监听器
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SinglePlayerSeekBarListener(this);

	/**
	 * 触屏事件监听器
	 */
	private View.OnTouchListener touchListener = new SinglePlayerTouchListener(this);//触屏事件

	/**
	 * 播放状态变化接口
	 */
	private VideoPlayer.OnCompletionListener playerCallback = new SinglePlayerStateCallback(this);//播发状态
	/**
	 * 播放错误处理接口
	 */
	private VideoPlayer.OnErrorListener playerEventCallback = new SinglePlayerErrorHandler(this);

	/**
	 * 变速接口
	 */
	private VideoPlayer.OnPreparedListener playerStateListener = new SpeedChangeListener(this);
	/**
	 * 播放进度回调接口
	 */
	private GestureSeekListener playerProgressCallback = new SinglePlayerSpeedCallback(this);
	/**
	 * 播放完成后回调接口
	 */
	private VideoPlayer.OnProgressUpdateListener playerErrorCallback = new SinglePlayerCompletionCallback(this);
	/**
	 * 播放监听器
	 */
	private PlayStateListener playerListener = new SinglePlayerPlayingListener(this);
	/**
	 * 试卷同步监听器
	 */
	private OnSyncPlayerListener paperSyncListener = new SinglePlayerPaperSeekListener(
			this);//同步答题卡
	/**
	 * [对话框点击事件监听器] <br>
	 */
	private View.OnClickListener dialogClickListener = new SinglePlayerButtonClickListener(this);

	private View.OnClickListener pClickListener = new SinglePlayerReplayClickListener(this);
	/**
	 * 对话框监听事件
	 */
	private DialogInterface.OnClickListener dialogButtonListener = new SinglePlayerExitDialogListener(this);
	/**
	 * 试卷数据事件监听器
	 */
	private OnPaperResultListener paperPageListener = new SinglePlayerPaperDataListener(this);
	/**
	 * 试卷动作监听器
	 */
	private OnPaperTouchListener paperActionListener = new SinglePlayerPaperListener(this);
	/**
	 * 试卷状态监听器
	 */
	private OnPaperLoadListener paperStateListener = new SinglePlayerPaperShowListener(this);
}
