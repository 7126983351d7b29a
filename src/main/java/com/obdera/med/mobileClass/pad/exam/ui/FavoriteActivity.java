package com.obdera.med.mobileClass.pad.exam.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.data.ExamRecordStore;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.exam.adapter.ExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab 5 "题目收藏": the user's majors with their subjects and, per subject, the number of favourite
 * and of wrong questions. Tapping a count opens ExamActivity in review mode (cmd 4 favourites, cmd
 * 3 wrong book).
 */
public class FavoriteActivity extends Activity {

	ExpandableListView favoriteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_favorite_layout);
		favoriteList = (ExpandableListView) findViewById(R.id.elv_favorite);
		// A null indicator hides the expand arrows on the groups.
		favoriteList.setGroupIndicator(null);
		favoriteList.setOnGroupClickListener(new FavoriteGroupClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counts change after a review, and the adapter ignores observers, so a new adapter is
		// set on every return to this tab.
		loadMajors();
	}

	private void loadMajors() {
		// Without a signed-in user there is nothing to count.
		String userId = PageExtra.getUserId();
		// With no user, the adapter gets an empty list, so nothing is shown or expanded.
		List<ChapterGroup> majors = userId == null ? new ArrayList<ChapterGroup>()
				: new ExamRecordStore(this).loadMajorsWithSubjects(userId);
		favoriteList.setAdapter(new ExpandableAdapter(this, majors));
		// Group clicks are swallowed, so every group is kept expanded.
		for (int i = 0; i < majors.size(); i++) {
			// Expanded after setAdapter, because expandGroup works on the adapter that is
			// currently set.
			favoriteList.expandGroup(i);
		}
	}
}
