/*
 * Covers the settings screen. Each switch writes the preference that playback and downloads read,
 * and the colour-depth dialog stores the index of the chosen item. Clearing the cache forgets
 * request times and saved play-list times. Deleting all downloads removes files and records once
 * confirmed. The update check offers an update once the server's version code is raised to 2.
 * Reopening the screen checks that the state comes back from preferences rather than being held by
 * the activity. open builds the intent with CourseActivity's flag extra, as the course tab does.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.frame.cache.CacheManager;
import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.b.VideoInfoLoader;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.data.DatabaseManager;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class SettingActivityTest extends AppTestBase {

	/** Opens the settings as the course tab's settings button does. */
	private SettingActivity open() {
		// Puts CourseActivity.EXTRA_FLAG as both key and value, the same intent shape the course
		// tab sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
				.putExtra(CourseActivity.EXTRA_FLAG, CourseActivity.EXTRA_FLAG);
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	@Test
	public void switchesAndColourDepthWriteThePreferencesThePlayerReads() {
		SettingActivity a = open();
		// One click on each of six controls: afterwards play and download checks are off,
		// no-disturb is on, both video types are "1" and the system player is off, so each started
		// in the other state.
		for (int id : new int[] { R.id.cb_switch_play, R.id.cb_switch_download, R.id.cb_switch_no_disturbing,
				R.id.cb_switch_play_hd, R.id.cb_switch_dowon_hd, R.id.sys_player_checker }) {
			a.findViewById(id).performClick();
		}
		AppPreference conf = AppPreference.getInstance();
		assertFalse(conf.isPlayCheck());
		assertFalse(conf.isDownloadCheck());
		assertTrue(conf.isReadDisturbCheck());
		assertEquals("1", conf.getPlayVideoType());
		assertEquals("1", conf.getDownloadVideoType());
		assertFalse(conf.isUseSysMediaPlayer());
		a.findViewById(R.id.ll_FRAMES_SEDUCE).performClick();
		AlertDialog colours = ShadowAlertDialog.getLatestAlertDialog();
		// Picking item 1 of the colour-depth list stores chrominance 1 and shows the 32-bit label.
		Shadows.shadowOf(colours.getListView()).performItemClick(1);
		assertEquals(1, conf.getChrominance());
		assertEquals("32位", ((TextView) a.findViewById(R.id.tv_frames_seduce)).getText().toString());
		// A new instance shows the same states, so the values were written to preferences and not
		// only kept in the first screen's views.
		SettingActivity again = open();
		assertFalse(((CheckBox) again.findViewById(R.id.cb_switch_play)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_switch_play_hd)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.sys_player_checker)).isChecked());
		assertEquals("32位", ((TextView) again.findViewById(R.id.tv_frames_seduce)).getText().toString());
	}

	@Test
	public void clearCacheForgetsRequestTimesAndPlayListTimes() {
		SettingActivity a = open();
		CacheManager.saveTime("my_courses");
		// Stores a play-list time that the assertion below expects to find in the "md5_url"
		// preferences file, empty once the cache is cleared.
		new VideoInfoLoader(a).putValue("chapters-3001", "2026-01-05 10:00:00");
		a.findViewById(R.id.ll_clear_chche).performClick();
		assertEquals("清除缓存完成", ShadowToast.getTextOfLatestToast());
		// isExpired(1, key) returning true means the saved request time for "my_courses" no longer
		// counts as fresh.
		assertTrue(CacheManager.isExpired(1, "my_courses"));
		SharedPreferences md5 = a.getSharedPreferences("md5_url", 0);
		assertTrue(md5.getAll().isEmpty());
	}

	@Test
	public void deleteAllDownloadsRemovesFilesAndRecordsAfterConfirming() throws Exception {
		loginAs("student1");
		// A subject row with allowdownload 1 links subject 101 to user 1001, so the download
		// belongs to a subject the user has.
		DatabaseManager.getInstance().execSQLWithArgs("insert into c_user_major_subject (majorid, subjectid,"
				+ " userid, allowdownload) values (?,?,?,?)", new Object[] { "10", "101", "1001", "1" });
		File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "v311.mp4");
		assertTrue(video.createNewFile());
		CourseStatusChecker downloads = new CourseStatusChecker(RuntimeEnvironment.getApplication());
		downloads.insertDownload("101", "2001", "31", "v311", 0, "1001", video.getPath());
		SettingActivity a = open();
		a.findViewById(R.id.ll_clear_all_download).performClick();
		// Nothing is deleted until the dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(300);
		assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
		assertFalse(video.exists());
		assertTrue(downloads.getAllDownloads().isEmpty());
		// The first content notification goes to the download-deleted URI, so observers registered
		// on it learn of the deletion.
		assertTrue(Shadows.shadowOf(a.getContentResolver()).getNotifiedUris().get(0).uri
				.equals(ChangeObserver.ObserverUris.downDeleteUri));
	}

	@Test
	public void updateCheckReportsOnlyANewerVersion() throws Exception {
		SettingActivity a = open();
		a.findViewById(R.id.ll_Update).performClick();
		idle(1000);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		// Raising the release on the server double to version code 2 makes the second check find a
		// newer version, while the first check reported none.
		server.data.getJSONObject("release").put("versionCode", 2).put("versionName", "2.0");
		a.findViewById(R.id.ll_Update).performClick();
		idle(1000);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 2.0", Shadows.shadowOf(offer).getTitle().toString());
		// Each click sends its own update request; neither answer is reused.
		assertEquals(2, server.callsTo("UPDATE_INTERFACE").size());
	}
}
