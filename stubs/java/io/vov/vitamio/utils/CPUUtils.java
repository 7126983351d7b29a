// Stand-in for Vitamio's io.vov.vitamio.utils.CPUUtils (not served here): only the members the app
// calls. The stand-in device has a CPU Vitamio supports, without the feature set for the top speed.
package io.vov.vitamio.utils;

import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public class CPUUtils {

	public static boolean isVitamioSupport() {
		return true;
	}

	/** No NEON/ARMv7 feature set is reported. */
	public static boolean checkFeature() {
		return false;
	}

	public static void setPixelFormat(SurfaceHolder holder) {
		holder.setFormat(PixelFormat.RGB_565);
	}

	public static void setVideoChroma(MediaPlayer mediaPlayer) {
		mediaPlayer.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
	}
}
