package com.obdera.frame.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/** Service helpers. */
public class ServiceUtil {

	/**
	 * Whether a service of this process's device is running; name is a class name, full or simple
	 * ("AddonDownloadService").
	 */
	public static boolean isServiceRunning(String name, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null || name == null) {
			return false;
		}
		// Integer.MAX_VALUE asks for every running service.
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
		if (services == null) {
			return false;
		}
		for (ActivityManager.RunningServiceInfo info : services) {
			String className = info.service.getClassName();
			// The dot keeps simple names exact: "AddonDownloadService" matches
			// "a.b.AddonDownloadService" but not "a.b.MyAddonDownloadService".
			if (className.equals(name) || className.endsWith("." + name)) {
				return true;
			}
		}
		return false;
	}
}
