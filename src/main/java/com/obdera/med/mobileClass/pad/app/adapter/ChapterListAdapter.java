/*
 * Adapts a list of LessonGroup objects for an expandable list. Each group becomes a parent row,
 * and each LessonDetail in that group's lesson list becomes a child row. Counts and lookups read
 * the list on every call, so the list is walked rather than cached. Both view methods get a row
 * and its holder from ListItemView.buildViewMap, which is given convertView for reuse and a fresh
 * PointParentView or PointChildView. They then write the lesson data into the holder's owner.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.ui.data.ListItemView;
import com.obdera.med.mobileClass.pad.app.ui.data.PointChildView;
import com.obdera.med.mobileClass.pad.app.ui.data.PointParentView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 章节列表适配器
 * 
 */
public class ChapterListAdapter extends BaseExpandableListAdapter {

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param groups
	 */
	public ChapterListAdapter(Context context, List<LessonGroup> groups) {
		// The list is kept by reference, not copied, so later changes to it show up once the list
		// view redraws.
		this.context = context;
		this.groups = groups;
	}	
	
	private Context context;	
	private List<LessonGroup> groups;

	
	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so nothing is drawn.
		return (this.groups != null) ? this.groups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (this.groups != null) {
			ArrayList<LessonDetail> lessons = this.groups.get(groupPosition)
					.getLessonList();
			// A group whose lesson list is null counts as having no children.
			return (lessons != null) ? lessons.size() : 0;
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (this.groups != null) ? this.groups.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (this.groups != null) {
			ArrayList<LessonDetail> lessons = this.groups.get(groupPosition)
					.getLessonList();
			return (lessons != null) ? lessons.get(childPosition) : null;
		}
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, so a group's id changes whenever the list is reordered.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are repeated across groups: the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// The list view must not rely on the positional ids above, because they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Passing convertView lets a recycled row be filled again, so no new view has to be
		// inflated.
		Map<String, Object> viewMap = ListItemView.buildViewMap(convertView,
				new PointParentView());
		final View view = (View) viewMap.get(ListItemView.VIEW_ITEM_KEY);
		ListItemView.ItemTag tag = (ListItemView.ItemTag) viewMap.get(ListItemView.VIEW_HOLDER_KEY);
		final LessonGroup chapter = this.groups.get(groupPosition);
		
		// An expanded group is drawn with its expanded state, and a collapsed group with its
		// collapsed state.
		tag.owner.setName(chapter.getName());
		((PointParentView) tag.owner).setExpanded(isExpanded);

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Map<String, Object> viewMap = ListItemView.buildViewMap(convertView,
				new PointChildView());
		final View view = (View) viewMap.get(ListItemView.VIEW_ITEM_KEY);
		ListItemView.ItemTag tag = (ListItemView.ItemTag) viewMap.get(ListItemView.VIEW_HOLDER_KEY);
		// This reads the same group and child as getChild, without the null checks.
		final LessonDetail section = this.groups.get(
				groupPosition).getLessonList().get(childPosition);
		tag.owner.setName(section.getChildName());
		// Free lessons are drawn in the selected state and all others unselected, so a recycled
		// row never keeps an old state.
		if(section.isFree()){
			tag.owner.setSelected(true);
		}else{
			tag.owner.setSelected(false);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
