/*
 * Robolectric tests that reach SinglePlayerController the way a deep link does. link() builds
 * TransferActivity with a courseware ID and a video ID, lets its work finish and returns the
 * intent it started, which then builds the player. Each test first registers the stream URL with
 * ShadowMediaPlayer and signals the surface before idling. It then checks that the play-URL
 * request carried the video ID and that playback began.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.TransferActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

public class SinglePlayerControllerTest extends AppTestBase {

	/** The deep link [cwID, videoID] as TransferActivity gets it; returns the player intent it starts. */
	Intent link(String cwID, String videoID) throws Exception {
		// The extra holds the two IDs in the order cwID, then videoID.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
				.putExtra("extra_string_array", new String[] { cwID, videoID });
		TransferActivity t = Robolectric.buildActivity(TransferActivity.class, in).setup().get();
		idle(1500);
		// Advances the main looper clock 1100 ms on top of idle(1500), so a start posted with a
		// delay up to that long has run before the intent is read; getNextStartedActivity returns
		// null otherwise.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		return Shadows.shadowOf(t).getNextStartedActivity();
	}

	@Test
	public void deepLinkPlaysTheVideoTogglesHandoutAndExits() throws Exception {
		loginAs("student1");
		// A 600000 ms duration with no preparation delay, registered for the exact URL the player
		// is handed; ShadowMediaPlayer needs media info for each data source it is given.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/stream/v312/play.mp4"),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		SinglePlayerController spc = Robolectric.buildActivity(SinglePlayerController.class, link("3001", "v312"))
				.setup().get();
		PlayControllerTest.surfaceCreated(spc);
		idle(1500);
		assertEquals("v312", server.callsTo("COURSE_PLAY_URL_INTERFACE").get(0).get("videoKey"));
		assertTrue(spc.player.isPrepared());
		assertTrue(spc.player.isPlaying());

		spc.findViewById(R.id.paper_btn).performClick();
		assertFalse(spc.videoMode);
		spc.findViewById(R.id.paper_btn).performClick();
		assertTrue(spc.videoMode);

		spc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		PopupWindow exit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(exit.isShowing());
		exit.getContentView().findViewById(R.id.bt_cancel).performClick();
		assertFalse(exit.isShowing());
		assertTrue(spc.player.isPlaying());
		spc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Clicks through the popup reference kept from the first Back press, so the test expects
		// the same window to be shown again.
		exit.getContentView().findViewById(R.id.bt_exit).performClick();
		assertTrue(spc.isFinishing());
	}

	@Test
	public void withTheSpeedAddOnTheLinkedLessonStreamsOnTheVitamioEngine() throws Exception {
		loginAs("student1");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "/stream/v311/play.mp4"),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Installed before the activity is built, so the engine chosen at creation sees the
		// add-on.
		PlayControllerTest.installSpeedAddOn();
		SinglePlayerController spc = Robolectric.buildActivity(SinglePlayerController.class, link("3001", "v311"))
				.setup().get();
		PlayControllerTest.surfaceCreated(spc);
		idle(1500);
		assertTrue(spc.player instanceof SingleVitamioVideoPlayer);
		assertEquals("v311", server.callsTo("COURSE_PLAY_URL_INTERFACE").get(0).get("videoKey"));
		assertTrue(spc.player.isPlaying());
	}
}
