/*
 * Child row of the point list: createView inflates point_list_child and keeps its name text and
 * point icon in the ListItemView fields, and setSelected restyles them.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 功能：考点子节点视图.
 */

public class PointChildView extends ListItemView{
	
	@Override
	protected View createView(Context context) {
		itemView = View.inflate(context, R.layout.point_list_child, null);
		nameText = (TextView) itemView.findViewById(R.id.subject_name_text);
		pointIcon = (ImageView) itemView.findViewById(R.id.check_point);
		return itemView;
	}

	@Override
	public void setSelected(boolean isChecked) {
		// Text colour, background colour and point icon all switch together between the checked
		// and unchecked looks, so createView must have run first.
		if (isChecked) {
			nameText.setTextColor(Color.parseColor("#3ec93f"));
			itemView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			setPointIcon(R.drawable.point_blue);
		} else {
			itemView.setBackgroundColor(Color.parseColor("#F9F9F9"));
			nameText.setTextColor(Color.parseColor("#D0D0D0"));
			setPointIcon(R.drawable.point_white);
		}
	}
}
