package com.obdera.med.mobileClass.pad;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.standin.CourseServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.obdera.frame.config.AppConfig;

import java.lang.reflect.Field;
import java.util.Properties;

/**
 * Runs each test against a fresh course server stand-in, with the process-wide session and the
 * preferences singleton of the previous test's Application cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected CourseServer server;

	@Before
	public void startServer() throws Exception {
		// AppPreference keeps a static instance tied to the previous test's Application. Nulling
		// it makes the next getInstance build one for this test.
		Field f = AppPreference.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		// PageExtra state is static and outlives a test, so every session field is reset to the
		// logged-out state first.
		PageExtra.setSyncEnabled(false);
		PageExtra.setSyncRequested(false);
		PageExtra.storeSessionValue(null);
		PageExtra.setUserId("");
		PageExtra.setSid("");
		PageExtra.setCourseId(null);
		server = new CourseServer();
		String port = System.getProperty("standin.port");
		if (port != null && port.length() > 0) {
			// several builds on one machine: this run's stand-in and the app's settings move together
			server.usePort(Integer.parseInt(port));
			Properties p = AppConfig.getInstance().getProperties();
			for (String k : p.stringPropertyNames()) {
				p.setProperty(k, p.getProperty(k).replace(":" + server.settingsPort() + "/", ":" + port + "/"));
			}
		}
		// Started only after the port and settings agree, so the app never reaches the old port.
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Signs the stand-in's user in as a finished login leaves the app: the fetched private key,
	 * a session on the server, and the session in PageExtra.
	 */
	protected void loginAs(String username) throws Exception {
		JSONObject user = server.find("users", "username", username);
		// The sid is derived from the uid, e.g. uid 1001 gives sid-1001. It is added to the
		// server's sessions so the server accepts it.
		String sid = "sid-" + user.getString("uid");
		server.list("sessions").put(new JSONObject().put("sid", sid).put("uid", user.getString("uid")));
		// The app must use the key the server holds. Tests set "stale-key" here to get refusals.
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		PageExtra.setSyncEnabled(true);
		PageExtra.storeSessionValue(username);
		PageExtra.setUserId(user.getString("uid"));
		PageExtra.setSid(sid);
	}

	/** Lets the main looper and the stand-in's answers run until nothing is left, or the time is up. */
	protected static void idle(long millis) throws InterruptedException {
		// Always takes at least millis, even with nothing pending. The final idle runs work posted
		// during the last sleep.
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}
}
