/*
 * Feeds a list view with NoteSummary rows for a favourites list, recycling row views through a
 * StoreHolder kept in each view's tag. Each row shows two text fields and a time. When the adapter
 * is built selectable, each row also shows an icon whose image depends on whether its position is
 * in the selectedPositions list. The adapter holds the caller's lists by reference, so changes
 * made to them in place show on the next getView pass.
 */
package com.obdera.med.mobileClass.pad.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.note.bean.NoteSummary;

import java.util.ArrayList;
import java.util.Date;

/**
 * 功能：收藏列表适配器
 */
public class CourseStoreAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<NoteSummary> items;
    /** 选中位置列表 */
    private ArrayList<Integer> selectedPositions;
    private boolean selectable;

    /**
     * selectedPositions is read only when selectable is true, so a non-selectable list never
     * touches it.
     */
    public CourseStoreAdapter(Context context, ArrayList<NoteSummary> items,
                              boolean selectable, ArrayList<Integer> selectedPositions) {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
        this.selectedPositions = selectedPositions;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null item list counts as empty, so the list shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row's place in the list rather than the
        // note itself.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        NoteSummary note = items.get(position);
        StoreHolder holder;
        if (null == view) {
            // Inflated with no parent, so layout params on the item layout's root are not applied;
            // the holder caches the four child views so recycled rows skip findViewById.
            view = inflater.inflate(R.layout.course_stroe_item, null);
            holder = new StoreHolder();
            holder.selectIcon = (ImageView) view.findViewById(R.id.selectButton);
            holder.subjectName =  (TextView) view.findViewById(R.id.subject_name_text);
            holder.pointName =  (TextView) view.findViewById(R.id.point_name_text);
            holder.timeText = (TextView)view.findViewById(R.id.time_text);
            view.setTag(holder);
        } else {
            holder = (StoreHolder) view.getTag();
        }
        // Every field is set again on each call because a recycled view still carries the previous
        // row's text and icon.
        holder.subjectName.setText(note.getSubjectId());
        holder.pointName.setText(note.getVideoId());
        // The time string comes from the note's user id; an empty or null value clears the text
        // instead of parsing, so a recycled row never keeps an old time.
        String timeStr = note.getUserId();
        if(TextUtils.isEmpty(timeStr)){
            holder.timeText.setText("");
        }else{
            Date time = DateUtil.parseDate(timeStr);
            holder.timeText.setText(DateUtil.formatDate(time));
        }
        if (selectable) {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // contains autoboxes position to Integer and compares by equals, so a list holding 3
            // marks row 3. Listed rows get the normal delete-sign image and all others the
            // highlight image.
            if (selectedPositions.contains(position)) {
                holder.selectIcon.setImageResource(R.drawable.collection_btn_deletesign_normal);
            } else {
                holder.selectIcon.setImageResource(R.drawable.collection_btn_deletesign_highlight);
            }
        } else {
            // GONE rather than INVISIBLE, so a non-selectable row gives the icon's space back to
            // the layout.
            holder.selectIcon.setVisibility(View.GONE);
        }
        return view;
    }

    static class StoreHolder {
        ImageView selectIcon;
        TextView subjectName;
        TextView pointName;
        TextView timeText;
    }
}
