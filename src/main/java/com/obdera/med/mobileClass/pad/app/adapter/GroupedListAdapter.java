/*
 * Expandable list of ChapterGroup headers, each with its StudyItem children. Group rows use a
 * CourseParentItem that shows the group name. Child rows use a CourseChildItem that shows the item
 * name and is selected when the item is enabled. Only the last child of each group has its hide
 * layout made visible. Group and child ids are plain positions.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseChildItem;
import com.obdera.med.mobileClass.pad.app.ui.data.CourseParentItem;
import com.obdera.med.mobileClass.pad.app.ui.data.ListItemView;

import java.util.List;
import java.util.Map;

public class GroupedListAdapter extends BaseExpandableListAdapter {

	private Context context;

	private List<ChapterGroup> groups;

	public GroupedListAdapter(Context context, List<ChapterGroup> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List items = groups.get(groupPosition).getItems();
		// A null child list yields a placeholder Object rather than null.
		return items != null ? items.get(childPosition) : new Object();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<StudyItem> items = groups.get(groupPosition).getItems();
		// A null child list counts as 0 children, so the view methods are not asked for its rows.
		return items != null ? items.size() : 0;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		Map viewMap = ListItemView.buildViewMap(convertView, new CourseChildItem());
		View itemView = (View) viewMap.get(ListItemView.VIEW_ITEM_KEY);
		ListItemView.ItemTag holder = (ListItemView.ItemTag) viewMap.get(ListItemView.VIEW_HOLDER_KEY);
		// Reads the list without a null check. This holds because rows exist only when
		// getChildrenCount found a non-null list.
		StudyItem studyItem = groups.get(groupPosition).getItems().get(childPosition);
		if (studyItem.isEnabled()) {
			holder.owner.setSelected(true);
		} else {
			holder.owner.setSelected(false);
		}
		holder.owner.setName(studyItem.getItemName());
		// With 4 children, only childPosition 3 gets true. A group with one child shows the layout
		// on that child.
		boolean hideLayoutVisible = childPosition == (groups.get(groupPosition).getItems().size() - 1);
		((CourseChildItem) holder.owner).setHideLayoutVisible(hideLayoutVisible);
		return itemView;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null group list reports 0. getGroup and getChildrenCount assume a non-null list.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Map viewMap = ListItemView.buildViewMap(convertView, new CourseParentItem());
		View itemView = (View) viewMap.get(ListItemView.VIEW_ITEM_KEY);
		ListItemView.ItemTag holder = (ListItemView.ItemTag) viewMap.get(ListItemView.VIEW_HOLDER_KEY);
		holder.owner.setName(groups.get(groupPosition).getGroupName());
		return itemView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
