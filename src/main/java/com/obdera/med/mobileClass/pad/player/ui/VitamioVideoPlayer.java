/*
 * Drives a Vitamio MediaPlayer behind the VideoPlayer base and draws onto the activity's
 * SurfaceView. Loading begins in surfaceCreated: with a network it requests a play URL, otherwise
 * it plays offline. playLocalFile decrypts a downloaded file and prepares it synchronously, while
 * playNetwork prepares asynchronously. MediaPlayer callbacks update the state flags shared with
 * the base class (prepared, playing, seeking, completed) and pass results on to the completion,
 * error and prepared listeners. stop and release drop the MediaPlayer, so initPlayer must run
 * again before the next data source is set.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.frame.cwarepackage.download.DownloadUrlHelper;
import com.obdera.frame.log.Logger;
import com.obdera.frame.player.base.VideoDecryptor;
import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.course.model.PlayerCursor;
import com.obdera.med.mobileClass.pad.player.utils.LoadingCircleView;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.utils.CPUUtils;

import java.io.File;
import java.io.IOException;

import javax.crypto.BadPaddingException;

public class VitamioVideoPlayer extends VideoPlayer implements SurfaceHolder.Callback,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * When true, buffering end and playFromPosition call start. When false they skip start once
     * and set it back to true, so false suppresses only the next resume.
     */
    protected boolean resumeOnBuffer = true;
    /**
     * This value plus the lesson title keys the preference holding an alternate cache file after a
     * decryption failure; playLocalFile's parameter of the same name shadows it.
     */
    protected String videoDir;
    private LoadingCircleView bufferingView;
    private PlayerCursor courseInfo;
    /**
     * Null until initPlayer runs, and set back to null by stop, release and the non-1 error path;
     * methods other than onPrepared check it before use.
     */
    private MediaPlayer mediaPlayer;
    private int surfaceHeight;
    private int surfaceWidth;

    /**
     * Looks up surfaceView, activatingProgressBar and playButton in the activity, so its layout
     * must contain them. Registering as the holder's callback means playback begins in
     * surfaceCreated, not here.
     */
    public VitamioVideoPlayer(Activity context, PlayerCursor cInfo, String videoDir) {
        this.activity = context;
        this.courseInfo = cInfo;
        this.videoDir = videoDir;
        this.audioManager = (AudioManager) this.activity.getSystemService("audio");
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.surfaceView = (SurfaceView) context.findViewById(R.id.surfaceView);
        this.surfaceView.setVisibility(View.VISIBLE);
        this.surfaceView.setOnTouchListener(this.touchListener);
        this.surfaceHolder = this.surfaceView.getHolder();
        this.surfaceHolder.addCallback(this);

        // The surface format and, later, the decoder chroma come from the same preference. A
        // negative value lets CPUUtils choose, 1 selects PixelFormat.RGBA_8888 (1), and any other
        // value selects RGB_565 (4).
        if (AppPreference.getInstance().getChrominance() < 0) {
            CPUUtils.setPixelFormat(this.surfaceHolder);
        } else {
            this.surfaceHolder.setFormat(AppPreference.getInstance().getChrominance() == 1 ? 1 : 4);
        }
        this.bufferingView = (LoadingCircleView) context.findViewById(R.id.activatingProgressBar);
        this.playButton = (ImageView) context.findViewById(R.id.playButton);
    }

    @Override
    public void setOnErrorListener(OnErrorListener mErrorCallback) {
        this.errorListener = mErrorCallback;
    }

    /**
     * Decrypts the download into the videoDir argument and prepares it synchronously. It does
     * nothing when the activity is null or finishing. Empty arguments show a toast and return. If
     * decrypt returns false, nothing plays and no message is shown.
     */
    @Override
    public void playLocalFile(String videoDir, String tempFileDir) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (StringUtil.isEmpty(videoDir) || StringUtil.isEmpty(tempFileDir)) {
                ToastUtil.show(this.activity.getApplicationContext(), "读取下载课件失败！");
                return;
            }
            try {
                if (VideoDecryptor.decrypt(this.activity, videoDir, tempFileDir)) {
                    if (this.mediaPlayer == null) {
                        initPlayer();
                    }
                    this.mediaPlayer.setDataSource(videoDir + File.separator + "videofile.mp4");
                    // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume while
                    // this activity is in front.
                    this.activity.setVolumeControlStream(3);
                    // Only weight-0 lessons attach the surface; other lessons play with no
                    // display, and surfaceDestroyed also stops only the weight-0 case.
                    if (this.courseInfo.getLessonWeight() == 0) {
                        this.mediaPlayer.setDisplay(this.surfaceHolder);
                    }
                    this.mediaPlayer.prepare();
                    if (AppPreference.getInstance().getChrominance() < 0) {
                        CPUUtils.setVideoChroma(this.mediaPlayer);
                    } else if (AppPreference.getInstance().getChrominance() == 1) {
                        this.mediaPlayer.setVideoChroma(1);
                    } else {
                        this.mediaPlayer.setVideoChroma(0);
                    }
                }
            } catch (BadPaddingException e) {
                // The file could not be decrypted. If the preference stores a different cache
                // file, decryption is retried with it. If none is stored, or it is the file just
                // tried, a download starts on a new thread when the network is up; otherwise
                // nothing more happens.
                e.printStackTrace();
                Logger.error("AVPlayUIOfVitamio", "读取下载课件失败！" + e.toString());
                String nextCacheFile = AppPreference.getInstance()
                        .getStringValue(this.videoDir + this.courseInfo.getLessonTitle());
                if (!StringUtil.isNotEmpty(nextCacheFile) || nextCacheFile.equals(tempFileDir)) {
                    if (NetUtil.isNetworkAvailable(this.activity)) {
                        this.downloadUrl = DownloadUrlHelper.getDownloadUrl(this.courseInfo.getCurrentLesson(),
                                this.courseInfo.getLessonWeight(), "");
                        Logger.info("AVPlayUIOfVitamio", this.downloadUrl);
                        new Thread(this.downloadTask).start();
                    }
                } else {
                    // Example: with tmpB stored and tempFileDir tmpA, the retry uses tmpB. If tmpB
                    // also fails, the stored value now equals tempFileDir, so the download branch
                    // runs and the recursion ends.
                    playLocalFile(videoDir, nextCacheFile);
                }
            } catch (IOException e) {
                // A missing or unreadable file shows the not-found toast; any exception other than
                // these two is only printed.
                Logger.error("AVPlayUIOfVitamio", e.toString());
                ToastUtil.show(this.activity, R.string.player_error_not_found_file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the URL and prepares asynchronously, showing the loading view until seek completion or
     * playFromPosition hides it. An empty URL hides loading and returns. A setDataSource failure
     * returns before loading is shown.
     */
    @Override
    public void playNetwork(String url) {
        if (this.activity != null && !this.activity.isFinishing()) {
            if (StringUtil.isEmpty(url)) {
                Logger.error("AVPlayUIOfVitamio", "播放地址是空的" + url);
                hideLoading();
                return;
            }
            try {
                if (this.mediaPlayer == null) {
                    initPlayer();
                }
                this.mediaPlayer.setDataSource(url);
            } catch (Exception e) {
                Logger.error("AVPlayUIOfVitamio", e.toString());
                e.printStackTrace();
                return;
            }
            showLoading();
            this.activity.setVolumeControlStream(3);
            if (this.courseInfo.getLessonWeight() == 0) {
                this.mediaPlayer.setDisplay(this.surfaceHolder);
            }
            // Returns at once; onPrepared later records the duration. The chroma is applied before
            // preparation has finished.
            this.mediaPlayer.prepareAsync();
            if (AppPreference.getInstance().getChrominance() < 0) {
                CPUUtils.setVideoChroma(this.mediaPlayer);
            } else if (AppPreference.getInstance().getChrominance() == 1) {
                this.mediaPlayer.setVideoChroma(1);
            } else {
                this.mediaPlayer.setVideoChroma(0);
            }
        }
    }

    /**
     * Starts only when the player is prepared, exists and is not suspended; it then sets playing
     * and swaps the button to the pause image.
     */
    @Override
    public void start() {
        if (!(!this.prepared || this.mediaPlayer == null || this.suspended)) {
            this.playing = true;
            this.mediaPlayer.start();
            this.playButton.setBackgroundResource(R.drawable.pause_button);
        }
    }

    /**
     * Hides loading in every case, but pauses only a prepared player and then swaps the button to
     * the play image.
     */
    @Override
    public void pause() {
        hideLoading();
        if (this.prepared && this.mediaPlayer != null) {
            this.playing = false;
            this.mediaPlayer.pause();
            this.playButton.setBackgroundResource(R.drawable.play_button);
        }
    }

    /**
     * Releases the player but leaves prepared unchanged; reset clears that flag, and start is
     * still blocked by the null player.
     */
    @Override
    public void stop() {
        hideLoading();
        if (this.mediaPlayer != null) {
            this.playing = false;
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    /**
     * Full teardown: stops the progress timer, releases the player, deletes the level-1 decrypted
     * file and drops the completion, error and prepared listeners.
     */
    @Override
    public void release() {
        stopProgressTimer();
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.courseInfo.getLessonLevel() == 1) {
            FileUtil.delete(new StringBuilder(String.valueOf(this.courseInfo.getCwarePath())).append(File.separator)
                    .append("videofile.mp4").toString());
        }
        this.completionListener = null;
        this.errorListener = null;
        this.preparedListener = null;
    }

    @Override
    public void seekTo(int msec) {
        // Negative positions and unprepared players are ignored; seeking then stays true until
        // onSeekComplete clears it.
        if (this.prepared && this.mediaPlayer != null && msec >= 0) {
            this.seeking = true;
            this.mediaPlayer.seekTo(msec);
        }
    }

    @Override
    public void setSpeed(float speed) {
        // Ignored without a live player; after stop or release mediaPlayer is null.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    /**
     * Clears playing, prepared and seeking and deletes the level-1 decrypted file. It keeps the
     * MediaPlayer and the completed flag; onCompletion calls stop before it to release the player.
     */
    @Override
    public void reset() {
        this.playing = false;
        this.prepared = false;
        this.seeking = false;
        if (this.courseInfo.getLessonLevel() == 1) {
            FileUtil.delete(new StringBuilder(String.valueOf(this.courseInfo.getCwarePath())).append(File.separator)
                    .append("videofile.mp4").toString());
        }
        hideLoading();
    }

    /**
     * Returns 0 when there is no player; otherwise it also caches the value in currentPosition,
     * which keeps its last value after the player is gone.
     */
    @Override
    public int getCurrentPosition() {
        int position = 0;
        if (this.mediaPlayer != null) {
            this.currentPosition = (int) this.mediaPlayer.getCurrentPosition();
            position = this.currentPosition;
        }
        return position;
    }

    /**
     * The first call creates the player and registers this object for all seven callbacks. Later
     * calls stop and reset the existing player to the idle state so that a new data source can be
     * set.
     */
    @Override
    public void initPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new MediaPlayer(this.activity);
            this.mediaPlayer.setOnBufferingUpdateListener(this);
            this.mediaPlayer.setBufferSize(0);
            this.mediaPlayer.setOnCompletionListener(this);
            this.mediaPlayer.setOnPreparedListener(this);
            this.mediaPlayer.setOnSeekCompleteListener(this);
            this.mediaPlayer.setOnVideoSizeChangedListener(this);
            this.mediaPlayer.setOnErrorListener(this);
            this.mediaPlayer.setOnInfoListener(this);
            return;
        }
        this.mediaPlayer.stop();
        this.mediaPlayer.reset();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.info("AVPlayUIOfVitamio", "surfaceChanged..........");
        this.surfaceWidth = width;
        this.surfaceHeight = height;
    }

    /**
     * Chooses the source each time the surface is created. With a network, level-1 lessons marked
     * localPlayable request the cached play URL and all others the normal one; without a network
     * the lesson plays offline.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.info("AVPlayUIOfVitamio", "surfaceCreated..........");
        int level = this.courseInfo.getLessonLevel();
        Logger.info("AVPlayUIOfVitamio", "surfaceCreated............");
        if (NetUtil.isNetworkAvailable(this.activity)) {
            if (level == 1 && this.localPlayable) {
                requestCachedPlayUrl(this.courseInfo.getLessonNote(), PageExtra.getUserName());
            } else {
                requestPlayUrl(this.courseInfo.getCwarePath(), AppConfig.MEDIA_KEY, this.courseInfo.getLessonNote(),
                        PageExtra.getUserName());
            }
        } else {
            playOffline(this.courseInfo.getCwarePath(), AppConfig.MEDIA_KEY);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.info("AVPlayUIOfVitamio", "surfaceDestroyed..........");
        if (this.courseInfo.getLessonWeight() == 0) {
            stop();
        }
    }

    /**
     * 701 and 702 are Vitamio's buffering start and end codes. Start pauses, which also hides
     * loading, and shows bufferingView. End resumes unless resumeOnBuffer is false, then hides the
     * view. Code 1 only shows a toast. Every code returns false.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int arg1, int arg2) {
        Logger.info("AVPlayUIOfVitamio", "onInfo.........." + arg1);
        switch (arg1) {
            case 1:
                ToastUtil.show(this.activity, this.activity.getString(R.string.player_load_net_check));
                break;
            case 701:
                Logger.info("AVPlayUIOfVitamio", "开始缓冲");
                pause();
                this.bufferingView.setVisibility(View.VISIBLE);
                break;
            case 702:
                Logger.info("AVPlayUIOfVitamio", "缓冲结束" + this.resumeOnBuffer);
                if (this.resumeOnBuffer) {
                    start();
                } else {
                    this.resumeOnBuffer = true;
                }
                this.bufferingView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Clears seeking and starts playback if it was not playing, so a seek made while paused
     * resumes play. It then hides loading and posts handler message 1 after 10 seconds.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        this.seeking = false;
        if (!this.playing) {
            start();
        }
        hideLoading();
        this.handler.sendEmptyMessageDelayed(1, 10000);
    }

    /**
     * The two display-size calls discard their results. The video size is stored only for a
     * positive width, so a zero-width report keeps the old values.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.activity.getWindowManager().getDefaultDisplay().getHeight();
        if (width > 0) {
            this.videoWidth = width;
            this.videoHeight = height;
        }
    }

    /**
     * Fits the surface inside the window at the video's aspect ratio. Example: a 1280x800 window
     * (ratio 1.6) and a 640x360 video (1.78) have the smaller ratio on the window side, so the
     * width is 1280 and the height 1280/1.78 = 720; the holder buffer is fixed at 640x360.
     */
    @Override
    public void setVideoSize(int windowWidth, int windowHeight) {
        if (this.mediaPlayer != null) {
            Logger.info("AVPlayUIOfVitamio", "onVideoSizeChanged..........");
            float videoAspectRatio = this.mediaPlayer.getVideoAspectRatio();
            int videoHeight = this.mediaPlayer.getVideoHeight();
            int videoWidth = this.mediaPlayer.getVideoWidth();
            ViewGroup.LayoutParams lp = this.surfaceView.getLayoutParams();
            Log.i("AVPlayUIOfVitamio", "windowWidth==" + windowWidth + "    windowHeight==" + windowHeight);
            float windowRatio = ((float) windowWidth) / windowHeight;
            // An aspect ratio of 0.01 or less counts as unknown and is derived from the video's
            // width and height whenever its height is positive.
            if (videoAspectRatio <= 0.01f && videoHeight > 0) {
                videoAspectRatio = ((float) videoWidth) / videoHeight;
            }
            this.surfaceHeight = videoHeight;
            this.surfaceWidth = videoWidth;
            lp.width = windowRatio < videoAspectRatio ? windowWidth : (int) (((float) windowHeight) * videoAspectRatio);
            lp.height = windowRatio > videoAspectRatio ? windowHeight : (int) (((float) windowWidth) / videoAspectRatio);
            this.surfaceView.setLayoutParams(lp);
            this.surfaceView.getHolder().setFixedSize(this.surfaceWidth, this.surfaceHeight);
        }
    }

    /**
     * Shows the buffering percent as progress and as text such as 45%, with a text size of a
     * quarter of the view's height, for example 30 for a 120-pixel view.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        this.bufferingView.setProgress(percent);
        this.bufferingView.setText(new StringBuilder(String.valueOf(percent)).append("%").toString());
        this.bufferingView.setTextSize(this.bufferingView.getHeight() / 4);
    }

    @Override
    public boolean onError(MediaPlayer m, int arg1, int arg2) {
        Logger.error("AVPlayUIOfVitamio", "onError.........." + arg1);
        // For error 1, a non-level-1 lesson that never prepared retries; otherwise the error
        // callback fires. Other codes tear down and fire the error callback.
        if (arg1 == 1) {
            // The player is released before either branch, so both the retry and the error path
            // start with mediaPlayer null.
            stop();
            if (this.courseInfo.getLessonLevel() != 1 && !this.prepared) {
                retryPlay();
            } else {
                hideLoading();
                if (this.errorListener != null) {
                    this.errorListener.onError();
                }
            }
        } else {
            // The same teardown as release, but the listeners are kept so that errorListener can
            // still be called below.
            stopProgressTimer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
            hideLoading();
            if (this.errorListener != null) {
                this.errorListener.onError();
            }
        }
        return true;
    }

    /**
     * Sets completed first. stop releases the player and reset clears the other flags but not
     * completed, so it stays true when the completion listener runs.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.info("AVPlayUIOfVitamio", "onCompletion..........");
        this.completed = true;
        stop();
        reset();
        if (this.completionListener != null) {
            this.completionListener.onComplete();
        }
    }

    /**
     * Marks the player prepared and stores the duration as int milliseconds before notifying the
     * listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.info("AVPlayUIOfVitamio", "onPrepared..........");
        this.prepared = true;
        this.duration = (int) this.mediaPlayer.getDuration();
        // preparedListener must be set before preparation; release nulls it.
        this.preparedListener.onPrepared();
    }

    /**
     * Seeks only when lastPosition is above 1 and below the duration: for a 600000 ms video,
     * 120000 seeks and shows the resume tip, while 0 or 600000 plays from the current point. This
     * seek bypasses seekTo, so seeking is not set.
     */
    @Override
    public void playFromPosition(int lastPosition) {
        if (this.mediaPlayer != null) {
            if (lastPosition > 1 && lastPosition < this.mediaPlayer.getDuration()) {
                this.mediaPlayer.seekTo(lastPosition);
                ToastUtil.show(this.activity.getApplicationContext(), R.string.player_tip_lastposition);
            }
            // Starts and hides loading unless resumeOnBuffer is false, in which case it is reset
            // to true instead; either way, handler message 1 is posted after 10 seconds.
            if (this.resumeOnBuffer) {
                start();
                hideLoading();
            } else {
                this.resumeOnBuffer = true;
            }
            this.handler.sendEmptyMessageDelayed(1, 10000);
        }
    }
}
