/*
 * Plays a course lesson through an Android MediaPlayer on the activity's SurfaceView, as one
 * VideoPlayer whose shared flags (prepared, playing, seeking, suspended) and listeners live in the
 * base class. surfaceCreated starts the flow by playing offline or requesting a play url.
 * playLocalFile and playNetwork then set a data source and call prepareAsync, and onPrepared marks
 * the player prepared and calls the prepared listener, such as FullscreenListener, which seeks
 * with playFromPosition. pause and seekTo act only on a prepared player, and start requests a url
 * again when the player is not prepared. stop, release and the error path release the MediaPlayer
 * and null it, so the next play call builds a new one through initPlayer.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.frame.cwarepackage.download.CwareDownloader;
import com.obdera.frame.cwarepackage.download.DownloadPathUtil;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.base.VideoDecryptor;
import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.course.model.PlayerCursor;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

/**
 * PlayUi实现一
 */
public class AvPlayUi extends VideoPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnInfoListener {

	// 视屏播放组件
	private MediaPlayer mediaPlayer;
	/** 如果用户取消视频播放，该变量给playFromPosition()用来判断是否播放视频 */
	protected boolean skipResume = true;
	/**
	 * Source of the play type, lesson level, video id and key, and cware path. Play type 0 is the
	 * only case that attaches the surface as display and stops the player when the surface is
	 * destroyed.
	 */
	private PlayerCursor course;
	/**
	 * Joined with the video id to form the preference key that is read after a decryption failure,
	 * e.g. prefix "v_" and id 42 give "v_42".
	 */
	protected String cacheKeyPrefix;
	/** 重新下载后再次播放时为true，避免重复下载 */
	private boolean redownloaded = false;

	/**
	 * Needs an activity whose layout already holds R.id.surfaceView and R.id.playButton, since
	 * both are looked up here. Registering this object as the holder callback is what later
	 * triggers surfaceCreated. The MediaPlayer itself is not created until a play call or start.
	 */
	public AvPlayUi(Activity activity, Handler playHandler, PlayerCursor course,
			String cacheKeyPrefix) {
		this.activity = activity;
		this.handler = playHandler;
		this.course = course;
		this.cacheKeyPrefix = cacheKeyPrefix;
		// 获取最大音量
		audioManager = (AudioManager) activity
				.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 播放界面
		surfaceView = (SurfaceView) activity.findViewById(R.id.surfaceView);
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.setOnTouchListener(touchListener);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(this);
		playButton = (ImageView) activity.findViewById(R.id.playButton);
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}
	
