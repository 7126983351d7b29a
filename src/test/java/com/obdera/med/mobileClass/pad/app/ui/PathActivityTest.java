/*
 * Drives the download-folder flow across both screens. Settings opens the folder picker for a
 * result, and the picker lists folders. Checking a folder either refuses it with a toast or stores
 * it and finishes, after which settings shows the new path and its free space. Free space comes
 * from ShadowStatFs stats registered for each folder. A folder deleted after it is listed gives
 * the case of a folder that has disappeared. rowOf and check find rows by their map "title", so
 * the test does not depend on where a row sits in the list.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PathActivityTest extends AppTestBase {

	/**
	 * Scans the adapter items, which are maps, for the first whose "title" equals the text; fails
	 * the test when none match instead of returning a position.
	 */
	private int rowOf(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("title"))) {
				return i;
			}
		}
		throw new AssertionError("no row " + title);
	}

	private void check(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		// Builds the row view from the adapter with no recycled view, then clicks its checkbox,
		// the control a user taps to pick a folder.
		View row = adapter.getView(rowOf(list, title), null, list);
		row.findViewById(R.id.pathcheckbox).performClick();
	}

	@Test
	public void storagePathIsChosenFromTheListAndFullOrMissingFoldersAreRefused() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File card = Environment.getExternalStorageDirectory();
		File roomy = new File(card, "courses");
		File full = new File(card, "full");
		File gone = new File(card, "gone");
		assertTrue(roomy.mkdirs() && full.mkdirs() && gone.mkdirs());
		// Arguments are total, free and available blocks; 90000 available blocks of 4096 bytes are
		// 368,640,000 bytes, 351.56 after dividing by 1024 twice, which matches the "351M"
		// asserted at the end.
		ShadowStatFs.registerStats(roomy, 100000, 90000, 90000); // 4 KB blocks: ~350 MB free
		// 1000 blocks of 4096 bytes are 4,096,000 bytes, about 3.9 MB, low enough for the picker
		// to refuse the folder.
		ShadowStatFs.registerStats(full, 100000, 1000, 1000); // ~4 MB free
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.ll_path_setting).performClick();
		// Reusing the intent settings started for a result gives the picker the same extras it
		// gets in use and lets the result be routed back to settings below.
		Intent open = Shadows.shadowOf(settings).getNextStartedActivityForResult().intent;
		PathActivity a = Robolectric.buildActivity(PathActivity.class, open).setup().get();
		// the storage card as the mount listing names it on a device
		Map<String, Object> cardRow = new HashMap<String, Object>();
		cardRow.put("title", "内置存储卡");
		cardRow.put("info", card.getPath());
		cardRow.put("img", R.drawable.pathicon);
		cardRow.put("tag", false);
		// The row is appended to the activity's own item list, and a new FolderAdapter over that
		// list is set so the row is shown.
		a.folderItems.add(cardRow);
		ListView list = (ListView) a.findViewById(R.id.folderListView);
		list.setAdapter(new com.obdera.med.mobileClass.pad.app.adapter.FolderAdapter(a, a.folderItems));
		// Entering the card updates the path label, and the first row becomes the go-up entry
		// ahead of the folders made above.
		Shadows.shadowOf(list).performItemClick(rowOf(list, "内置存储卡"));
		assertEquals("保存路径  " + card.getPath(), ((TextView) a.findViewById(R.id.pathTextView)).getText());
		assertEquals("向上", ((Map<?, ?>) list.getAdapter().getItem(0)).get("title"));
		check(list, "full");
		assertEquals("目录空间不足！", ShadowToast.getTextOfLatestToast());
		// Deleting after the listing leaves a row whose folder no longer exists.
		assertTrue(gone.delete());
		check(list, "gone");
		assertEquals("请选择其它目录", ShadowToast.getTextOfLatestToast());
		// Neither refusal finishes the picker, so the user can try another folder.
		assertFalse(a.isFinishing());
		check(list, "courses");
		assertTrue(a.isFinishing());
		// Accepting "courses" stores it as the download path preference before the picker
		// finishes.
		assertEquals(roomy.getPath(), AppPreference.getInstance().getDownloadPath(""));
		// The picker's result code and intent are handed to settings by hand; settings then
		// refreshes its path and free-space labels.
		Shadows.shadowOf(settings).receiveResult(open, Shadows.shadowOf(a).getResultCode(),
				Shadows.shadowOf(a).getResultIntent());
		assertEquals("下载路径" + roomy.getPath(),
				((TextView) settings.findViewById(R.id.tv_path_position)).getText().toString());
		assertEquals("351M", ((TextView) settings.findViewById(R.id.tv_space_available)).getText().toString());
	}
}
