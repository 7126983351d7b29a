/*
 * Feeds an expandable list of chapter groups, each listing StudyItem subjects with two tappable
 * counts: favorites, taken from sortIndex, and errors, taken from level. Group and child rows
 * reuse convertView through ExpandableHolder tags. Each count view carries its StudyItem as its
 * tag, and the click listeners read it back, using this adapter's context to start ExamActivity.
 * Observer registration keeps nothing, so this adapter pushes no change notices.
 */
package com.obdera.med.mobileClass.pad.exam.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

import java.util.List;

public class ExpandableAdapter implements ExpandableListAdapter {
	/**
	 * Package-visible so that FavoriteClickListener and ErrorClickListener can start activities
	 * from it.
	 */
	Context context;
	List<ChapterGroup> majors;

	public ExpandableAdapter(Context context, List<ChapterGroup> majors) {
		this.context = context;
		this.majors = majors;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ExpandableHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.exam_major_item, null);
			holder = new ExpandableHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.divider = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableHolder) convertView.getTag();
		}
		holder.title.setText(majors.get(groupPosition).getGroupName());
		// The first group hides its divider; every other group shows it.
		if (groupPosition == 0) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ExpandableHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.exam_subject_item, null);
			holder = new ExpandableHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.favoriteNum = (TextView) convertView.findViewById(R.id.tv_favorite_num);
			holder.errorNum = (TextView) convertView.findViewById(R.id.tv_error_num);
			holder.divider = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ExpandableHolder) convertView.getTag();
		}
		StudyItem item = majors.get(groupPosition).getItems().get(childPosition);
		holder.title.setText(item.getItemName());
		holder.favoriteNum.setText(item.getSortIndex() + "");
		holder.errorNum.setText(item.getLevel() + "");
		// Tagging both counts with the item tells the listeners which subject was tapped. The tag
		// is set again on every bind, so a reused row never points at its old item.
		holder.favoriteNum.setTag(item);
		holder.errorNum.setTag(item);
		// Only the last child of a group hides its divider.
		if (childPosition == majors.get(groupPosition).getItems().size() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		// New listeners are made on every bind. They hold only this adapter, so the per-row data
		// travels in the view tag.
		holder.favoriteNum.setOnClickListener(new FavoriteClickListener(this));

		holder.errorNum.setOnClickListener(new ErrorClickListener(this));
		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return majors.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return majors.get(groupPosition).getItems().size();
	}

	/**
	 * Every combined child and group id is 0, and hasStableIds returns false to match.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		return 0;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return majors.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return majors.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Reports non-empty even when majors holds no groups.
	 */
	@Override
	public boolean isEmpty() {
		return false;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	class ExpandableHolder {
		TextView title;
		TextView favoriteNum;
		TextView errorNum;
		View divider;
	}

}
