package com.obdera.frame.player.addon;

import android.app.IntentService;
import android.content.Intent;

import com.obdera.frame.log.Logger;

import java.io.File;

/**
 * Downloads the Vitamio ARM add-on library as libarm.so into the folder given as extra
 * "vitamioLibARMPath" (as the settings' download does) from wwwapi + VITAMIO_SO_API, and reports
 * through the broadcast
 * "com.obdera.libarm.downlaod" with int "cmd": 6 installing, 8 installed, -1 failed.
 */
public class AddonDownloadService extends IntentService {

	/**
	 * Receivers must use this exact string, spelling included.
	 */
	public static final String ACTION = "com.obdera.libarm.downlaod";

	public AddonDownloadService() {
		super("AddonDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent can be null, so that case is guarded.
		String path = intent == null ? null : intent.getStringExtra("vitamioLibARMPath");
		java.util.Properties properties = com.obdera.frame.config.AppConfig.getInstance().getProperties();
		String api = properties.getProperty("VITAMIO_SO_API", "");
		String url = properties.getProperty("wwwapi", "") + api;
		// Gives up with -1 and no 6 before it when the folder or the API is missing.
		if (path == null || api.length() == 0) {
			report(-1);
			return;
		}
		// Receivers see 6 first, then exactly one of 8 or -1.
		report(6);
		// Blocks the IntentService worker thread until the download ends; further intents wait in
		// turn.
		boolean ok = com.obdera.frame.player.video.VideoPlayer.downloadAddon(url, new File(path, "libarm.so"));
		Logger.info("AddonDownloadService", "add-on " + url + " -> " + path + ": " + ok);
		report(ok ? 8 : -1);
	}

	private void report(int cmd) {
		Intent result = new Intent(ACTION);
		result.putExtra("cmd", cmd);
		sendBroadcast(result);
	}
}
