/*
 * ExpandableListView of LessonGroup items backed by a ChapterListAdapter. selectChild uses the
 * entity flags to keep only the chosen lesson visible and only its group expanded, then refreshes
 * the adapter.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.obdera.med.mobileClass.pad.app.adapter.ChapterListAdapter;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;

import java.util.List;

public class PointListView extends ExpandableListView {
	private List<LessonGroup> groups;
	private ChapterListAdapter adapter;
	private Context context;
	public PointListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public PointListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PointListView(Context context) {
		super(context);
		this.context = context;
	}

	public void setGroups(List<LessonGroup> lessonGroups) {
		
		// There is no null check here; selectChild reads groups and the adapter directly, so it
		// needs a non-null list set first.
		groups = lessonGroups;
		adapter = new ChapterListAdapter(context, lessonGroups);
		setAdapter(adapter);
	}
	
	public void selectChild(int groupPosition, int childPosition) {

		// Enable last selected child and disable other.
		for (int i = 0; i < groups.size(); i++) {
			LessonGroup group = groups.get(i);
			List<LessonDetail> lessons = group.getLessons();

			
			//当前子的父节点展开
			if (i == groupPosition)
				group.setExpanded(true);
			else
				group.setExpanded(false);
			
			// For groupPosition 2 and childPosition 0, only the first lesson of the third group
			// stays visible; a position outside the lists hides every lesson.
			for (int j = 0; j < lessons.size(); j++) {
				if (i == groupPosition && j == childPosition) 
					lessons.get(j).setVisible(true);
				else
					lessons.get(j).setVisible(false);
			}
		}

		adapter.notifyDataSetChanged();

	}
}
