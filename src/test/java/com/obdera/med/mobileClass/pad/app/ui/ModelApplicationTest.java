/*
 * Checks application start-up. Start-up reads the configured platform source and brings back the
 * last login from preferences when that login is dated today. A login stored two days earlier is
 * not brought back while online: sync stays off and the user id stays empty. Both tests write the
 * same five preference keys through saveLogin before calling onCreate, because start-up reads them
 * while it runs.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obdera.frame.config.AppConfig;
import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

public class ModelApplicationTest extends AppTestBase {

	/**
	 * Writes the keys start-up reads for the previous session: the login flag, its time, user name
	 * and user id. The sid is stored under a key made from the user id followed by "sid", here
	 * "1001sid".
	 */
	private void saveLogin(String time) {
		AppPreference conf = AppPreference.getInstance();
		conf.setIntValue("lastlogin", 1);
		conf.setStringValue("lastlogintime", time);
		conf.setStringValue("lastusername", "student1");
		conf.setStringValue("lastuserid", "1001");
		conf.setStringValue("1001sid", "sid-42");
	}

	@Test
	public void startLoadsSettingsAndRestoresTodaysLogin() {
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		assertEquals("7", AppConfig.getInstance().getProperties().getProperty("platformsource"));
		saveLogin(DateUtil.format(new Date()));
		app.onCreate();
		assertTrue(PageExtra.isSyncEnabled());
		assertEquals("student1", PageExtra.loadSessionValue());
		assertEquals("1001", PageExtra.getUserId());
		assertEquals("sid-42", PageExtra.getSid());
	}

	@Test
	public void staleLoginIsNotRestoredWhileOnline() {
		ModelApplication app = (ModelApplication) RuntimeEnvironment.getApplication();
		// 2L * 24 * 3600 * 1000 = 172,800,000 ms, two days before now; the long literal keeps the
		// product in long arithmetic.
		saveLogin(DateUtil.format(new Date(System.currentTimeMillis() - 2L * 24 * 3600 * 1000)));
		app.onCreate();
		assertFalse(PageExtra.isSyncEnabled());
		assertEquals("", PageExtra.getUserId());
	}
}
