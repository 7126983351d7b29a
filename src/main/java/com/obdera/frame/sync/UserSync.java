package com.obdera.frame.sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obdera.frame.log.Logger;

import java.util.List;

/**
 * Post-login sync of a user's study data: starts the app's services that declare the action
 * {@link #ACTION} (intent extra "uid" = the user). Returns at once; the services do the work.
 */
public class UserSync {

	public static final String ACTION = "com.obdera.frame.sync.USER_SYNC";

	private final Context context;

	public UserSync(Context context) {
		this.context = context;
	}

	public void sync(String uid) {
		Intent query = new Intent(ACTION);
		// Limits the query to this app's own services, so another app declaring the same action is
		// never started.
		query.setPackage(context.getPackageName());
		List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
		if (services == null || services.isEmpty()) {
			Logger.info("UserSync", "no sync service declared for " + ACTION);
			return;
		}
		for (ResolveInfo info : services) {
			Intent intent = new Intent(ACTION);
			// Each match is started explicitly by component, and every declared service gets its
			// own start with the same uid.
			intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
			intent.putExtra("uid", uid);
			context.startService(intent);
		}
	}
}
