package com.obdera.frame.player.video;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.BasePlayer;
import com.obdera.frame.player.base.GestureSeekListener;
import com.obdera.frame.player.listener.PlayStateListener;
import com.obdera.lib.crypto.HashUtil;
import com.obdera.lib.util.DateUtil;
import com.obdera.lib.util.RequestHelper;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The one video-engine base (system MediaPlayer engines AvPlayUi/VideoPlayUI, Vitamio engines
 * VitamioVideoPlayer/SingleVitamioVideoPlayer). A subclass draws into {@link #surfaceView}, keeps the
 * state flags below up to date and implements the abstract operations; this class supplies the
 * public player API the controllers use, the source selection (play URL request, local file,
 * re-download), the progress timer, the surface seek gesture and the listeners.
 */
public abstract class VideoPlayer {

	private static final String TAG = "VideoPlayer";

	/** Name of the encrypted lesson file inside a lesson directory. */
	public static final String ENCRYPTED_FILE = "videofile.dat";

	/** Prepared: playback can start (onPrepared of the engine). */
	public interface OnPreparedListener {
		void onPrepared();
	}

	/** The media played to its end. */
	public interface OnCompletionListener {
		void onComplete();
	}

	/**
	 * Playback failed: onError() for a media error, onError(what) with what = -1 when the lesson
	 * has no play address (paper only). The return value tells whether the listener handled it.
	 */
	public interface OnErrorListener {
		boolean onError();

		boolean onError(int what);
	}

	/** Called about once a second while a source is loaded (progress text, handout sync). */
	public interface OnProgressUpdateListener {
		void onProgressUpdate();
	}

	// ---------------------------------------------------------------- fields used by the engines
	protected Activity activity;
	protected AudioManager audioManager;
	protected int maxVolume;
	protected SurfaceView surfaceView;
	protected SurfaceHolder surfaceHolder;
	protected ImageView playButton;

	/**
	 * Messages for the player screen (1 = hide controls later, 3 = progress). Engines built without
	 * the screen's handler use this one, which hands every message on to the screen's handler.
	 */
	protected Handler handler = new ForwardHandler();

	protected boolean prepared;
	protected boolean playing;
	protected boolean seeking;
	protected boolean completed;
	/** Kept paused (setKeepPaused): start() does nothing until the user resumes. */
	protected boolean suspended;
	/** Level-1 lessons may be played from the verified local copy (requestCachedPlayUrl). */
	protected boolean localPlayable;

	protected int currentPosition;
	protected int duration;
	protected int videoWidth;
	protected int videoHeight;

	/** Network address being played. */
	protected String videoUrl;
	/** Address the lesson file is downloaded again from when the local copy cannot be decrypted. */
	protected String downloadUrl;

	protected OnPreparedListener preparedListener;
	protected OnCompletionListener completionListener;
	protected OnErrorListener errorListener;
	protected OnProgressUpdateListener progressListener;
	protected OnBufferingListener bufferingListener;
	protected PlayStateListener stateListener;
	protected GestureSeekListener gestureListener;

	/**
	 * Read by isActive. Clearing it also clears suspended.
	 */
	private boolean userPaused;
	private boolean online;
	private boolean switching;
	private boolean streamingEnabled;
	private boolean loading;
	private boolean lastPlaying;
	/**
	 * Retries of the current source. Every new play call resets it to 0.
	 */
	private int retryCount;
	/**
	 * Never reset, so the re-download runs at most once per player object.
	 */
	private boolean downloadRetried;

	// the last source asked for, used by retryPlay and the download task
	private String lastCwarePath;
	private String lastAppKey;
	private String lastVideoKey;
	private String lastUserName;
	private String lastLocalDir;
	private String lastLocalKey;

	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	private boolean timerRunning;
	private final Runnable progressTick = new Runnable() {
		@Override
		public void run() {
			// Guards against a tick that runs after stopProgressTimer.
			if (!timerRunning) {
				return;
			}
			// Checked once a second and reported only on change, so a pause and resume within one
			// tick is not reported.
			if (playing != lastPlaying) {
				lastPlaying = playing;
				if (stateListener != null) {
					stateListener.onPlayStateChanged(playing);
				}
			}
			// A progress listener replaces message 3 to the handler; the two are never both sent.
			if (progressListener != null) {
				progressListener.onProgressUpdate();
			} else if (handler != null) {
				handler.sendEmptyMessage(3);
			}
			// Reposts itself, so the chain ends only through stopProgressTimer.
			timerHandler.postDelayed(this, 1000);
		}
	};

	/** Drag on the surface: a horizontal move seeks by the dragged fraction of the width. */
	protected View.OnTouchListener touchListener = new View.OnTouchListener() {
		private float downX;
		private boolean dragging;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				int width = v.getWidth();
				// A drag starts after moving more than 1/50 of the width, e.g. 20 px on a 1000 px
				// surface. Once started, every move reports.
				if (width > 0 && (dragging || Math.abs(dx) > width / 50f)) {
					dragging = true;
					if (gestureListener != null && prepared) {
						// The signed fraction of the width since the down point, cumulative rather
						// than per move: 250 px right on 1000 px gives 0.25.
						gestureListener.onSeek(dx / width);
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (gestureListener != null) {
					// CANCEL only resets. Only an UP after a drag commits the seek.
					if (dragging && prepared && event.getAction() == MotionEvent.ACTION_UP) {
						gestureListener.onSeekCommit();
					}
					gestureListener.onSeekReset();
				}
				dragging = false;
				return true;
			default:
				return true;
			}
		}
	};

	/**
	 * Re-downloads the lesson file from {@link #downloadUrl} into the last local lesson directory
	 * (as {@value #ENCRYPTED_FILE}) and plays it again; once per player.
	 */
	protected Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			// Copied first so a playLocal during the download does not change where the file
			// lands.
			final String dir = lastLocalDir;
			final String key = lastLocalKey;
			if (downloadRetried || RequestHelper.isEmpty(downloadUrl) || RequestHelper.isEmpty(dir)) {
				return;
			}
			// Set before the download, so a failed download is not tried again either.
			downloadRetried = true;
			// A blocking network call, so this task must run off the main thread.
			boolean ok = downloadFile(downloadUrl, new File(dir, ENCRYPTED_FILE));
			// When the screen is finishing, nothing replays and the downloaded file stays for a
			// later play.
			if (ok && activity != null && !activity.isFinishing()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The old decrypted copy is deleted before replaying, so only the new
						// download is left.
						new File(dir, "videofile.mp4").delete();
						playLocal(dir, key);
					}
				});
			}
		}
	};

	// ---------------------------------------------------------------- abstract engine operations
	public abstract void initPlayer();

	public abstract void start();

	public abstract void pause();

	public abstract void stop();

	public abstract void release();

	public abstract void seekTo(int msec);

	public abstract int getCurrentPosition();

	/** Clears the play state (not prepared, not playing); the player object is kept. */
	public abstract void reset();

	/** Decrypts the lesson in dir with key and prepares the decrypted videofile.mp4. */
	public abstract void playLocalFile(String dir, String key);

	/** Prepares a network address. */
	public abstract void playNetwork(String url);

	/** Seeks to the last position (ms, ignored when 0/1 or past the end) and starts. */
	public abstract void playFromPosition(int position);

	/** Lays the surface out for the given size. */
	public abstract void setVideoSize(int width, int height);

	// ---------------------------------------------------------------- optional operations
	/** Playback speed; the system engines cannot change it. */
	public void setSpeed(float speed) {
	}

	public void setPlaybackSpeed(float speed) {
		setSpeed(speed);
	}

	public void setVolume(float volume) {
	}

	public void setScrollPercent(float percent) {
	}

	// ---------------------------------------------------------------- public player API
	/** Streams an address that is already playable. */
	public void playOnline(String url, String userName) {
		online = true;
		lastUserName = userName;
		// Cleared so retryPlay streams this url again instead of requesting a new address.
		lastVideoKey = null;
		videoUrl = url;
		retryCount = 0;
		// Started before the engine so ticks run while preparing; startProgressTimer ignores
		// repeated calls.
		startProgressTimer();
		initPlayer();
		playNetwork(url);
	}

	/** Plays the local lesson directory when it holds the lesson file, otherwise the address. */
	public void play(String localPath, String mediaKey, String onlineUrl, String userName) {
		// Either file counts: the encrypted copy or the decrypted one.
		if (hasLocalFile(localPath)) {
			playLocal(localPath, mediaKey);
		} else {
			playOnline(onlineUrl, userName);
		}
	}

	/** Plays the downloaded lesson in dir (decrypted with key). */
	public void playLocal(String dir, String key) {
		online = false;
		lastLocalDir = dir;
		lastLocalKey = key;
		retryCount = 0;
		startProgressTimer();
		initPlayer();
		playLocalFile(dir, key);
	}

	/** Offline: the local lesson only. */
	public void playOffline(String dir, String key) {
		playLocal(dir, key);
	}

	/** Asks the server for the play address of the lesson videoKey, then streams it. */
	public void playStream(String videoKey, String userName) {
		// Uses the path and app key of the previous requestPlayUrl. Before any such call, the path
		// is empty and the app key is hashed as empty.
		requestPlayUrl(lastCwarePath == null ? "" : lastCwarePath, lastAppKey, videoKey, userName);
	}

	/**
	 * Asks the course server for the play address of a lesson and streams the answer:
	 * GET {courseapi}{COURSE_PLAY_URL_INTERFACE}?cwarePath=&videoKey=&userName=&videoType=&time=&pkey=
	 * with videoType the 高清播放 setting (AppPreference.getPlayVideoType: "1" asks for the lesson's HD
	 * stream where it has one) and pkey = md5(cwarePath + videoKey + userName + time + appKey); the
	 * answer is JSON {"code":1,"url":"..."}. No address (code not 1, or empty url) is reported as
	 * onError(-1).
	 */
	public void requestPlayUrl(String cwarePath, String appKey, String videoKey, String userName) {
		online = true;
		retryCount = 0;
		lastCwarePath = cwarePath;
		lastAppKey = appKey;
		lastVideoKey = videoKey;
		lastUserName = userName;
		startProgressTimer();
		showLoading();
		String time = DateUtil.formatDate(new Date());
		String path = cwarePath == null ? "" : cwarePath;
		String key = videoKey == null ? "" : videoKey;
		String user = userName == null ? "" : userName;
		Map<String, String> params = new HashMap<String, String>();
		params.put("cwarePath", path);
		params.put("videoKey", key);
		params.put("userName", user);
		// videoType is sent in the query but is not part of pkey.
		params.put("videoType", AppPreference.getInstance().getPlayVideoType());
		params.put("time", time);
		// The hash input is path + videoKey + userName + time + appKey, joined with no separators,
		// with nulls as empty strings.
		params.put("pkey", HashUtil.getHash(path + key + user + time + (appKey == null ? "" : appKey)));
		String base = AppConfig.getInstance().getProperties().getProperty("courseapi", "")
				+ AppConfig.getInstance().getProperties().getProperty("COURSE_PLAY_URL_INTERFACE", "");
		String url = RequestHelper.buildUrl(base, params);
		Logger.info(TAG, "requestPlayUrl " + url);
		StringRequest request = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				onPlayUrl(parsePlayUrl(response));
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A request failure is not retried; it goes straight to onError().
				Logger.error(TAG, "requestPlayUrl failed " + error);
				hideLoading();
				if (errorListener != null) {
					errorListener.onError();
				}
			}
		});
		BaseApplication.getInstance().addToRequestQueue(request);
	}

	/**
	 * A downloaded lesson whose local copy may be played: with a local file it plays offline,
	 * otherwise the play address is requested.
	 */
	public void requestCachedPlayUrl(String videoKey, String userName) {
		// Uses the directory of the last playLocal. Without one, the address is requested.
		if (hasLocalFile(lastLocalDir)) {
			playLocal(lastLocalDir, lastLocalKey);
		} else {
			requestPlayUrl(lastCwarePath == null ? "" : lastCwarePath, lastAppKey, videoKey, userName);
		}
	}

	/** Tries the last network request again (at most 3 times per source). */
	protected void retryPlay() {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// After 3 retries the error goes to the listener. Each new source resets the count.
		if (retryCount >= 3) {
			hideLoading();
			if (errorListener != null) {
				errorListener.onError();
			}
			return;
		}
		retryCount++;
		Logger.info(TAG, "retryPlay " + retryCount);
		initPlayer();
		// Order: a new address request, then the last streamed url, then the last local directory.
		if (online && RequestHelper.isNotEmpty(lastVideoKey)) {
			// requestPlayUrl resets retryCount to 0, so it is restored here to keep the limit of
			// 3.
			int count = retryCount;
			requestPlayUrl(lastCwarePath, lastAppKey, lastVideoKey, lastUserName);
			retryCount = count;
		} else if (online && RequestHelper.isNotEmpty(videoUrl)) {
			playNetwork(videoUrl);
		} else if (RequestHelper.isNotEmpty(lastLocalDir)) {
			playLocalFile(lastLocalDir, lastLocalKey);
		}
	}

	private void onPlayUrl(String url) {
		// An answer that arrives after the screen is finishing is dropped.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// A code other than 1, a missing or empty url, and an unparsable answer all end here as
		// onError(-1).
		if (RequestHelper.isEmpty(url)) {
			hideLoading();
			if (errorListener != null) {
				errorListener.onError(-1);
			}
			return;
		}
		initPlayer();
		playNetwork(url);
	}

	static String parsePlayUrl(String response) {
		try {
			JSONObject json = new JSONObject(response);
			if (json.optInt("code", 0) == 1) {
				return json.optString("url", null);
			}
		} catch (Exception e) {
			Logger.error(TAG, "play url answer: " + e);
		}
		return null;
	}

	private static boolean hasLocalFile(String dir) {
		if (RequestHelper.isEmpty(dir)) {
			return false;
		}
		return new File(dir, ENCRYPTED_FILE).exists() || new File(dir, "videofile.mp4").exists();
	}

	/** Blocking download of the speed add-on library (AddonDownloadService). */
	public static boolean downloadAddon(String url, File target) {
		return downloadFile(url, target);
	}

	/** Blocking download of url into target (written to a .part file first). */
	protected static boolean downloadFile(String url, File target) {
		// The data goes to target.part and is renamed only after a complete copy, so a broken
		// download leaves the existing target untouched.
		File part = new File(target.getPath() + ".part");
		HttpURLConnection conn = null;
		try {
			if (target.getParentFile() != null) {
				target.getParentFile().mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// The old file is removed first because File.renameTo need not replace an existing
			// file.
			target.delete();
			return part.renameTo(target);
		} catch (Exception e) {
			Logger.error(TAG, "download " + url + ": " + e);
			// The partial file is removed on any error. A status other than 200 returns before any
			// file is created.
			part.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Stops the progress timer and the media (activity finishing). */
	public void shutdown() {
		// The timer stops first so no tick runs against the stopped engine.
		stopProgressTimer();
		stop();
	}

	// ---------------------------------------------------------------- progress timer, loading
	protected void startProgressTimer() {
		// Idempotent, so a second start does not double the tick rate.
		if (!timerRunning) {
			timerRunning = true;
			timerHandler.postDelayed(progressTick, 1000);
		}
	}

	protected void stopProgressTimer() {
		timerRunning = false;
		timerHandler.removeCallbacks(progressTick);
	}

	protected void showLoading() {
		if (!loading) {
			loading = true;
			if (bufferingListener != null) {
				bufferingListener.onBufferingStart();
			}
		}
	}

	protected void hideLoading() {
		if (loading) {
			loading = false;
			if (bufferingListener != null) {
				bufferingListener.onBufferingEnd();
			}
		}
	}

	// ---------------------------------------------------------------- state
	public boolean isPrepared() {
		return prepared;
	}

	public boolean isReady() {
		return prepared;
	}

	public boolean isPlayerReady() {
		return prepared;
	}

	public boolean isPlaying() {
		return playing;
	}

	public boolean isPaused() {
		// Not prepared counts as not paused.
		return prepared && !playing;
	}

	/** Prepared and not paused by the user. */
	public boolean isActive() {
		return prepared && !userPaused;
	}

	/** Playback got as far as prepared. */
	public boolean isStarted() {
		return prepared || playing;
	}

	public boolean isCompleted() {
		return completed;
	}

	public boolean isSeeking() {
		return seeking;
	}

	/** The source is a network stream (not a local file). */
	public boolean isOnline() {
		return online;
	}

	/** Downloaded lessons are streamed instead of played locally when enabled. */
	public boolean isStreamingEnabled() {
		return streamingEnabled;
	}

	public void setStreamingEnabled(boolean enabled) {
		streamingEnabled = enabled;
	}

	public boolean isSwitching() {
		return switching;
	}

	public void setSwitching(boolean switching) {
		this.switching = switching;
	}

	public void setSeeking(boolean seeking) {
		this.seeking = seeking;
	}

	public void setUserPaused(boolean paused) {
		userPaused = paused;
		// Resuming also clears the keep-paused flag; pausing leaves it as it is.
		if (!paused) {
			suspended = false;
		}
	}

	public void setKeepPaused(boolean keepPaused) {
		suspended = keepPaused;
	}

	public int getDuration() {
		return duration;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public View getVideoView() {
		return surfaceView;
	}

	public void setLocalPlayable(boolean localPlayable) {
		this.localPlayable = localPlayable;
	}

	// ---------------------------------------------------------------- listeners
	public void setOnPreparedListener(OnPreparedListener listener) {
		preparedListener = listener;
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		completionListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		errorListener = listener;
	}

	public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
		progressListener = listener;
	}

	public void setOnBufferingListener(OnBufferingListener listener) {
		bufferingListener = listener;
	}

	public void setPlayerStateListener(PlayStateListener listener) {
		stateListener = listener;
	}

	public void setGestureSeekListener(GestureSeekListener listener) {
		gestureListener = listener;
	}

	/** Hands messages on to the player screen's handler. */
	private class ForwardHandler extends Handler {
		ForwardHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// Without a BasePlayer activity, messages are dropped.
			if (activity instanceof BasePlayer) {
				Handler target = ((BasePlayer) activity).getHandler();
				// target != this keeps a message from being forwarded to this handler in a loop.
				if (target != null && target != this) {
					// A copy is sent because the original message is recycled once handleMessage
					// returns.
					target.sendMessage(Message.obtain(target, msg.what, msg.arg1, msg.arg2, msg.obj));
				}
			}
		}
	}
}
