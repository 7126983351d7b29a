package com.obdera.frame.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdera.frame.activity.BaseApplication;

/**
 * Request-time cache: the time each request key was last fetched, kept in preferences. A key of
 * type 1 stays fresh for a day, any other type for an hour.
 */
public class CacheManager {

	private static final String NAME = "request_time";

	private static SharedPreferences preferences;

	private static Context contextOf;

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	private static SharedPreferences prefs() {
		// Preferences are reopened when the application context differs from the one they were
		// opened with.
		if (preferences == null || contextOf != BaseApplication.appContext) {
			contextOf = BaseApplication.appContext;
			init(contextOf);
		}
		return preferences;
	}

	static long maxAge(int type) {
		// Type 1: 86,400,000 ms (24 h); any other type: 3,600,000 ms (1 h).
		return type == 1 ? 24L * 3600 * 1000 : 3600L * 1000;
	}

	/** True when the key was never fetched or its time is older than its type allows. */
	public static boolean isExpired(int type, String key) {
		// A key never saved reads 0, so it counts as expired; a null key is stored as "null".
		long saved = prefs().getLong(String.valueOf(key), 0);
		return System.currentTimeMillis() - saved > maxAge(type);
	}

	/** True when the key needs fetching again (it is not fresh). */
	public static boolean isValid(int type, String key) {
		return isExpired(type, key);
	}

	public static boolean needUpdate(int type, String key) {
		return isExpired(type, key);
	}

	public static void saveTime(String key) {
		// commit() writes synchronously before returning.
		prefs().edit().putLong(String.valueOf(key), System.currentTimeMillis()).commit();
	}

	public static void markCached(String key) {
		saveTime(key);
	}

	public static void update(String key) {
		saveTime(key);
	}

	public static void clear() {
		prefs().edit().clear().commit();
	}
}
