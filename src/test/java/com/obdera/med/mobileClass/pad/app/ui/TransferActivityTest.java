/*
 * Covers the link screen another app opens with a courseware id and a video id. When logged in it
 * looks up the courseware and opens the player for a bought course or the shop for any other. When
 * logged out it hands the link to login and reaches the player after login succeeds. The screen
 * and its loader each wait one second, which waitOneSecondStep covers after the requests return.
 * The manifest entry is exported, so the screen resolves by class name from outside the app.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.EditText;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.player.ui.SinglePlayerController;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class TransferActivityTest extends AppTestBase {

	/** Lets the answers come, then the loader's and the screen's one-second delays pass. */
	private static void waitOneSecondStep() throws InterruptedException {
		// idle(1500) lets the answers arrive; the extra 1100 ms on the main looper passes each
		// one-second delay with margin.
		idle(1500);
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
	}

	/**
	 * The link extra is a two-element array: courseware id first, then video id.
	 */
	private Intent link(String cwID, String videoID) {
		return new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
				.putExtra("extra_string_array", new String[] { cwID, videoID });
	}

	@Test
	public void loggedInLinkOpensThePlayerForABoughtCourseElseTheShop() throws Exception {
		loginAs("student1");
		TransferActivity bought = Robolectric.buildActivity(TransferActivity.class, link("3001", "v312")).setup().get();
		waitOneSecondStep();
		Intent player = Shadows.shadowOf(bought).getNextStartedActivity();
		assertEquals(SinglePlayerController.class.getName(), player.getComponent().getClassName());
		// Courseware 3002 belongs to course 102, which student1 has not bought in the server data,
		// so the shop opens instead of the player.
		TransferActivity other = Robolectric.buildActivity(TransferActivity.class, link("3002", "v411")).setup().get();
		waitOneSecondStep();
		Intent shop = Shadows.shadowOf(other).getNextStartedActivity();
		assertEquals(ShoppingActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("102", shop.getStringExtra("subjectId")); // the shop opens on the linked course
		// Each link makes one detail lookup.
		assertEquals(2, server.callsTo("CWARE_DETAIL").size());
	}

	@Test
	public void anotherAppReachesTheLinkScreenByItsName() throws Exception {
		Intent fromOtherApp = new Intent().setClassName("com.obdera.med.mobileClass.pad", TransferActivity.class.getName())
				.putExtra("extra_string_array", new String[] { "3001", "v312" });
		// Resolving by package and class name, as an outside app must, finds the activity and
		// reports it exported.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(fromOtherApp, 0).activityInfo;
		assertTrue(info.exported);
		assertEquals(TransferActivity.class.getName(), info.name);
	}

	@Test
	public void loggedOutLinkLogsInFirstThenGoesOn() throws Exception {
		// Stores the server's private key so the login request made later is signed with it.
		AppPreference.getInstance().setPrivateKey(server.data.getString("privateKey"));
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class, link("3001", "v312")).setup().get();
		// Nothing starts before the one-second delay has passed.
		assertNull(Shadows.shadowOf(t).getNextStartedActivity());
		waitOneSecondStep();
		Intent toLogin = Shadows.shadowOf(t).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		// The original array is passed on unchanged so login can carry on to the linked lesson.
		assertArrayEquals(new String[] { "3001", "v312" }, toLogin.getStringArrayExtra("extra_string_array"));
		assertTrue(t.isFinishing());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.userNameEditText)).setText("student1");
		((EditText) login.findViewById(R.id.userPswEditText)).setText("pass1234");
		login.findViewById(R.id.login_btn).performClick();
		waitOneSecondStep();
		Intent player = Shadows.shadowOf(login).getNextStartedActivity();
		assertEquals(SinglePlayerController.class.getName(), player.getComponent().getClassName());
	}
}
