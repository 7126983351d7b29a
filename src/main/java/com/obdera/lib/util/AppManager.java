package com.obdera.lib.util;

import android.app.ActivityManager;
import android.content.Context;

/** Ends the app's process once its activities are finished. */
public class AppManager {

	public static void exit(Context context) {
		try {
			ActivityManager manager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (manager != null) {
				manager.killBackgroundProcesses(context.getPackageName());
			}
		} catch (SecurityException e) {
			// without KILL_BACKGROUND_PROCESSES the process is still ended below
		}
		// Runs even when the call above was refused, and nothing after exit() runs in this
		// process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
