package com.obdera.med.mobileClass.pad.app.entity;

/**
 * The signed-in session, process-wide: whether a user is logged in (and so synced), the login
 * name, the user id, the session id (sent as "sid"; its getter is also getUserName) and the
 * subject being viewed.
 */
public class PageExtra {

	/**
	 * Static fields live only as long as the process; nothing in this class is persisted.
	 */
	private static boolean syncEnabled;
	private static boolean syncRequested;
	private static String sessionValue;
	private static String userId = "";
	private static String sid = "";
	private static String courseId;

	public static boolean isSyncEnabled() {
		return syncEnabled;
	}

	public static void setSyncEnabled(boolean enabled) {
		syncEnabled = enabled;
	}

	/**
	 * Same flag as isSyncEnabled, so logging in or out also turns sync on or off.
	 */
	public static boolean isLogin() {
		return syncEnabled;
	}

	public static void setLogin(boolean login) {
		syncEnabled = login;
	}

	public static boolean isSyncRequested() {
		return syncRequested;
	}

	public static void setSyncRequested(boolean requested) {
		syncRequested = requested;
	}

	/** The login name of the signed-in user; "" when nobody is (CourseActivity compares it as is). */
	public static String loadSessionValue() {
		return sessionValue == null ? "" : sessionValue;
	}

	public static void storeSessionValue(String value) {
		sessionValue = value;
	}

	/** The signed-in user's id; "" when nobody is, as logout leaves it (it is bound into queries). */
	public static String getUserId() {
		return userId == null ? "" : userId;
	}

	public static String getUid() {
		return getUserId();
	}

	public static void setUserId(String id) {
		userId = id;
	}

	/** The session id. */
	public static String getUserName() {
		return sid;
	}

	/**
	 * Writes the session id, not the login name; the login name goes through storeSessionValue.
	 */
	public static void setUserName(String name) {
		sid = name;
	}

	/**
	 * Starts as "" but returns null after setSid(null); unlike getUserId, null is not mapped to
	 * "".
	 */
	public static String getSid() {
		return sid;
	}

	public static void setSid(String value) {
		sid = value;
	}

	/** The subject being viewed. */
	public static String getCourseId() {
		// null until a subject is set.
		return courseId;
	}

	public static void setCourseId(String id) {
		courseId = id;
	}

	public static String getSubjectId() {
		return courseId;
	}
}
