/*
 * Drives an Android MediaPlayer on the activity's SurfaceView for one lesson; it implements the
 * VideoPlayer operations and receives every player and surface callback itself. Creating the
 * surface triggers the load. Online, it requests a play address: a cached one for level-1 lessons
 * marked locally playable, otherwise the courseware one. Offline, it plays from the courseware
 * path. playNetwork prepares asynchronously; playLocalFile decrypts first and prepares
 * synchronously. Both need a player from initPlayer. The prepared, playing and seeking flags gate
 * start, pause and seekTo, and the player callbacks update them. Only lessons of weight 0 attach
 * the surface as the display.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obdera.frame.cwarepackage.download.DownloadUrlHelper;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.base.VideoDecryptor;
import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.course.model.PlayerCursor;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

/**
 * 视频播放界面
 */
public class VideoPlayUI extends VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback {
	/**
	 * Null until initPlayer, and again after release or a fatal onError.
	 */
	private MediaPlayer player; // 视频播放
	protected boolean suppressResume = true; // 为false时跳到上次位置后不自动播放（仅一次）
	private PlayerCursor lesson; // 播放视频讲次信息
	protected String cwareId; // 讲次所在课件id
	private ProgressBar progressBar; // 视频加载进度条

	/**
	 * Does not create the MediaPlayer; initPlayer does that, and start calls it.
	 */
	public VideoPlayUI(final Activity activity, PlayerCursor lesson, String cwareId) {
		this.activity = activity;
		this.lesson = lesson;
		this.cwareId = cwareId;
		initPlayerViews();

	}

	/** 初始化音量与播放界面控件 */
	private void initPlayerViews() {

		audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE); // 获取当前系统的AudioService
		// The maximum of the music stream, which is the same stream playback uses below.
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 当媒体播放时，系统的最大音量

		surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.setOnTouchListener(touchListener);
		surfaceHolder = surfaceView.getHolder();
		// Needed by very old Android versions for MediaPlayer output; newer versions set the type
		// themselves and ignore this call.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// Registering here makes surfaceCreated start loading once the surface exists.
		surfaceHolder.addCallback(this);
		progressBar = (ProgressBar) activity.findViewById(R.id.progressBar);
		playButton = (ImageView) activity.findViewById(R.id.playButton);

	}

	/** 设置播放回调 */
	@Override
	public void setOnErrorListener(OnErrorListener lockScreen) {
		errorListener = lockScreen;
	}

	/** 播放已下载的视频 */
	@Override
	public void playLocalFile(String videoLocalPath, String subtitle) {
		// Returns when the activity is gone, because the toasts and player calls below need it.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Both values are passed to VideoDecryptor, so either one being empty aborts with a toast.
		if (RequestHelper.isEmpty(videoLocalPath) || RequestHelper.isEmpty(subtitle)) {
			ToastUtil.show(activity.getApplicationContext(), "读取下载课件失败！");
			return;
		}

		try {
			// When decrypt returns false, nothing is prepared and no message is shown.
			if (VideoDecryptor.decrypt(activity, videoLocalPath, subtitle)) {
				showLoading();
				// Fixed file name; release() and reset() delete it from the lesson's folder for level 1
				// lessons.
				player.setDataSource(videoLocalPath + File.separator + "videofile.mp4");
				player.setWakeMode(activity.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC); // stream_music模式
				if (lesson.getLessonWeight() == 0) {
					player.setDisplay(surfaceHolder);
				}
				// prepare blocks the calling thread until the local file is ready.
				player.prepare();
			}
		} catch (BadPaddingException be) {
			be.printStackTrace();
			// 加载下载的课件数据失败。
			Logger.error("AVPlayUI", "读取下载课件失败！" + be.toString());
			// A padding failure is retried with the value saved under courseware id plus lesson
			// title. The retry happens at most once: in the retried call, subtitle equals that
			// saved value, so the equals check stops a second recursion.
			final String errorLocalPath = AppPreference.getInstance().getLocalPath(cwareId + lesson.getLessonTitle());
			if (RequestHelper.isNotEmpty(errorLocalPath) && !errorLocalPath.equals(subtitle)) {
				// 使用另存的值重新播放
				playLocalFile(videoLocalPath, errorLocalPath);
				return;
			}
			// If that retry is unavailable and the device is online, this builds the lesson's
			// download address and runs the download task on a new thread. Offline, the failure
			// ends here.
			if (NetUtil.isNetworkAvailable(activity)) {

				String SYS_MODE = "";
				downloadUrl = DownloadUrlHelper.getDownloadUrl(lesson.getCurrentLesson(), lesson.getLessonWeight(), SYS_MODE);
				Logger.info("AVPlayUI", downloadUrl);
				new Thread(downloadTask).start();
			}
		} catch (IOException e) {
			Logger.error("AVPlayUI", e.toString());
			ToastUtil.show(activity, R.string.player_error_not_found_file);
			// A missing local file falls back to requesting a play address with an empty
			// courseware path.
			requestPlayUrl("", AppConfig.MEDIA_KEY, lesson.getVideoKey(), PageExtra.getUserName());
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/** 播放在线视频 */
	@Override
	public void playNetwork(String videoUrl) {
		this.videoUrl = videoUrl;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (RequestHelper.isEmpty(videoUrl)) {
			Logger.error("AVPlayUI", "播放地址是空的" + videoUrl);
			// Reports -1 and hides the loader without touching the player.
			errorListener.onError(-1);
			hideLoading();
			return;
		}
		try {
			// Any failure here, such as a player not yet created or not idle, is logged and ends
			// the call before the loader appears.
			player.setDataSource(videoUrl);
		} catch (Exception e) {
			Logger.error("AVPlayUI", e.toString());
			e.printStackTrace();
			return;
		}
		showLoading();

		player.setAudioStreamType(AudioManager.STREAM_MUSIC); // stream_music模式
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (lesson.getLessonWeight() == 0) {
			player.setDisplay(surfaceHolder);
		}
		// Returns at once; onPrepared sets prepared when the stream is ready.
		player.prepareAsync();
	}

	/** 播放 */
	@Override
	public void start() {
		// When not yet prepared, start reloads instead of playing: it re-requests the play address
		// with the same choice surfaceCreated makes, creates or resets the player, and starts the
		// progress timer.
		if (prepared && player != null) {
			playing = true;
			player.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
		} else {
			if (lesson.getLessonLevel() == 1 && localPlayable) {
				requestCachedPlayUrl(lesson.getVideoKey(), PageExtra.getUserName());
			} else {
				requestPlayUrl(lesson.getCwarePath(), AppConfig.MEDIA_KEY, lesson.getVideoKey(), PageExtra.getUserName());
			}

			initPlayer();
			startProgressTimer();
		}

	}

	/** 暂停 */
	@Override
	public void pause() {
		hideLoading();
		// Ignored until prepared, but the loader is hidden either way.
		if (prepared && player != null) {
			playing = false;
			player.pause();
			playButton.setBackgroundResource(R.drawable.play_button);
		}
	}

	/** 停止 */
	@Override
	public void stop() {
		hideLoading();
		if (player != null) {
			playing = false;
			player.stop();
		}
	}

	/** 释放 */
	@Override
	public void release() {
		stopProgressTimer();
		if (player != null) {
			// Stop and release, then null the field, so the null checks elsewhere skip the player
			// and initPlayer would build a new one.
			player.stop();
			player.release();
			player = null;

		}
		if (lesson.getLessonLevel() == 1) {
			FileUtil.delete(lesson.getCwarePath() + File.separator + "videofile.mp4");
		}
		// The callbacks are dropped, so nothing more is reported until they are set again.
		completionListener = null;
		errorListener = null;
		preparedListener = null;
	}

	/** 操纵进度 */
	@Override
	public void seekTo(int position) {
		// Ignored before prepare or for negative positions; onSeekComplete() clears seeking.
		if (prepared && player != null && position >= 0) {
			// A seek made while paused resumes playback, because onSeekComplete sees seeking with
			// playing false and calls start.
			seeking = true;
			player.seekTo(position);
			showLoading();
		}
	}

	/** 重置播放状态 */
	@Override
	public void reset() {
		// Clears the state flags but keeps the player instance; completed is left as it is.
		playing = false;
		prepared = false;
		seeking = false;
		if (lesson.getLessonLevel() == 1) {
			FileUtil.delete(lesson.getCwarePath() + File.separator + "videofile.mp4");
		}
		hideLoading();

	}

	/** 获得当前播放进度 */
	@Override
	public int getCurrentPosition() {
		if (player != null) {
			// Also cached in the inherited currentPosition field.
			currentPosition = player.getCurrentPosition();
			return currentPosition;
		}
		return 0;
	}

	@Override
	public void setVolume(float size) {
	}

	/** 创建并设置播放器 */
	@Override
	public void initPlayer() {

		// On reuse, stop and reset return the existing player to idle so a new data source can be
		// set. The listeners attached at creation stay registered.
		if (player == null) {
			player = new MediaPlayer();
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnPreparedListener(this);
			player.setOnSeekCompleteListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
		} else {
			player.stop();
			player.reset();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.info("AVPlayUI", "surfaceChanged..........");

	}

	/** 视频显示初始化 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		int lessonLevel = lesson.getLessonLevel();
		Logger.info("AVPlayUI", "surfaceCreated............");

		// Online, this requests an address as start does. Offline, it plays from the courseware
		// path with the media key.
		if (NetUtil.isNetworkAvailable(activity)) {
			if (lessonLevel == 1 && localPlayable) {
				requestCachedPlayUrl(lesson.getVideoKey(), PageExtra.getUserName());
			} else {

				requestPlayUrl(lesson.getCwarePath(), AppConfig.MEDIA_KEY, lesson.getVideoKey(), PageExtra.getUserName());
			}

		} else {
			playOffline(lesson.getCwarePath(), AppConfig.MEDIA_KEY);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info("AVPlayUI", "surfaceDestroyed..........");
		// Only lessons of weight 0 drew on this surface, so only they stop when it goes away.
		if (lesson.getLessonWeight() == 0) {
			stop();
		}
	}

	/**** MediaPlayer 各种事件监听处理 *****/
	@Override
	public boolean onInfo(MediaPlayer player, int what, int extra) {
		Log.i("AVPlayUI", "onInfo" + what);
		// Only the unknown-info and buffering start and end cases do anything; the other cases are
		// ignored.
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			break;
		case MediaPlayer.MEDIA_INFO_UNKNOWN:
			ToastUtil.show(activity, activity.getString(R.string.player_load_net_check));
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			progressBar.setVisibility(View.VISIBLE);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			progressBar.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
			break;
		case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			break;
		case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
			break;
		}

		// Returning false tells MediaPlayer the info was not handled.
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

		// 继续播放
		if (!playing && seeking) {
			start();
		}
		// Cleared after the resume check. Message 1 then reaches the inherited handler 10000 ms
		// later, as in playFromPosition.
		seeking = false;
		hideLoading();
		handler.sendEmptyMessageDelayed(1, 10000L);

	}

	/***************************************** MediaPlayer监听处理 **********************************************************************/

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// A width of 0 means the size is not known yet; skipping it keeps setVideoSize from
		// dividing by zero.
		if (width > 0) {
			setVideoSize(width, height);
		}
	}

	/**
	 * 设置视频尺寸，和显示比例
	 * 
	 * @param displayWidth
	 *            视频宽
	 * @param displayHeight
	 *            视频高
	 */
	@Override
	public void setVideoSize(int displayWidth, int displayHeight) {
		final float screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		final float screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
		float ratioWidth = 0;
		float ratioHeight = 0;

		// The scale factor comes from whichever side is tighter. On a 1600x900 screen with 640x480
		// video, the screen ratio of 1.78 beats 1.33, so the height factor 1.875 is used, giving
		// 1200x900.
		ratioWidth = screenWidth / displayWidth;
		ratioHeight = screenHeight / displayHeight;

		final int realWidth; // 真实的视频宽
		final int realHeight; // 真实的视频高

		// 判断屏幕的宽高比是否大于视频的宽高比
		final float screenRatio = screenWidth / screenHeight;
		final float videoRatio = (float) displayWidth / displayHeight;
		if (screenRatio > videoRatio) {
			realWidth = (int) (displayWidth * ratioHeight);
			realHeight = (int) (displayHeight * ratioHeight);
		} else {
			realWidth = (int) (displayWidth * ratioWidth);
			realHeight = (int) (displayHeight * ratioWidth);
		}
		// The view's existing layout params are changed in place and reassigned so the new size is
		// laid out.
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		layoutParams.width = realWidth;
		layoutParams.height = realHeight;
		surfaceView.setLayoutParams(layoutParams);

		Logger.info("AVPlayUI", realWidth + "onVideoSizeChanged.........." + realHeight);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		Logger.info("AVPlayUI", "onBufferingUpdate" + percent);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("AVPlayUI", "onError.........." + what);
		// Code 1 is MEDIA_ERROR_UNKNOWN. For level-1 lessons or an already prepared player, it
		// reports and frees the player; otherwise it retries. Other codes stop the timer and
		// report only when a player exists.
		if (what == 1) {
			stop();
			if (lesson.getLessonLevel() == 1 || prepared) {
				hideLoading();
				if (errorListener != null) {
					errorListener.onError();
				}
				player.release();
				player = null;
			} else {
				retryPlay();
			}
		} else {
			stopProgressTimer();
			if (player != null) {
				if (errorListener != null) {
					errorListener.onError();
				}
				player.stop();
				player.release();
				player = null;
			}
		}
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		Logger.info("AVPlayUI", "onPrepared..........");
		prepared = true;
		// Reads the duration from the field, which holds the same player this callback was
		// registered on.
		duration = this.player.getDuration();
		preparedListener.onPrepared();
	}

	/** 跳至最后一次播放 */
	@Override
	public void playFromPosition(int start) {

		if (player != null) {
			// Positions of 0 or 1 ms, or at or past the end, are not sought, so playback starts
			// from the beginning.
			if (start > 1 && start < player.getDuration()) {
				player.seekTo(start);
				ToastUtil.show(activity.getApplicationContext(), R.string.player_tip_lastposition);
			}
			if (suppressResume) {
				start();
				hideLoading();
			} else {
				suppressResume = true;
			}
			// Posted whether or not playback resumed.
			handler.sendEmptyMessageDelayed(1, 10000L);
		}

	}

	/**
	 * 播放完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Logger.info("AVPlayUI", "onCompletion..........");
		completed = true;
		// Stop and reset run before the listener fires, so it sees cleared flags and, for level-1
		// lessons, the video file already deleted.
		stop();
		reset();
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}

}
