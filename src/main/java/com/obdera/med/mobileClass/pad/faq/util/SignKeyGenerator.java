package com.obdera.med.mobileClass.pad.faq.util;

import com.obdera.frame.config.AppConfig;

/** The key the picture/voice upload signs with: pkey = md5(time + key). */
public class SignKeyGenerator {

	public static String getKey() {
		// Gives an empty string when the property is missing.
		return AppConfig.getInstance().getProperties().getProperty("PERSONAL_KEY3", "");
	}
}
