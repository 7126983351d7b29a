// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (not served here): only the members the app
// calls. Vitamio's decoder can't be had, so the platform's android.media.MediaPlayer plays: it is
// given the source, display and position, and its events are passed on as this player's. The
// playback speed given is kept here.
package io.vov.vitamio;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {

	public static final int MEDIA_INFO_BUFFERING_START = 701;
	public static final int MEDIA_INFO_BUFFERING_END = 702;
	public static final int VIDEOCHROMA_RGB565 = 0;
	public static final int VIDEOCHROMA_RGBA = 1;

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();
	private float speed = 1.0f;

	/**
	 * The context is ignored in this stub.
	 */
	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void start() {
		player.start();
	}

	public void pause() {
		player.pause();
	}

	public void stop() {
		player.stop();
	}

	public void release() {
		player.release();
	}

	public void reset() {
		player.reset();
	}

	public void seekTo(long msec) {
		player.seekTo((int) msec);
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public float getVideoAspectRatio() {
		return getVideoHeight() > 0 ? (float) getVideoWidth() / getVideoHeight() : 0f;
	}

	/**
	 * Ignored in this stub, unlike Vitamio, which sets the player's buffer size from it.
	 */
	public void setBufferSize(long size) {
	}

	/**
	 * Ignored in this stub, unlike Vitamio, which uses it to choose the pixel format of decoded
	 * frames.
	 */
	public void setVideoChroma(int chroma) {
	}

	/**
	 * Only stored in this stub: the platform player keeps its normal rate, unlike Vitamio, which
	 * plays at the given speed.
	 */
	public void setPlaybackSpeed(float speed) {
		this.speed = speed;
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
				l.onBufferingUpdate(MediaPlayer.this, percent);
			}
		});
	}

	public void setOnCompletionListener(final OnCompletionListener l) {
		player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(MediaPlayer.this);
			}
		});
	}

	public void setOnErrorListener(final OnErrorListener l) {
		player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
			public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
				return l.onError(MediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnInfoListener(final OnInfoListener l) {
		player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
			public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
				return l.onInfo(MediaPlayer.this, what, extra);
			}
		});
	}

	public void setOnPreparedListener(final OnPreparedListener l) {
		player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			public void onPrepared(android.media.MediaPlayer mp) {
				l.onPrepared(MediaPlayer.this);
			}
		});
	}

	public void setOnSeekCompleteListener(final OnSeekCompleteListener l) {
		player.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(android.media.MediaPlayer mp) {
				l.onSeekComplete(MediaPlayer.this);
			}
		});
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
		player.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
				l.onVideoSizeChanged(MediaPlayer.this, width, height);
			}
		});
	}
}
