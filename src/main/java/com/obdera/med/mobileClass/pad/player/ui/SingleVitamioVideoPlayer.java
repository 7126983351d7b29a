/*
 * Plays a lesson's video through the Vitamio MediaPlayer on the activity's SurfaceView and reports
 * back through the listeners held by the VideoPlayer base. initPlayer must create the MediaPlayer
 * before either play path runs, because both use it without a null check. Creation of the surface
 * starts loading: online it requests a play URL, offline it plays locally. playLocalFile decrypts
 * a downloaded file and prepares it synchronously, while playNetwork prepares a URL
 * asynchronously. onPrepared sets the prepared flag that start, pause and seekTo require, and
 * release or a fatal error nulls the player so guarded calls return early.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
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

/**
 * @description 视频播放 Vitamio播放
 */
public class SingleVitamioVideoPlayer extends VideoPlayer implements SurfaceHolder.Callback,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Null until initPlayer runs, and again after release or after an error code other than 1;
     * many methods check for null before use.
     */
    private MediaPlayer mediaPlayer;
    private LoadingCircleView loadingView;

    private PlayerCursor courseVideo;
    /**
     * True by default. When false, the next buffering end or playFromPosition skips its automatic
     * start once and sets the flag back to true.
     */
    protected boolean skipResume = true;
    /**
     * Put in front of the video id to form the AppPreference key for an alternate download URL,
     * which is read after a decryption failure.
     */
    protected String cachePrefix;

    /**
     * The activity's layout must already hold surfaceView, loadingView and playButton, since they
     * are looked up here and used directly.
     */
    public SingleVitamioVideoPlayer(Activity _activity,
                               PlayerCursor _courseVideo, String cachePrefix) {
        activity = _activity;
        this.courseVideo = _courseVideo;
        this.cachePrefix = cachePrefix;

        audioManager = (AudioManager) _activity.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        surfaceView = (SurfaceView) activity
                .findViewById(R.id.surfaceView);
        surfaceView.setVisibility(View.VISIBLE);
        surfaceView.setOnTouchListener(touchListener);

        surfaceHolder = surfaceView.getHolder();
        // Registering as the callback means surfaceCreated starts loading the video once the
        // surface exists.
        surfaceHolder.addCallback(this);

        // A negative chrominance preference leaves the pixel format to CPUUtils. A value of 1
        // selects RGBA_8888 and any other value selects RGB_565, matching the video chroma chosen
        // after prepare.
        if (AppPreference.getInstance().getChrominance() < 0) {
            CPUUtils.setPixelFormat((surfaceHolder));
        } else {
            surfaceHolder.setFormat(AppPreference.getInstance().getChrominance() == 1 ? PixelFormat.RGBA_8888
                    : PixelFormat.RGB_565);
        }
        loadingView = (LoadingCircleView) _activity
                .findViewById(R.id.loadingView);
        playButton = (ImageView) _activity.findViewById(R.id.playButton);
    }

    @Override
    public void setOnErrorListener(OnErrorListener actionCallBack) {
        errorListener = actionCallBack;
    }

    @Override
    public void playLocalFile(String vitamioPath, String downloadUrl) {
        // Nothing is played once the activity is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!StringUtil.isEmpty(vitamioPath)
                && !StringUtil.isEmpty(downloadUrl)) {
            try {
                // Playback reads videofile.mp4 from vitamioPath only when decrypt returns true; a
                // false result plays nothing and shows no message.
                if (VideoDecryptor
                        .decrypt(activity, vitamioPath,
                                downloadUrl)) {
                    mediaPlayer.setDataSource(vitamioPath + File.separator
                            + "videofile.mp4");
                    // Hardware volume keys then adjust the music stream.
                    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
                    // Only media type 0 gets the surface as its display.
                    if (courseVideo.getMediaType() == 0) {
                        mediaPlayer.setDisplay(surfaceHolder);
                    }

                    // Unlike playNetwork, prepare blocks here until the file is ready.
                    mediaPlayer.prepare();
                    if (AppPreference.getInstance().getChrominance() < 0) {
                        CPUUtils.setVideoChroma(mediaPlayer);
                    } else {
                        if (AppPreference.getInstance().getChrominance() == 1) {
                            mediaPlayer
                                    .setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
                        } else {
                            mediaPlayer
                                    .setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
                        }
                    }
                }
            } catch (BadPaddingException e) {
                e.printStackTrace();
                Logger.error("AVPlayUIOfVitamio", "读取下载课件失败！" + e.toString());
                // Retries once with the alternate URL stored under cachePrefix plus the video id,
                // if it differs from the URL just used. On that second call the stored URL equals
                // downloadUrl, so a second failure does not recurse again.
                String unCryptUrl = AppPreference.getInstance().getStringValue(
                        cachePrefix + courseVideo.getVideoId());
                if (StringUtil.isNotEmpty(unCryptUrl)
                        && !unCryptUrl.equals(downloadUrl))
                    playLocalFile(vitamioPath, unCryptUrl);
                else {
                    // Otherwise, if online, a fresh download URL is built and downloadTask runs on
                    // a new thread. Offline, the failure ends here with no toast.
                    if (NetUtil.isNetworkAvailable(activity)) {
                        this.downloadUrl = DownloadUrlHelper.getDownloadUrl(courseVideo.getVideo(),
                                courseVideo.getMediaType(), "");
                        Logger.info("AVPlayUIOfVitamio", this.downloadUrl);
                        new Thread(downloadTask).start();
                    }
                }

            } catch (IOException e) {
                Logger.error("AVPlayUIOfVitamio", e.toString());
                ToastUtil.showMessage(activity,
                        R.string.player_error_not_found_file);
                // A missing or unreadable file falls back to requesting a play URL, passing an
                // empty path.
                requestPlayUrl("",
                        AppConfig.MEDIA_KEY, courseVideo.getCwareId(),
                        PageExtra.getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty path or URL only shows a toast.
            ToastUtil.showText(activity.getApplicationContext(),
                    "读取下载课件失败！");
        }
    }

    @Override
    public void playNetwork(String videoUrl) {
        if (activity == null || activity.isFinishing())
            return;
        // An empty URL reports action -1 to the callback. errorListener must be set here, since
        // it is used without a null check.
        if (StringUtil.isEmpty(videoUrl)) {
            Logger.error("AVPlayUIOfVitamio", "播放地址是空的" + videoUrl);
            errorListener.onError(-1);
            hideLoading();
            return;
        }

        // A failed setDataSource logs and returns before the loading view is shown.
        try {
            mediaPlayer.setDataSource(videoUrl);
        } catch (Exception e) {
            Logger.error("AVPlayUIOfVitamio", e.toString());
            e.printStackTrace();
            return;
        }

        showLoading();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        if (courseVideo.getMediaType() == 0) {
            mediaPlayer.setDisplay(surfaceHolder);
        }

        // prepareAsync returns at once. onPrepared sets prepared later, so start and seekTo are
        // ignored until then.
        mediaPlayer.prepareAsync();
        if (AppPreference.getInstance().getChrominance() < 0) {
            CPUUtils.setVideoChroma(mediaPlayer);
        } else {
            if (AppPreference.getInstance().getChrominance() == 1) {
                mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGBA);
            } else {
                mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
            }
        }

    }

    @Override
    public void start() {
        // Ignored until onPrepared has run, and while the player is released.
        if (!prepared || mediaPlayer == null) {
            return;
        }
        playing = true;
        mediaPlayer.start();
        playButton.setBackgroundResource(R.drawable.pause_button);
    }

    @Override
    public void pause() {
        // The loading view is hidden even when the pause itself is ignored.
        hideLoading();
        if (!prepared || mediaPlayer == null) {
            return;
        }
        playing = false;
        mediaPlayer.pause();
        playButton.setBackgroundResource(R.drawable.play_button);

    }

    @Override
    public void stop() {
        hideLoading();
        // Needs only a live player, not the prepared flag, which stays set until reset.
        if (mediaPlayer == null) {
            return;
        }
        playing = false;
        mediaPlayer.stop();

    }

    @Override
    public void release() {
        // After this, every guarded method returns early. For play type 1 the decrypted
        // videofile.mp4 is deleted, and all three listeners are cleared.
        stopProgressTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (courseVideo.getPlayType() == 1) {
            FileUtil.deleteFile(courseVideo.getPath() + File.separator
                    + "videofile.mp4");
        }
        completionListener = null;
        errorListener = null;
        preparedListener = null;

    }

    @Override
    public void seekTo(int i) {
        // Negative positions are ignored; seeking stays true until onSeekComplete.
        if (!prepared || mediaPlayer == null || i < 0) {
            return;
        }
        seeking = true;
        mediaPlayer.seekTo(i);
    }

    @Override
    public void reset() {
        // Clears the playback flags and the decrypted copy but leaves the MediaPlayer itself
        // untouched, unlike the reset done in initPlayer.
        playing = false;
        prepared = false;
        seeking = false;
        if (courseVideo.getPlayType() == 1) {
            FileUtil.deleteFile(courseVideo.getPath() + File.separator
                    + "videofile.mp4");
        }
        hideLoading();
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            // Caches the position, in milliseconds, in currentPosition; returns 0 once the player
            // is released.
            this.currentPosition = (int) mediaPlayer.getCurrentPosition();
            return this.currentPosition;
        }
        return 0;
    }

    @Override
    public void initPlayer() {
        // The first call creates the player and routes all its callbacks to this object. Later
        // calls stop and reset the same instance so it can take a new data source.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer(activity);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setBufferSize(0L);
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

    /**
     * surfaceview回调函数
     */

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        Logger.info("AVPlayUIOfVitamio", "surfaceChanged..........");
        // These hold the surface size only until setVideoSize overwrites them with the video's own
        // size.
        videoWidth = j;
        videoHeight = k;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        Logger.info("AVPlayUIOfVitamio", "surfaceCreated..........");
        // Online, a local copy (play type 1) that is localPlayable asks for the cached play URL,
        // and anything else requests one by path. Offline it goes straight to playOffline.
        int type = courseVideo.getPlayType();
        Logger.info("AVPlayUIOfVitamio", "surfaceCreated............");
        if (NetUtil.isNetworkAvailable(activity)) {
            if (type == 1 && localPlayable) {
                requestCachedPlayUrl(courseVideo.getCwareId(),
                        PageExtra.getUserName());
            } else {
                requestPlayUrl(courseVideo.getPath(), AppConfig.MEDIA_KEY,
                        courseVideo.getCwareId(), PageExtra.getUserName());
            }

        } else {
            playOffline(courseVideo.getPath(),
                    AppConfig.MEDIA_KEY);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Logger.info("AVPlayUIOfVitamio", "surfaceDestroyed..........");
        // Only media type 0 renders to this surface, so other types are not stopped when it is
        // destroyed.
        if (courseVideo.getMediaType() == 0) {
            stop();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.info("AVPlayUIOfVitamio", "onInfo.........." + what);
        switch (what) {
            // Code 1 only shows the network-check toast.
            case 1:
                ToastUtil.showText(activity,
                        activity.getString(R.string.player_load_net_check));
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                Logger.info("AVPlayUIOfVitamio", "开始缓冲");
                // pause() hides the loading view, so the view is shown again right after.
                pause();
                loadingView.setVisibility(View.VISIBLE);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                Logger.info("AVPlayUIOfVitamio", "缓冲结束" + skipResume);
                // Playback resumes only while skipResume is true. A false value swallows this one
                // resume and sets the flag back to true.
                if (skipResume) {
                    start();
                } else {
                    skipResume = true;
                }
                loadingView.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seeking = false;

        // A seek made while paused also starts playback.
        if (!playing) {
            start();
        }
        hideLoading();
        // Posts code 1 ten seconds later; in ProgressHandler that code calls hideControlsIfNeeded.
        handler.sendEmptyMessageDelayed(1,
                10000);

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

        // Refits the surface to the full display size whenever the video size changes.
        setVideoSize(activity.getWindowManager().getDefaultDisplay().getWidth(), activity
                .getWindowManager().getDefaultDisplay().getHeight());
    }

    @Override
    public void setVideoSize(int windowWidth, int windowHeight) {
        if (mediaPlayer == null) {
            return;
        }
        Logger.info("AVPlayUIOfVitamio", "onVideoSizeChanged..........");
        float video_ratio = mediaPlayer.getVideoAspectRatio();
        int videoHeight = mediaPlayer.getVideoHeight();
        int videoWidth = mediaPlayer.getVideoWidth();

        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Log.i("AVPlayUIOfVitamio", "windowWidth==" + windowWidth + "    windowHeight==" + windowHeight);
        // Example: a 1280x800 window has a ratio of 1.6 and a 1920x1080 video about 1.78. Width
        // becomes 1280 and height becomes 1280 / 1.78 = 720, which leaves bands above and below.
        float window_ratio = (float) windowWidth
                / windowHeight;
        float real_ratio = video_ratio;
        // A ratio at or below 0.01 counts as unknown and is recomputed from width and height; with
        // a height of 0 it stays as reported.
        if (real_ratio <= 0.01f && videoHeight > 0) {
            real_ratio = (float) videoWidth / videoHeight;
        }
        // Fit the surface inside the window, keeping the video's ratio.
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
        params.width = window_ratio < real_ratio ? windowWidth
                : (int) (windowHeight * real_ratio);
        params.height = (window_ratio > real_ratio) ? windowHeight
                : (int) (windowWidth / real_ratio);
        surfaceView.setLayoutParams(params);
        // The surface buffer takes the video's pixel size, while the layout params scale the view.
        surfaceView.getHolder().setFixedSize(this.videoWidth, this.videoHeight);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // The text size is set to a quarter of the view's current height.
        loadingView.setProgress(percent);
        loadingView.setText(percent + "%");
        loadingView.setTextSize(loadingView.getHeight() / 4);
    }

    @Override
    public boolean onError(MediaPlayer mp, int paramInt1, int paramInt2) {
        Logger.error("AVPlayUIOfVitamio", "onError.........." + paramInt1);
        // Error 1 only stops playback. A local file or an already prepared stream is reported to
        // the listener, while a stream that never prepared is retried.
        if (paramInt1 == 1) {
            stop();
            if (courseVideo.getPlayType() == 1 || prepared) {
                hideLoading();
                if (errorListener != null) {
                    errorListener.onError();
                }
            } else {
                retryPlay();
            }
        } else {
            // Any other error releases and nulls the player, so guarded calls return early until
            // initPlayer runs again.
            stopProgressTimer();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            hideLoading();
            if (errorListener != null) {
                errorListener.onError();
            }
        }
        // Returning true tells MediaPlayer the error was handled.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        Logger.info("AVPlayUIOfVitamio", "onPrepared..........");
        // prepared unlocks start, pause and seekTo. preparedListener must be set by now, since it
        // is called directly.
        prepared = true;
        duration = (int) mediaPlayer.getDuration();
        preparedListener.onPrepared();
    }

    @Override
    public void playFromPosition(int currentPosition) {
        if (mediaPlayer != null) {
            // Only positions strictly between 1 and the duration seek and show the resume toast; 0
            // or 1 play from the start.
            if (currentPosition > 1
                    && currentPosition < mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(currentPosition);
                ToastUtil.showMessage(activity
                        .getApplicationContext(), R.string.player_tip_lastposition);
            }
            // Same one-shot skip as at buffering end: a false flag suppresses this start and is
            // re-armed.
            if (skipResume) {
                start();
                hideLoading();
            } else {
                skipResume = true;
            }
            handler.sendEmptyMessageDelayed(1,
                    10000);
        }

    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        Logger.info("AVPlayUIOfVitamio", "onCompletion..........");
        // reset after stop clears the flags and, for play type 1, deletes the decrypted file
        // before the listener is told.
        completed = true;
        stop();
        reset();
        if (completionListener != null) {
            completionListener.onComplete();
        }
    }

    /**
     * 设置播放速度
     */
    @Override
    public void setSpeed(float speed) {
        // Does nothing once the player has been released or after a fatal error.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setPlaybackSpeed(speed);
    }

}
