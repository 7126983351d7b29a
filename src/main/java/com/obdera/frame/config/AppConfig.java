/*
 * Holds one shared Properties object read from a UTF-8 properties file in the assets. Callers
 * reach it through the lazily created singleton and read keys with defaults.
 */
package com.obdera.frame.config;

import android.content.Context;

import com.obdera.frame.log.Logger;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app's settings: a properties file from the assets, loaded once at start.
 */
public class AppConfig {

	private static AppConfig instance;

	private final Properties properties = new Properties();

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	public void loadProperties(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			try {
				// Loading a second file adds its keys and overwrites the same keys already held,
				// without clearing the others.
				properties.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Logger.error("AppConfig", "cannot load " + name + ": " + e);
		}
	}

	public Properties getProperties() {
		return properties;
	}

	public Properties getConfig() {
		return properties;
	}
}
