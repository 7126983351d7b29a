package com.obdera.med.mobileClass.pad.app.b;

/**
 * 全局类
 */
public class AppConfig {
	
	/**
	 * Static and shared across the process; it stays null until some code assigns it.
	 */
	public static String key;
	
}
