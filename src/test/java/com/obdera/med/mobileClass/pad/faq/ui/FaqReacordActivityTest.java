/*
 * Checks that FaqReacordActivity survives a recreate and that Back during a recording ends it
 * properly. The first instance must not be finishing after recreation. A long click on the record
 * button in the new instance starts recording. Back then stops it and finishes the activity with
 * the recorder's path as the "record_path" extra.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obdera.med.mobileClass.pad.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class FaqReacordActivityTest extends AppTestBase {

	@Test
	public void survivesRotationAndBackDuringARecordingReturnsItsPath() throws Exception {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), FaqReacordActivity.class);
		ActivityController<FaqReacordActivity> c = Robolectric.buildActivity(FaqReacordActivity.class, start).setup();
		FaqReacordActivity before = c.get();
		c.recreate(); // rotation: on a device the relaunched screen keeps the old one's token
		assertFalse(before.isFinishing());
		FaqReacordActivity rec = c.get();
		// The long click starts recording, and seconds counts the timer's ticks from then on.
		rec.recordButton.performLongClick();
		while (rec.seconds < 2) { // the timer thread sleeps on Robolectric's clock: take two ticks only
			// One queued main-looper task runs per round, so the loop stops as soon as seconds
			// reaches 2.
			ShadowLooper.runMainLooperOneTask();
		}
		// Back while recording must both stop the recording and finish with the result intent
		// checked below.
		rec.onBackPressed();
		assertTrue(rec.isFinishing());
		Intent result = Shadows.shadowOf(rec).getResultIntent();
		assertEquals(rec.recorder.getPath(), result.getStringExtra("record_path"));
		assertFalse(rec.recording);
	}
}
