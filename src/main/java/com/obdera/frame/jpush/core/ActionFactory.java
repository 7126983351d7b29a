package com.obdera.frame.jpush.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdera.frame.log.Logger;

/**
 * Turns a stored push message's action and data into something to run:
 * "url" opens data (a web address) in the browser; "activity" opens the screen whose class name
 * is data (full, or relative to the app's package when it starts with "."); "app" opens the
 * app's launcher screen. Any other action does nothing but log.
 */
public class ActionFactory {

	public interface Action {
		void execute(Context context);
	}

	/**
	 * Never returns null: unknown actions get an Action that only logs.
	 */
	public static Action create(final String action, final String data) {
		if ("url".equals(action)) {
			return new Action() {
				@Override
				public void execute(Context context) {
					start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
				}
			};
		}
		if ("activity".equals(action)) {
			return new Action() {
				@Override
				public void execute(Context context) {
					// Example: data ".ui.Main" in package com.x becomes com.x.ui.Main.
					String name = data != null && data.startsWith(".") ? context.getPackageName() + data : data;
					Intent intent = new Intent();
					// The component is always looked up in this app's own package.
					intent.setComponent(new ComponentName(context.getPackageName(), name));
					start(context, intent);
				}
			};
		}
		if ("app".equals(action)) {
			return new Action() {
				@Override
				public void execute(Context context) {
					// null when the app has no launcher activity; nothing starts then.
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
					if (intent != null) {
						start(context, intent);
					}
				}
			};
		}
		return new Action() {
			@Override
			public void execute(Context context) {
				Logger.warn("ActionFactory", "unknown push action " + action + " (" + data + ")");
			}
		};
	}

	static void start(Context context, Intent intent) {
		// Needed because the context may not be an activity, for example a receiver or the
		// application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// An activity that is missing or does not resolve is logged instead of crashing the
			// caller.
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.error("ActionFactory", "cannot open " + intent + ": " + e);
		}
	}
}
