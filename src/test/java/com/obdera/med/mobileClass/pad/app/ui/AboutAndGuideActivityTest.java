/*
 * Checks the About screen and the guide pager. About is started by clicking the settings item and
 * shows the version line and both suggestion strings. The first time the guide opens it has four
 * pages, and its last page starts LoginActivity or MainActivity. A second GuideActivity shows a
 * single page, so the first opening changes state that later openings read.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class AboutAndGuideActivityTest extends AppTestBase {

	@Test
	public void aboutShowsTheVersionNameAndTheAboutText() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.ll_About).performClick();
		Intent next = Shadows.shadowOf(settings).getNextStartedActivity();
		AboutActivity a = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
		assertEquals("版本号：1.0", ((TextView) a.findViewById(R.id.tv_version)).getText().toString());
		String text = ((TextView) a.findViewById(R.id.about_text2)).getText().toString();
		assertTrue(text.contains(a.getString(R.string.about_suggest1)));
		assertTrue(text.contains(a.getString(R.string.about_suggest2)));
	}

	/**
	 * The pager's children are the pages it has created, in no guaranteed order. The last page is
	 * therefore found by its visible splash_root rather than by child index, and the test fails if
	 * no child has one.
	 */
	private View lastPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.splash_root).getVisibility() == View.VISIBLE) {
				return page;
			}
		}
		throw new AssertionError("no last page");
	}

	@Test
	public void guidePagesThenLoginAndTryButtonsOpenTheirScreens() throws Exception {
		GuideActivity g = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) ((ViewGroup) g.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, pager.getAdapter().getCount()); // first start of this version
		// Jumping to index 3 and idling lets the pager create the last page before it is searched
		// for.
		pager.setCurrentItem(3);
		idle(200);
		View last = lastPage(pager);
		last.findViewById(R.id.guide_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		last.findViewById(R.id.guide_listen).performClick();
		assertEquals(MainActivity.class.getName(),
				Shadows.shadowOf(g).getNextStartedActivity().getComponent().getClassName());
		GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager one = (ViewPager) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(1, one.getAdapter().getCount());
	}
}
