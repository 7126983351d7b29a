/*
 * ExpandableListView of ChapterGroup items. setGroups builds a GroupedListAdapter, routes group
 * clicks to GroupClickBlocker and expands every group. The select methods then mark one StudyItem
 * enabled and all others disabled before refreshing the adapter. groups and adapter are set
 * together, so the null check on groups also guards the adapter.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.app.adapter.GroupedListAdapter;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

import java.util.List;

public class CourseListView extends ExpandableListView {
	private List<ChapterGroup> groups;
	private GroupedListAdapter adapter;
	private Context context;

	public CourseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CourseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CourseListView(Context context) {
		super(context);
		this.context = context;
	}

	public void setGroups(List<ChapterGroup> chapterGroups) {
		if (chapterGroups == null)
			return;
		groups = chapterGroups;
		adapter = new GroupedListAdapter(context, chapterGroups);
		setAdapter(adapter);
		setOnGroupClickListener(new GroupClickBlocker(this));
		expandAll();
	}

	private void expandAll() {
		// Count is read once, before any group is expanded, when the list shows only group rows,
		// so it equals the number of groups.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			expandGroup(i);
		}
	}

	/**
	 * Matches by item id across all groups, so every item whose id equals itemId is enabled; a
	 * group with a null item list is skipped.
	 */
	public void selectItem(String itemId, boolean isHlsCourse) {

		if (groups == null)
			return;

		for (int i = 0; i < groups.size(); i++) {
			ChapterGroup group = groups.get(i);
			List<StudyItem> items = group.getItems();

			if (items == null)
				continue;

			for (int j = 0; j < items.size(); j++) {
				StudyItem item = items.get(j);

				if (itemId.equals(item.getItemId())) {
					item.setEnabled(true);
				} else {
					item.setEnabled(false);
				}
			}
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Matches by position instead of id: only the item at childPosition in group groupPosition is
	 * enabled, e.g. (1, 0) enables the first item of the second group, and every group is also
	 * marked not expanded.
	 */
	public void selectChild(int groupPosition, int childPosition, boolean isWebCourse) {

		if (groups == null)
			return;

		for (int i = 0; i < groups.size(); i++) {
			ChapterGroup group = groups.get(i);
			List<StudyItem> items = group.getItems();
			group.setExpanded(false);

			for (int j = 0; j < items.size(); j++) {
				StudyItem item = items.get(j);
				if (i == groupPosition && j == childPosition) {
					item.setEnabled(true);
				} else {
					item.setEnabled(false);
				}
			}
		}
		adapter.notifyDataSetChanged();

	}
}
