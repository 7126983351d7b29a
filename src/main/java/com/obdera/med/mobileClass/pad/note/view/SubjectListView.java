/*
 * An ExpandableListView of ChapterGroup items that builds its SubjectListAdapter in setSubjects,
 * expands every group, and blocks header taps from collapsing them. Selection lives in the data:
 * setSelectedPosition and clearSelection set expanded and enabled flags on the groups and items,
 * then notify the adapter so the rows redraw.
 */
package com.obdera.med.mobileClass.pad.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.note.adapter.SubjectListAdapter;

import java.util.List;

public class SubjectListView extends ExpandableListView {

	private Context context;
	private SubjectListAdapter adapter;
	private List<ChapterGroup> subjects;

	public SubjectListView(Context context) {
		super(context);
		this.context = context;
	}

	public SubjectListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public SubjectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setSubjects(List<ChapterGroup> subjects) {
		// A null list is ignored, and any earlier adapter is kept.
		if (subjects != null) {
			this.subjects = subjects;
			adapter = new SubjectListAdapter(context, subjects);
			setAdapter(adapter);
			setOnGroupClickListener(new GroupClickListener(this));
			expandAll();
		}
	}

	private void expandAll() {
		// The count is taken before the loop while the new adapter's groups are still collapsed,
		// so it equals the number of groups.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			expandGroup(i);
		}
	}

	/**
	 * Only the child at the given group and child index ends up enabled, and only its group is
	 * marked expanded; out-of-range positions leave every flag cleared.
	 */
	public void setSelectedPosition(int groupPosition, int childPosition) {
		if(subjects != null) {
			for(int i = 0; i < subjects.size(); i++) {
				ChapterGroup group = subjects.get(i);
				List<StudyItem> list = group.getItems();
				if(i == groupPosition) {
					group.setExpanded(true);
				}else {
					group.setExpanded(false);
				}
				for(int j = 0; j < list.size(); j++) {
					if(i == groupPosition && j == childPosition) {
						list.get(j).setEnabled(true);
					}else {
						list.get(j).setEnabled(false);
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	public void clearSelection() {
		if(subjects != null) {
			for(int i = 0; i < subjects.size(); i++) {
				ChapterGroup group = subjects.get(i);
				List<StudyItem> list = group.getItems();
				group.setExpanded(false);
				for(int j = 0; j < list.size(); j++) {
					list.get(j).setEnabled(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
