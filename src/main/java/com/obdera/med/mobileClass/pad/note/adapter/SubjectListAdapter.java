/*
 * Backs a two-level expandable list with chapter groups as parents and their study items as
 * children. Each row's views are cached in a SubjectViewHolder kept in the row's tag. A group row
 * shows its name, a check image visible only while the group's own expanded flag is set, and a
 * divider hidden on the first group. A child row shows the item name, a blue or grey index image
 * by its enabled state, and a divider hidden on each group's last child. The exception is the last
 * child of the last group, whose divider is shown with zero side margins. Ids are positions and
 * are declared stable.
 */
package com.obdera.med.mobileClass.pad.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

import java.util.List;

public class SubjectListAdapter extends BaseExpandableListAdapter {
    private List<ChapterGroup> subjects;
    private Context context;
    private LayoutInflater inflater;

    public SubjectListAdapter(Context context, List<ChapterGroup> subjects) {
        this.context = context;
        this.subjects = subjects;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<StudyItem> chapters = subjects.get(groupPosition).getItems();
        // A group with a null item list yields a placeholder Object instead of null.
        return (chapters != null) ? chapters.get(childPosition) : new Object();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<StudyItem> chapters = subjects.get(groupPosition).getItems();
        // A null item list counts as zero children, so getChildView is never asked for that group.
        return (chapters != null) ? chapters.size() : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_list_child, null);
        }
        // The holder is looked up from the tag and built only on a row's first use, so recycled
        // rows skip the view lookups.
        SubjectViewHolder viewHolder = (SubjectViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SubjectViewHolder();
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.subject_name_text);
            viewHolder.checkImage = (ImageView) convertView
                    .findViewById(R.id.check_point);
            viewHolder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        }
        // The item list is read without a null check; this holds because the child count is zero
        // when the list is null.
        StudyItem chapter = subjects.get(groupPosition).getItems()
                .get(childPosition);
        if (chapter.isEnabled()) {
            viewHolder.checkImage.setImageResource(R.drawable.index_image_blue);
        } else {
            viewHolder.checkImage.setImageResource(R.drawable.index_image_gary);
        }
        // The divider separates siblings, so the last child in each group hides it.
        if (childPosition == subjects.get(groupPosition).getItems().size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Overrides the rule above for the last child of the last group. With 3 groups where group
        // 2 has 4 items, child 3 of group 2 shows the divider with both side margins set to 0.
        if (groupPosition == subjects.size() - 1
                && childPosition == subjects.get(groupPosition).getItems()
                .size() - 1) {
            // The cast requires the divider's parent in subject_list_child to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.divider
                    .getLayoutParams();
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            viewHolder.divider.setLayoutParams(layoutParams);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.nameText.setText(chapter.getItemName());
        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return subjects.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return (subjects != null) ? subjects.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subject_list_parent, null);
        }
        SubjectViewHolder viewHolder = (SubjectViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SubjectViewHolder();
            viewHolder.nameText = (TextView) convertView
                    .findViewById(R.id.major_name_text);
            viewHolder.checkImage = (ImageView) convertView
                    .findViewById(R.id.major_check_image);
            viewHolder.divider = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        }
        ChapterGroup subject = subjects.get(groupPosition);
        // Uses the group's own expanded flag, not the isExpanded argument, so the check image
        // follows the model even if the list's state differs.
        if (subject.isExpanded()) {
            viewHolder.checkImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkImage.setVisibility(View.INVISIBLE);
        }
        // The first group has nothing above it, so its divider is hidden.
        if (groupPosition == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.nameText.setText(subject.getGroupName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Declares the position-based group and child ids as stable.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, including disabled items shown in grey.
        return true;
    }

    class SubjectViewHolder {
        public TextView nameText;
        public ImageView checkImage;
        public View divider;
    }
}
