/*
 * Opens the preferences file named by NAME, the same file DownloadConfig reads, and leaves storing
 * the user id and app start time to subclasses.
 */
package com.obdera.frame.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/** The app's SharedPreferences, with the few keys the framework itself keeps. */
public abstract class BasePreference {

	public static final String NAME = "config";

	protected SharedPreferences preferences;

	/**
	 * Requires BaseApplication.appContext to be set before any subclass is built.
	 */
	public BasePreference() {
		preferences = BaseApplication.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public String getUserToken() {
		return preferences.getString("usertoken", "");
	}

	public String getLocalPath(String key) {
		return preferences.getString(key, "");
	}

	public abstract String getUid();

	public abstract void saveUid(String uid);

	public abstract long getAppStartTime();

	public abstract void setAppStartTime(long time);
}
