// Stand-in for the Vitamio library (io.vov.vitamio), which is not served here: only the members the
// app calls. It reports no decoder library, so the app always chooses the system player.
package io.vov.vitamio;

import android.content.Context;

import java.io.File;

public class Vitamio {

	private static boolean initialized = false;

	/** No native player library is installed with this stand-in. */
	public static boolean hasLibPlayer(Context context) {
		return false;
	}

	/** No ARM add-on library is present either. */
	public static boolean hasLibARM(Context context) {
		return false;
	}

	/** Where the ARM add-on library would be stored (app-private files dir). */
	public static String getLibARMPath(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "libarm.so";
	}

	public static boolean isInitialized(Context context) {
		return initialized;
	}

	/** Nothing to unpack: there is no native library. Returns whether a player library exists. */
	public static boolean initialize(Context context) {
		initialized = true;
		return hasLibPlayer(context);
	}
}
