/*
 * Drives MainActivity under Robolectric through its tab gate, logout, exit prompt and recreation.
 * While logged out, a tap on a locked tab only raises a dialog whose positive button starts
 * LoginActivity. After a login and a pause/resume cycle, the requested tab is current. A change
 * notification on the logout URI returns the activity to tab 0. Back raises an exit confirmation,
 * and recreation must drop the old instance from the static activities list. Each step runs the
 * main looper with idle before asserting.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The seven tabs: tab 1 for anyone, the others after a login; logout back to tab 1; Back asks to exit. */
public class MainActivityTest extends AppTestBase {

	/**
	 * The message is read through the Robolectric shadow because the public AlertDialog API offers
	 * no getter for it.
	 */
	private static String message(AlertDialog d) {
		return Shadows.shadowOf(d).getMessage().toString();
	}

	@Test
	public void loggedOutTabAsksForLoginThenOpensAfterIt() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		idle(500);
		assertEquals(0, main.getTabHost().getCurrentTab());
		// tab7 is index 6; while logged out, the click leaves the current tab at 0 and only shows
		// the login question.
		main.findViewById(R.id.tab7).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertEquals(0, main.getTabHost().getCurrentTab());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
		Intent login = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		loginAs("student1"); // the login screen finished with the user signed in
		// The pause/resume cycle lets the activity see the signed-in user on resume, and the tab
		// asked for earlier (index 6) then becomes current.
		c.pause().resume();
		idle(500);
		assertEquals(6, main.getTabHost().getCurrentTab());
		// Logout is delivered as a content change on the URI the activity observes, with no user
		// action on the screen.
		main.getContentResolver().notifyChange(ChangeObserver.ObserverUris.logoutUri, null);
		idle(500);
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void backAsksBeforeExiting() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		// A true return means the key was consumed, so the activity stays open until the dialog's
		// positive button is pressed.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您真的要退出吗?", message(exit));
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(200);
		assertTrue(main.isFinishing());
	}

	@Test
	public void recreatedMainLeavesTheExitListWithoutTheOldInstance() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity old = c.get();
		// recreate destroys the first instance and builds a new one, so the static list must no
		// longer hold the destroyed object.
		c.recreate();
		assertFalse(MainActivity.activities.contains(old));
	}
}
