package com.obdera.med.mobileClass.pad.app.config;

/** The device's ANDROID_ID, read once at start. */
public class DeviceConfig {

	/**
	 * Global and mutable. It is null until assigned.
	 */
	public static String androidId;
}