	/**
	 * 文件播放
	 */
	@Override
	public void playLocalFile(String zipPath, String unzipPath) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (StringUtil.isEmpty(zipPath) || StringUtil.isEmpty(unzipPath)) {
			ToastUtil.showToast(activity.getApplicationContext(),
					"读取下载课件失败！");
			return;
		}
		try {
			// Only a true result from the decryptor loads the player; false ends the call with no
			// message.
			if (VideoDecryptor.decrypt(activity, zipPath, unzipPath)) {
				showLoading();
				if (mediaPlayer == null) {
					initPlayer();
				}
				// The data source is videofile.mp4 under zipPath; unzipPath only goes to the
				// decryptor and to the fallback checks below.
				mediaPlayer.setDataSource(zipPath + File.separator
						+ "videofile.mp4");
				mediaPlayer.setWakeMode(activity.getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
				if (course.getPlayType() == 0) {
					mediaPlayer.setDisplay(surfaceHolder);
				}
				// prepareAsync returns at once; start, pause and seekTo take their prepared
				// branches only after onPrepared sets prepared.
				mediaPlayer.prepareAsync();
			}
		} catch (BadPaddingException e) {
			e.printStackTrace();
			Logger.error("AVPlayUI",
					"读取下载课件失败！" + e.toString());
			// 解密失败，则使用缓存的地址
			String newUrl = AppPreference.getInstance().getStringValue(
					cacheKeyPrefix + course.getVideoId());
			// The cached path is retried only if it differs from the one that just failed. If it
			// fails too, the recursive call sees newUrl equal to unzipPath and falls through to
			// the download branch instead of looping.
			if (StringUtil.isNotEmpty(newUrl) && !newUrl.equals(unzipPath)) {
				playLocalFile(zipPath, newUrl);
			} else if (!redownloaded && NetUtil.isNetworkAvailable(activity)) {
				// 重新下载课件
				String tempPath = StorageUtil.getTempPath(activity);
				String localPath = DownloadPathUtil
						.getPath(course.getCurrentLesson(), course.getPlayType(), "");
				CwareDownloader customDownload = new CwareDownloader(
						localPath, course.getCwarePath(),
						tempPath);
				try {
					// After a successful download the same paths are tried again. Another
					// BadPaddingException during that attempt does not start another download.
					if (customDownload.download()) {
						redownloaded = true;
						playLocalFile(zipPath, unzipPath);
						// Cleared after the retry returns, so a later call that fails again may
						// download once more.
						redownloaded = false;
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} catch (IOException e1) {
			Logger.error("AVPlayUI", e1.toString());
			ToastUtil.showToast(activity, R.string.player_error_not_found_file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网络播放
	 */
	@Override
	public void playNetwork(String url) {
		// Stored before any check, so the url is kept even when the activity is finishing or the
		// url is empty.
		videoUrl = url;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (StringUtil.isEmpty(url)) {
			Logger.error("AVPlayUI", "播放地址是空的" + url);
			hideLoading();
			// An empty url is reported as error code -1, so errorListener must already be
			// set.
			errorListener.onError(-1);
			return;
		} else {
			try {
				if (mediaPlayer == null) {
					initPlayer();
				}
				// If this throws, the method returns before showLoading and prepareAsync, leaving
				// the player created but unprepared and no loading shown.
				mediaPlayer.setDataSource(url);
			} catch (Exception e) {
				Logger.error("AVPlayUI", e.toString());
				e.printStackTrace();
				return;
			}
			showLoading();
		}
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (course.getPlayType() == 0) {
			mediaPlayer.setDisplay(surfaceHolder);
		}
		mediaPlayer.prepareAsync();
	}

	@Override
	public void playFromPosition(int playTime) {
		if (mediaPlayer != null) {
			// Seeks only for positions strictly between 1 and the duration: with a 60000 ms video,
			// 0, 1 or 60000 cause no seek and no last-position toast.
			if (playTime > 1 && playTime < mediaPlayer.getDuration()) {
				mediaPlayer.seekTo(playTime);
				ToastUtil.showToast(activity.getApplicationContext(),
						R.string.player_tip_lastposition);
			}
			// A false skipResume keeps the player paused for this one call and is then reset to
			// true, so the next call starts normally.
			if (skipResume) {
				start();
				hideLoading();
			} else {
				skipResume = true;
			}
			// Posts message 1 to handler after 10 seconds.
			handler.sendEmptyMessageDelayed(1, 10000);
		}
	}

	@Override
	public void start() {
		// suspended blocks both branches. When the player is not prepared, a play url is
		// requested again and the player is reset.
		if (prepared && mediaPlayer != null && !suspended) {
			playing = true;
			mediaPlayer.start();
			playButton.setBackgroundResource(R.drawable.pause_button);
		} else if (!suspended) {
			// Level-1 lessons with a local copy use the cached url request; all others request a
			// url from the cware path with the media key.
			if (course.getLessonLevel() == 1 && localPlayable) {
				requestCachedPlayUrl(course.getVideoKey(), PageExtra
						.getUserName());
			} else {
				requestPlayUrl(course.getCwarePath(), AppConfig.MEDIA_KEY,
						course.getVideoKey(), PageExtra
								.getUserName());
			}
			// initPlayer stops and resets an existing MediaPlayer to idle, dropping any earlier
			// data source before the new url is set.
			initPlayer();
			startProgressTimer();
		}
	}

	@Override
	public void pause() {
		hideLoading();
		if (prepared && mediaPlayer != null) {
			playing = false;
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.play_button);
		}
	}

	@Override
	public void stop() {
		hideLoading();
		// The player is released and nulled, but prepared is not cleared; start still takes its
		// request branch because mediaPlayer is null.
		if (mediaPlayer != null) {
			playing = false;
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void release() {
		stopProgressTimer();
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Level-1 lessons also delete the video file under the cware path, as reset does.
		if (course.getLessonLevel() == 1) {
			FileUtil.deleteFile(course.getCwarePath()
					+ File.separator + "videofile.mp4");
		}
		completionListener = null;
		errorListener = null;
		preparedListener = null;
	}

	@Override
	public void seekTo(int pos) {
		if (prepared && mediaPlayer != null && pos >= 0) {
			seeking = true;
			mediaPlayer.seekTo(pos);
			showLoading();
		}
	}

	@Override
	public void reset() {
		playing = false;
		prepared = false;
		seeking = false;
		if (course.getLessonLevel() == 1) {
			FileUtil.deleteFile(course.getCwarePath()
					+ File.separator + "videofile.mp4");
		}
		hideLoading();
	}

	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			currentPosition = mediaPlayer.getCurrentPosition();
			return currentPosition;
		}
		return 0;
	}

	// ==================视屏播放回调==============================
	/**
	 * 初始化播放器
	 */
	@Override
	public void initPlayer() {
		// First use creates the player and wires each callback to this object. Later calls keep
		// the instance and use stop, then reset, to bring it back to idle so a new data source can
		// be set.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
			mediaPlayer.setOnVideoSizeChangedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnInfoListener(this);
		} else {
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Logger.info("AVPlayUI", "surfaceChanged..........");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
		int isPackageCourse = course.getCurrentLesson().getType();
		Logger.info("AVPlayUI", "surfaceCreated............");
		// Without a network the offline route is taken for every lesson, before the lesson type is
		// checked.
		if (!NetUtil.isNetworkAvailable(activity)) {
			// 网络状态
			playOffline(course.getCwarePath(), AppConfig.MEDIA_KEY);
			return;
		}
		if (isPackageCourse == 1 && localPlayable) {
			requestCachedPlayUrl(course.getVideoKey(), PageExtra
					.getUserName());
		} else {
			requestPlayUrl(course.getCwarePath(), AppConfig.MEDIA_KEY,
					course.getVideoKey(), PageExtra
							.getUserName());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Logger.info("AVPlayUI", "surfaceDestroyed..........");
		// Only play type 0 renders to this surface, so only then does losing the surface stop and
		// release the player.
		if (course.getPlayType() == 0) {
			stop();
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("AVPlayUI", "onInfo" + what);
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			showLoading();
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			hideLoading();
			break;
		// 1 is MediaPlayer.MEDIA_INFO_UNKNOWN, shown here as a check-network toast.
		case 1:
			ToastUtil.showToast(activity, activity.getString(R.string.player_load_net_check));
			break;
		}
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		seeking = false;
		// A seek on a paused player resumes it. Like playFromPosition, it then posts message 1
		// after 10 seconds, which PlayHandler turns into scheduleControlsHide.
		if (!playing) {
			start();
		}
		hideLoading();
		handler.sendEmptyMessageDelayed(1, 10000);
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
		if (width > 0) {
			videoWidth = width;
			videoHeight = height;
		}
	}

	@Override
	public void setVideoSize(int width, int height) {
		ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
		lp.width = width;
		lp.height = height;
		surfaceView.setLayoutParams(lp);
		Logger.info("AVPlayUI", "..........onVideoSizeChanged"
				+ lp.width + "," + lp.height);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int bufferPosition) {
		Logger.info("AVPlayUI", "onBufferingUpdate"
				+ bufferPosition);
	}

	/*
	 * 出错
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.error("AVPlayUI", "onError.........."
				+ what);
		// Unknown errors stop the player. For level-1 lessons, or once prepared, they are reported
		// to the listener; otherwise retryPlay is tried. Other codes stop the progress timer and
		// report only while a player still exists.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {// 播放相关的错误
			stop();
			if (course.getLessonLevel() == 1 || prepared) {
				hideLoading();
				if (errorListener != null)
					errorListener.onError();
			} else {
				retryPlay();
			}
		} else {
			stopProgressTimer();
			if (mediaPlayer != null) {
				if (errorListener != null)
					errorListener.onError();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not follow it with
		// onCompletion.
		return true;
	}

	/**
	 * 通过异步的方式装载媒体资源, 播放界面加载完毕
	 */
	@Override
	public void onPrepared(MediaPlayer player) {
		Logger.info("AVPlayUI", "onPrepared..........");
		prepared = true;
		// The duration is read from the field rather than from the callback argument.
		// preparedListener must not be null here.
		duration = mediaPlayer.getDuration();
		preparedListener.onPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		Logger.info("AVPlayUI", "onCompletion..........");
		// Order matters: stop releases the player, then reset clears the flags and, for level-1
		// lessons, deletes the video file, all before the listener may move on to the next lesson.
		// completed is left true.
		completed = true;
		stop();
		reset();// 播放完毕
		if (completionListener != null) {
			completionListener.onComplete();
		}
	}

	@Override
	public void setScrollPercent(float scrollPercent) {
	}
}
