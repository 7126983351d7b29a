/*
 * At process start, restores the previous login into PageExtra, stores the device's Android ID in
 * DeviceConfig for the password encryption used at login, then runs the framework initialisation.
 * Its initConfig and initDirs overrides load the properties file and create, on external storage,
 * the directories those properties name.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.os.Environment;

import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.AppConfig;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.FileUtil;
import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.PhoneUtil;
import com.obdera.lib.util.StorageUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.config.DeviceConfig;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.data.ResultChecker;

import java.io.File;
import java.util.Properties;

public class ModelApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		initLoginState();
		initDeviceId();
		initFrame();
	}
	
	/** 初始化登录状态 */
	private void initLoginState() {
		AppPreference conf = AppPreference.getInstance();
		int loginState = conf.getIntValue("lastlogin");
		// Restores only when the stored state is 1 and the last login time is today, or when there
		// is no network; offline, a saved login is kept whatever its age.
		if (loginState == 1) {
			// 验证有效性
			String time = conf.getStringValue("lastlogintime");
			if (ResultChecker.isToday(time) || !NetUtil.isNetworkAvailable(this)) {
				// 恢复上次登录的数据
				PageExtra.setSyncEnabled(true);
				PageExtra.storeSessionValue(conf.getStringValue("lastusername"));
				PageExtra.setUserId(conf.getStringValue("lastuserid"));
				// Reads the key userId + "sid", so the user id must be set on the line before.
				PageExtra.setUserName(conf.getStringValue(PageExtra.getUserId() + "sid"));
			}
		}
	}

	/** 初始化设备ID */
	private void initDeviceId() {
		DeviceConfig.androidId = PhoneUtil.getAndroidId(context);
	}

	@Override
	protected void initDirs() {
		// Each path property is joined to the external storage root with the file separator, e.g.
		// root "/storage/emulated/0" and name "db" give "/storage/emulated/0/db".
		if (StorageUtil.isSdCardAvailable()) {
			String root = Environment.getExternalStorageDirectory().getAbsolutePath();
			Properties prop = AppConfig.getInstance().getProperties();
			createDir(root, prop.getProperty("dbpath"));
			createDir(root, prop.getProperty("downloadpath"));
			createDir(root, prop.getProperty("imagepath"));
			createDir(root, prop.getProperty("zippath"));
			createDir(root, prop.getProperty("imagenomediapath"));
			createDir(root, prop.getProperty("downloadnomediapath"));
			createDir(root, prop.getProperty("audiopath"));
		} else {
			Logger.info("BaseApplication", "");
		}
	}

	private void createDir(String root, String name) {
		// Logs only when FileUtil reports that it created the directory.
		if (FileUtil.createDir(root + File.separator + name)) {
			Logger.info("BaseApplication", "成功创建SD卡目录" + name);
		}
	}

	@Override
	protected void initConfig() {
		AppConfig.getInstance().loadProperties(context, "@med66.com.properties");
	}

}
