// Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (not served here): only the members the app
// calls. There is no native decoder, so every attempt to load a source fails with an IOException;
// the app never builds it because Vitamio.hasLibPlayer() is false.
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

	private String dataSource;

	public MediaPlayer(Context context) {
	}

	public void setDataSource(String path) throws IOException {
		dataSource = path;
		throw new IOException("Vitamio decoder not available: " + path);
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void prepare() throws IOException {
		throw new IOException("Vitamio decoder not available: " + dataSource);
	}

	public void prepareAsync() {
		throw new IllegalStateException("Vitamio decoder not available");
	}

	public void start() {
	}

	public void pause() {
	}

	public void stop() {
	}

	public void release() {
	}

	public void reset() {
		dataSource = null;
	}

	public void seekTo(long msec) {
	}

	public long getCurrentPosition() {
		return 0;
	}

	public long getDuration() {
		return 0;
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public float getVideoAspectRatio() {
		return 0f;
	}

	public void setBufferSize(long size) {
	}

	public void setVideoChroma(int chroma) {
	}

	public void setPlaybackSpeed(float speed) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) {
	}

	public void setOnCompletionListener(OnCompletionListener l) {
	}

	public void setOnErrorListener(OnErrorListener l) {
	}

	public void setOnInfoListener(OnInfoListener l) {
	}

	public void setOnPreparedListener(OnPreparedListener l) {
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) {
	}
}
