package com.obdera.med.mobileClass.pad.app.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能:在md5_url配置文件中保存字符串键值
 */
public class VideoInfoLoader {
	private SharedPreferences prefs;

	public VideoInfoLoader(Context ctx) {
		// Every instance opens the same private "md5_url" file, so clear empties it for all of
		// them.
		prefs = ctx.getSharedPreferences("md5_url", Context.MODE_PRIVATE);
	}

	/**
	 * 清空配置文件中的内容
	 */
	public void clear() {
		prefs.edit().clear().commit();
	}

	/**
	 * 获得key对应的值
	 * 
	 * @return
	 */
	public String getValue(String key) {
		// A missing key reads as an empty string.
		return prefs.getString(key, "");
	}

	/**
	 * 把key和value保存到SharedPreferences
	 * 
	 * @param value
	 */
	public void putValue(String key, String value) {
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}

}
