/*
 * Typed getters and setters over the inherited preferences store, each bound to a fixed key. The
 * one shared instance comes from getInstance. Every setter opens an editor, puts one value and
 * calls commit, so the write reaches the store before the setter returns. Getters supply their own
 * defaults, and some fall back to other keys: the play and download video types fall back to the
 * shared video type. The generic int and String accessors reach the same store, so they can read
 * or overwrite any named key.
 */
package com.obdera.med.mobileClass.pad.app.b;

import android.content.SharedPreferences;

import com.obdera.frame.config.AppConfig;
import com.obdera.frame.data.BasePreference;

/**
 * 全局类
 */
public class AppPreference extends BasePreference {
	/**
	 * Created lazily by the first getInstance call and reused after that.
	 */
	protected static AppPreference instance;

	public static AppPreference getInstance() {
		if (instance == null) {
			instance = new AppPreference();
		}
		return instance;
	}

	/** 获取版本号 */
	public int getVersion() {
		// Returns 0 until setVersion has stored a value.
		return preferences.getInt("Version", 0);
	}

	/** 设置版本号 */
	public void setVersion(int version) {
		// commit writes synchronously and returns a success flag, which is ignored here.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("Version", version);
		editor.commit();
	}

	/** 设置uid */
	public void setUid(String uid) {
		SharedPreferences.Editor editor = preferences.edit();
		// Writes the same "uid" key as saveUid, so the two are interchangeable.
		editor.putString("uid", uid);
		editor.commit();
	}

	/** 获取用户名 */
	public String getName() {
		return preferences.getString("name", "");
	}

