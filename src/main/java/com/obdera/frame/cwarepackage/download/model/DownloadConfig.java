package com.obdera.frame.cwarepackage.download.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.data.BasePreference;

import java.io.File;

/**
 * Download settings, read from the app's preferences: "downloadcheck" (download only on Wi-Fi,
 * on by default; the settings screen's download switch) and "downloadpath" (the download root).
 */
public class DownloadConfig {

	private static DownloadConfig instance;

	/**
	 * Synchronized so that two threads calling it for the first time still share one instance.
	 */
	public static synchronized DownloadConfig getInstance() {
		if (instance == null) {
			instance = new DownloadConfig();
		}
		return instance;
	}

	/**
	 * Preferences are fetched on every call, so a changed setting applies at once. The file is
	 * BasePreference.NAME, the same one BasePreference uses.
	 */
	private SharedPreferences preferences() {
		return BaseApplication.appContext.getSharedPreferences(BasePreference.NAME, Context.MODE_PRIVATE);
	}

	/** True when downloads may only run over Wi-Fi. */
	public boolean isWifiOnly() {
		return preferences().getBoolean("downloadcheck", true);
	}

	/** The chosen download folder, by default &lt;external storage&gt;/&lt;property downloadpath&gt;. */
	public String getDownloadRoot() {
		// Falls back to "download" when the config has no downloadpath, giving <external
		// storage>/download.
		String dir = AppConfig.getInstance().getProperties().getProperty("downloadpath", "download");
		String root = Environment.getExternalStorageDirectory().getPath() + File.separator + dir;
		// A saved "downloadpath" preference always wins; the computed root is only the default.
		return preferences().getString("downloadpath", root);
	}
}
