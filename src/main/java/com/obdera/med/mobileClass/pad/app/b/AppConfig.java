package com.obdera.med.mobileClass.pad.app.b;

/**
 * 全局类
 */
public class AppConfig {
	
	/**
	 * Static and shared across the process. It is the URL key CourseDao decrypts with.
	 */
	public static String key = com.obdera.med.mobileClass.pad.app.config.AppConfig.KEY;
	
}