	/** 设置用户名 */
	public void setName(String name) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("name", name);
		editor.commit();
	}

	/** 获取用户id */
	@Override
	public String getUid() {
		return preferences.getString("uid", "");
	}

	/** 获取app上次启动时间 */
	@Override
	public long getAppStartTime() {
		return preferences.getLong("app_start_time", 0);
	}

	/** 获取app使用总时间 */
	public long getAppUseTime() {
		return preferences.getLong("app_use_time", 0);
	}

	/** 获得下载路径 */
	public String getDownloadPath(String root) {
		// The caller's root is returned when no path has been saved, so the default depends on the
		// caller.
		return preferences.getString("downloadpath", root);
	}

	/** 下载视频时是否验证 */
	public int getDownloadMediaCheck() {
		// This int key is separate from the boolean "downloadcheck" that setDownloadCheck writes,
		// so that setter does not change this value.
		return preferences.getInt("downloadmediacheck", 0);
	}

	/** 获取播放视频时的类型 */
	public String getVideoType() {
		return preferences.getString("video_type", "0");
	}

	/** 获取播放视频时的类型 ---- 播放 */
	public String getPlayVideoType() {
		// Example: if nothing is stored, the result is "0". If only video_type holds "2", the
		// result is "2" until setPlayVideoType stores a value of its own.
		return preferences.getString("play_video_type", getVideoType());
	}

	/** 获取播放视频时的类型 ---- 下载 */
	public String getDownloadVideoType() {
		return preferences.getString("download_video_type", getVideoType());
	}

	/** 记录用户id */
	@Override
	public void saveUid(String uid) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uid", uid);
		editor.commit();
	}

	/** 记录app启动时间 */
	@Override
	public void setAppStartTime(long time) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("app_start_time", time);
		editor.commit();
	}

	/** 设置下载路径 */
	public void setDownloadPath(String path) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("downloadpath", path);
		editor.commit();
	}

	/** 设置下载检查开关 */
	public void setDownloadCheck(boolean bool) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("downloadcheck", bool);
		editor.commit();
	}

	/** 是否开启下载检查 */
	public boolean isDownloadCheck() {
		// Defaults to true, so the check is on until it is switched off.
		return preferences.getBoolean("downloadcheck", true);
	}

	/** 设置播放检查开关 */
	public void setPlayCheck(boolean bool) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("playcheck", bool);
		editor.commit();
	}

	/** 是否开启播放检查 */
	public boolean isPlayCheck() {
		return preferences.getBoolean("playcheck", true);
	}

	/** 获取readDisturbCheck开关 */
	public boolean isReadDisturbCheck() {
		// Unlike the play and download checks, this one defaults to off.
		return preferences.getBoolean("readDisturbCheck", false);
	}

	/** 设置readDisturbCheck开关 */
	public void setReadDisturbCheck(boolean check) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("readDisturbCheck", check);
		editor.commit();
	}

	/** 设置播放视频的类型 ---- 播放 */
	public void setPlayVideoType(String type) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("play_video_type", type);
		editor.commit();
	}

	/** 设置播放视频的类型 ---- 下载 */
	public void setDownloadVideoType(String type) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("download_video_type", type);
		editor.commit();
	}

	/** 获取播放器的类型 */
	public int getPlayer() {
		// Reads 0 before any write, while setPlayerToDefault stores 1, so an untouched install is
		// not at the value that method sets.
		return preferences.getInt("player", 0);
	}

	/** 将播放器类型设为1 */
	public void setPlayerToDefault() {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("player", 1);
		editor.commit();
	}

	/** 课件文字大小 */
	public void setPaperTextSize(int size) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("paper_text_size", size);
		editor.commit();
	}

	/** 设置最新的章节更新时间 */
	public void setChapterUpdateTime(long lastupdatetime) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("chapter_update_time", lastupdatetime);
		editor.commit();
	}

	/** 设置私钥 */
	public void setPrivateKey(String key) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("privateKey", key);
		editor.commit();
	}

	/** 获取私钥 */
	public String getPrivateKey() {
		// The fallback is read from the AppConfig properties, or this literal if the property
		// is absent. It applies only while no key has been stored with setPrivateKey.
		String defaultKey = AppConfig.getInstance().getProperties()
				.getProperty("PERSONAL_KEY5", "PERSONAL_KEY_PLACEHOLDER");
		// A stored key always wins over the fallback.
		return preferences.getString("privateKey", defaultKey);
	}

	/** 获取播放速度 */
	public int getPlaySpeed() {
		// Defaults to 1 when no speed has been saved.
		return preferences.getInt("Play_speed", 1);
	}

	/** 设置播放速度 */
	public void setPlaySpeed(int speed) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("Play_speed", speed);
		editor.commit();
	}

	/** 获取int型值 */
	public int getIntValue(String key) {
		// Reading a key that holds a non-int value, such as "name", throws ClassCastException.
		return preferences.getInt(key, 0);
	}

	/** 设置int型值 */
	public void setIntValue(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/** 获取String型值 */
	public String getStringValue(String key) {
		// Returns "" both when the key is missing and when an empty string was stored.
		return preferences.getString(key, "");
	}

	/** 设置String型值 */
	public void setStringValue(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/** 设置色度 */
	public void setChrominance(int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("chrominance", value);
		editor.commit();
	}

	/** 获取色度 */
	public int getChrominance() {
		// -1 means setChrominance has never been called, unless -1 itself was stored.
		return preferences.getInt("chrominance", -1);
	}

	/** 设置最近登陆的用户名 */
	public void setLastUsername(String uname) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("last_username", uname);
		editor.commit();
	}

	/** 获取最近登陆的用户名 */
	public String getLastUsername() {
		return preferences.getString("last_username", "");
	}

	/** 设置最近的科目名称 */
	public void setLastSubjectName(String uname) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("last_subjectname", uname);
		editor.commit();
	}

	/** 获取最近的科目名称 */
	public String getLastSubjectName() {
		return preferences.getString("last_subjectname", "");
	}

	/** 设置最近的科目id */
	public void setLastSubjectId(String subjectId) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("last_subjectid", subjectId);
		editor.commit();
	}

	/** 获取最近的科目id */
	public String getLastSubjectId() {
		return preferences.getString("last_subjectid", "");
	}

	/** 设置是否使用系统播放器 */
	public void setUseSysMediaPlayer(boolean isUse) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("IsUse_Sys_MediaPlayer", isUse);
		editor.commit();
	}

	/** 是否使用系统播放器 */
	public boolean isUseSysMediaPlayer() {
		// Defaults to true, so the system player is used until this is set to false.
		return preferences.getBoolean("IsUse_Sys_MediaPlayer", true);
	}

	/** 设置是否需要安装变速插件 (the player clears it once the add-on is installed) */
	public void setNeedInstallAddon(boolean need) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("need_install_addon", need);
		editor.commit();
	}

	/** 播放器帮助图已隐藏的次数; 0 = the help image is still shown */
	public int getHelpCount() {
		return preferences.getInt("player_help_count", 0);
	}

	/** 隐藏播放器帮助图 (kept hidden on later openings) */
	public void setHelpHidden() {
		SharedPreferences.Editor editor = preferences.edit();
		// This reads, adds one and writes back, so repeated calls count up: 0 becomes 1, then 2.
		editor.putInt("player_help_count", getHelpCount() + 1);
		editor.commit();
	}

	/** 续播方式: "1" keeps the lesson URL as the resume value, anything else the duration */
	public String getResumeMode() {
		// Returns "" when no mode is stored, and that does not equal "1".
		return preferences.getString("resume_mode", "");
	}
}
