package com.obdera.frame.player.addon;

import android.app.IntentService;
import android.content.Intent;

import com.obdera.frame.log.Logger;

import java.io.File;

/**
 * Downloads the Vitamio ARM add-on library to the path given as extra "vitamioLibARMPath" from the
 * address of the config property VITAMIO_SO_API, and reports through the broadcast
 * "com.obdera.libarm.downlaod" with int "cmd": 6 installing, 8 installed, -1 failed.
 */
public class AddonDownloadService extends IntentService {

	public static final String ACTION = "com.obdera.libarm.downlaod";

	public AddonDownloadService() {
		super("AddonDownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String path = intent == null ? null : intent.getStringExtra("vitamioLibARMPath");
		String url = com.obdera.frame.config.AppConfig.getInstance().getProperties()
				.getProperty("VITAMIO_SO_API", "");
		if (path == null || url.length() == 0) {
			report(-1);
			return;
		}
		report(6);
		boolean ok = com.obdera.frame.player.video.VideoPlayer.downloadAddon(url, new File(path));
		Logger.info("AddonDownloadService", "add-on " + url + " -> " + path + ": " + ok);
		report(ok ? 8 : -1);
	}

	private void report(int cmd) {
		Intent result = new Intent(ACTION);
		result.putExtra("cmd", cmd);
		sendBroadcast(result);
	}
}
