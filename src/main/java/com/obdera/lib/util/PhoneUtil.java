/*
 * Reads device identifiers and the installed version name from Android settings and the package
 * manager, and checks mobile numbers against a fixed pattern.
 */
package com.obdera.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.util.regex.Pattern;

/** Device ids, the app's version and phone-number checks. */
public class PhoneUtil {

	/**
	 * Eleven digits: 1, then 3 to 9, then nine more; 13812345678 passes, 12812345678 fails.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static String getAndroidId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes "" so callers never get null.
		return id == null ? "" : id;
	}

	public static String getDeviceId(Context context) {
		return getAndroidId(context);
	}

	public static String getImei(Context context) {
		return getAndroidId(context);
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** An 11-digit mobile number starting with 1. */
	public static boolean isPhoneNumber(String phone) {
		// Trimmed first, so surrounding spaces don't fail a number.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	public static boolean isPhone(String phone) {
		return isPhoneNumber(phone);
	}
}
