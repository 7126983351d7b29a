package com.obdera.med.mobileClass.pad;

import com.obdera.med.mobileClass.pad.app.b.AppConfig2;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.standin.CourseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/**
 * Runs each test against a fresh course server stand-in, with the process-wide session and the
 * preferences singleton of the previous test's Application cleared.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected CourseServer server;

	@Before
	public void startServer() throws Exception {
		Field f = AppConfig2.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		PageExtra.setSyncEnabled(false);
		PageExtra.setSyncRequested(false);
		PageExtra.storeSessionValue(null);
		PageExtra.setUserId(null);
		PageExtra.setSid(null);
		PageExtra.setCourseId(null);
		server = new CourseServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper and the stand-in's answers run until nothing is left, or the time is up. */
	protected static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		ShadowLooper.idleMainLooper();
	}
}
