/*
 * Chapter click handler for the subject list. It highlights the tapped child, takes its id from
 * subjects (filled by NoteListHandler) as selectedChapterId, then reloads notes for that chapter
 * and updates the delete count.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;

class SubjectChildClickListener implements ExpandableListView.OnChildClickListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	SubjectChildClickListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4)
	{
		activity.subjectListView.setSelectedPosition(groupPosition, childPosition);
		ChapterGroup group = activity.subjects.get(groupPosition);
		// Example: group 0, child 2 uses subjects.get(0).getItems().get(2).getItemId() as the
		// filter.
		activity.selectedChapterId = group.getItems().get(childPosition).getItemId();
		activity.refreshNoteList();
		activity.updateDeleteButton();
		return false;
	}
}
