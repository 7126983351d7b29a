/*
 * Single-choice folder list for PathActivity. Each row is a map with a "title" string, an "img"
 * drawable id drawn left of the title, and a "tag" Boolean that shows or hides the row's check
 * box. selectedPosition holds the one checked row, or -1 for none. Each bind attaches a
 * PathCheckListener that updates selectedPosition, reports the title to the activity and refreshes
 * the list, so checking one row unchecks the previous one on redraw.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.ui.PathActivity;

import java.util.List;
import java.util.Map;

public class FolderAdapter extends BaseAdapter {
	List<Map<String, Object>> data;
	PathActivity activity;

	/**
	 * for checkbox
	 */
	int selectedPosition = -1;

	@Override
	public int getCount() {
		// No null check here, so the list given to the constructor must be non-null.
		return data.size();
	}

	public FolderAdapter(PathActivity d,
			List<Map<String, Object>> list) {
		super();
		this.data = list;
		this.activity = d;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(activity,
					R.layout.path_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.folderItemTextView);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.pathcheckbox);
			// The adapter stored as the box's tag is read back by PathCheckListener to refresh the
			// list.
			holder.checkBox.setTag(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "img" must be an Integer and "tag" a Boolean. A missing or differently typed value
		// throws during unboxing.
		int imgId = (Integer) data.get(position).get("img");

		if (!(Boolean) data.get(position).get("tag")) {
			holder.checkBox.setVisibility(View.GONE);
		} else {
			holder.checkBox.setVisibility(View.VISIBLE);
		}
		holder.title.setText((String) data.get(position).get("title"));
		holder.title.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
		// Installed before setChecked below, so a state change made while binding is reported
		// under this row's position, not the recycled row's.
		holder.checkBox.setOnCheckedChangeListener(new PathCheckListener(this,
				position));
		// Only the row equal to selectedPosition is drawn checked. With -1, no row is.
		if (selectedPosition == position) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView title;
		public CheckBox checkBox;
	}
}
