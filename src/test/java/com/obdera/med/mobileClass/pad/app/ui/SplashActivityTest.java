/*
 * Follows app start from the splash screen. On a first start it opens the four-page guide. Later
 * starts fetch the private key when a network is present and then open the main screen. A refused
 * or failed key fetch still reaches main, and with no network the key request is skipped. A start
 * counts as later when preferences hold the package's version code, which guideSeen writes. Each
 * test waits long enough for the splash delay and the key request to finish before reading the
 * next started activity.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class SplashActivityTest extends AppTestBase {

	/** A start after the first one: the guide stored the package's version. */
	private static void guideSeen() throws Exception {
		// Writing the installed versionCode makes the splash treat this start as a later one and
		// skip the guide.
		Context app = RuntimeEnvironment.getApplication();
		AppPreference.getInstance().setVersion(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
	}

	@Test
	public void firstStartOpensTheGuideAndTheNextOneMain() throws Exception {
		SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(1500);
		Intent guide = Shadows.shadowOf(first).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
		// The guide's content root is a ViewPager whose adapter holds four pages.
		assertEquals(4, ((ViewPager) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0)).getAdapter().getCount());
		// This second splash has no guideSeen call yet opens main, so the first run stored the
		// version.
		SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(1500);
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(second).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashFetchesTheKeyAndOpensMain() throws Exception {
		guideSeen();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(1500);
		// The key returned by the key interface is saved into preferences.
		assertEquals("standin-private-key-7", AppPreference.getInstance().getPrivateKey());
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Main is built from the splash's intent to check that it comes up with its tab host.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle(500);
		assertNotNull(main.getTabHost());
	}

	@Test
	public void withoutNetworkSplashGoesStraightToMain() throws Exception {
		guideSeen();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the splash makes no key request, as the zero call count below
		// shows.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(1000);
		assertEquals(0, server.callsTo("GET_PRIVATE_KEY").size());
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedOrFailedKeyFetchKeepsTheKeyAndGoesOn() throws Exception {
		guideSeen();
		java.util.Properties p = com.obdera.frame.config.AppConfig.getInstance().getProperties();
		String salt = p.getProperty("PRIVATE_KEY");
		// Replacing the PRIVATE_KEY property breaks the request's signature, so the server answers
		// -3; finally puts it back so later tests sign correctly.
		p.setProperty("PRIVATE_KEY", "wrong"); // bad sign: code -3
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			idle(1500);
			assertEquals(1, server.callsTo("GET_PRIVATE_KEY").size());
			// A refused fetch leaves the stored key unchanged.
			assertNotEquals("standin-private-key-7", AppPreference.getInstance().getPrivateKey());
			assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			p.setProperty("PRIVATE_KEY", salt);
		}
		// Once the server is stopped the key fetch fails on the network, and the splash must still
		// open main.
		server.stop(); // network error
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(1500);
		assertEquals(MainActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
