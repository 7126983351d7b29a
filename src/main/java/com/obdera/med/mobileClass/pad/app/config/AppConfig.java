package com.obdera.med.mobileClass.pad.app.config;

/**
 * The app's fixed keys.
 */
public class AppConfig {

	/** Key of the lesson URLs stored encrypted in c_video (CourseDbWriter writes, CourseDao reads). */
	public static final String KEY = "mobileClass.pad.url";

	/** Key of the downloaded lesson media and lecture papers the players open. */
	public static final String MEDIA_KEY = "mobileClass.pad.media";
}
