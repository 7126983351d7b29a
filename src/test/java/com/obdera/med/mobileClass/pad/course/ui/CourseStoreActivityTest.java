/*
 * Exercises the favourites screen. Favourites stored through CourseDataManager appear in its list,
 * and clicking a row plays the lesson. In manage mode, select all followed by delete removes every
 * favourite. The second test narrows the list to one subject, selects all, shows every favourite
 * again and deletes, and expects two favourites to remain. Both tests rely on
 * CourseActivityTest.openAndLoad having stored the courses and lessons the favourites point to.
 */
package com.obdera.med.mobileClass.pad.course.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.obdera.med.mobileClass.pad.AppTestBase;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.CourseDataManager;
import com.obdera.med.mobileClass.pad.app.ui.CourseActivityTest;
import com.obdera.med.mobileClass.pad.player.ui.PlayController;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Tab 6: the user's favourite lessons, played from the list or deleted in manage mode. */
public class CourseStoreActivityTest extends AppTestBase {

	@Test
	public void favouritesPlayAndAreDeletedInManageMode() throws Exception {
		loginAs("student1");
		CourseActivityTest.openAndLoad(server); // my courses and courseware 2001's lessons are stored
		CourseDataManager store = new CourseDataManager(RuntimeEnvironment.getApplication());
		store.addFavorite("v311", "慢性阻塞性肺疾病", "31", "1001", "2001", "101", "2026-01-05 10:00:00");
		// The second favourite is added five minutes later than the first.
		store.addFavorite("v321", "心力衰竭", "32", "1001", "2001", "101", "2026-01-05 10:05:00");
		CourseStoreActivity a = Robolectric.buildActivity(CourseStoreActivity.class).setup().get();
		idle(500);
		assertEquals(2, a.items.size());
		ListView list = (ListView) a.findViewById(R.id.course_list_view);
		// Row 0 plays v321, the favourite added later, so the newer favourite comes first in the
		// list.
		list.performItemClick(null, 0, 0);
		Intent play = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(PlayController.class.getName(), play.getComponent().getClassName());
		assertEquals("v321", play.getStringExtra("videoID"));
		a.findViewById(R.id.manager_btn).performClick();
		a.findViewById(R.id.allSelectbutton).performClick();
		Button delete = (Button) a.findViewById(R.id.deleteButton);
		// Selecting all of the two rows puts the count 2 on the delete button.
		assertEquals("删除(2)", delete.getText().toString());
		delete.performClick();
		assertEquals(0, store.getFavorites("1001").size());
		// Once every favourite is deleted, the empty-list toast is shown.
		assertEquals("没有收藏", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAfterShowingAllFavouritesAgainKeepsTheUnselectedOnes() throws Exception {
		loginAs("student1");
		// An extra purchase of course 102 with a distant closing date gives the user a second
		// subject, so the two favourites fall in different subjects.
		server.list("purchases").put(new JSONObject().put("uid", "1001").put("courseID", "102")
				.put("closeDate", "2099-12-31").put("downLoad", "1")); // 外科学 too
		CourseActivityTest.openAndLoad(server);
		CourseDataManager store = new CourseDataManager(RuntimeEnvironment.getApplication());
		store.addFavorite("v311", "慢性阻塞性肺疾病", "31", "1001", "2001", "101", "2026-01-05 10:00:00");
		store.addFavorite("v411", "阑尾炎", "41", "1001", "2002", "102", "2026-01-05 10:05:00");
		CourseStoreActivity a = Robolectric.buildActivity(CourseStoreActivity.class).setup().get();
		idle(500);
		a.findViewById(R.id.manager_btn).performClick();
		// Position 1 in the subject list picks a single subject, leaving one favourite shown.
		a.subjectList.performItemClick(null, 1, 0); // one subject
		assertEquals(1, a.items.size());
		a.findViewById(R.id.allSelectbutton).performClick();
		// all_item_text shows every favourite again before the delete is pressed.
		a.findViewById(R.id.all_item_text).performClick();
		a.findViewById(R.id.deleteButton).performClick();
		assertEquals(2, store.getFavorites("1001").size());
	}
}
