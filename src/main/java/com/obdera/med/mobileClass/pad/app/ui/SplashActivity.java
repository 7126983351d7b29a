package com.obdera.med.mobileClass.pad.app.ui;

import android.content.Intent;

import com.obdera.frame.cache.CacheManager;
import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.NetUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.b.VideoInfoLoader;
import com.obdera.med.mobileClass.pad.app.data.SchemaUpgrader;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.request.AddonInstaller;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseTypeRequest;
import com.obdera.med.mobileClass.pad.app.ui.data.SplashView;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.CPUUtils;

/**
 * Splash screen. beforeCreate may install the decoder plugin, sets the schema upgrader and clears
 * the VideoInfoLoader store. afterCreate then either auto-logs in or opens the main screen (the
 * guide on the first start after install or update).
 */
public class SplashActivity extends DefaultAdapterActivity {
	@Override
	protected void initContentView() {
		setContentView(SplashView.getInstance().getLayout(this));
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void beforeCreate() {
		checkVitamioInstall();

		SchemaUpgrader schema = new SchemaUpgrader(this);
		setSchemaUpgrader(schema);
		
		VideoInfoLoader loader = new VideoInfoLoader(this);
		loader.clear();
	
	}

	// 未安装解码插件且设备支持时，后台安装
	private void checkVitamioInstall() {
		// All four must hold: no player lib yet, the ARM lib present, "hasVitamio" set to "true",
		// and a supported CPU.
		if (!Vitamio.hasLibPlayer(SplashActivity.this) && Vitamio.hasLibARM(SplashActivity.this)
				&& AppConfig.getInstance().getProperties().getProperty("hasVitamio").equals("true")
				&& CPUUtils.isVitamioSupport()) {
			new AddonInstaller(SplashActivity.this).start();
		}
	}

	@Override
	protected void afterCreate() {
		RequestApi requestApi = new RequestApi(this);
		final String key = requestApi
				.getBaseUrl(RequestApi.CourseType.Key);

		// Auto-login needs both a connection and CacheManager.isValid(1, key). Otherwise it goes
		// straight to main.
		if (NetUtil.isConnected(this) && CacheManager.isValid(1, key)) {
			autoLogin(key);
		} else {
			goMain();
		}
	}

	private void autoLogin(String key) {
		CourseTypeRequest<String> req = new  CourseTypeRequest<String>(RequestApi.CourseType.Key);
		req.addListener(new SplashLoadCallback(this, req, key));

		req.execute();
	}

	/**
	 * Passes the current sid to MainActivity, then finishes so Back does not return to the splash.
	 * While the stored version differs from the package's (GuidePager's check, before the guide
	 * stores the new one), the guide opens instead.
	 */
	final void goMain() {
		Intent intent = new Intent();
		int versionCode = 1; // GuidePager's value when the package lookup fails
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean firstStart = AppPreference.getInstance().getVersion() != versionCode;
		intent.setClass(context, firstStart ? GuideActivity.class : MainActivity.class);

		intent.putExtra("sid", PageExtra.getSid());

		this.startActivity(intent);
		SplashActivity.this.finish();
	}

}
