// Stand-in for the Vitamio library (io.vov.vitamio), which is not served here: only the members the
// app calls. The speed add-on is downloaded into the folder getLibARMPath names, as libarm.so;
// initialize installs the player library from it there, and from then on hasLibPlayer is true.
package io.vov.vitamio;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class Vitamio {

	private static final String ADDON = "libarm.so";
	private static final String PLAYER = "libplayer.so";

	/** The player library has been installed from the add-on. */
	public static boolean hasLibPlayer(Context context) {
		return new File(getLibARMPath(context), PLAYER).exists();
	}

	/** The add-on has been downloaded. */
	public static boolean hasLibARM(Context context) {
		return new File(getLibARMPath(context), ADDON).exists();
	}

	/** The folder the add-on is downloaded into (app-private files dir). */
	public static String getLibARMPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public static boolean isInitialized(Context context) {
		return hasLibPlayer(context);
	}

	/** Installs the player library from a downloaded add-on. Returns whether one is installed. */
	public static boolean initialize(Context context) {
		File addon = new File(getLibARMPath(context), ADDON);
		File player = new File(getLibARMPath(context), PLAYER);
		if (!player.exists() && addon.exists()) {
			File part = new File(player.getPath() + ".part");
			try {
				Files.copy(addon.toPath(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
				part.renameTo(player);
			} catch (IOException e) {
				part.delete();
			}
		}
		return player.exists();
	}
}
