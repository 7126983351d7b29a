package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.app.b.AppConfig2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class SplashActivityTest extends AppTestBase {

	@Test
	public void splashFetchesTheKeyAndOpensMain() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(1500);
		assertEquals("standin-private-key-7", AppConfig2.getInstance().getPrivateKey());
		Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idle(500);
		assertNotNull(main.getTabHost());
	}
}
