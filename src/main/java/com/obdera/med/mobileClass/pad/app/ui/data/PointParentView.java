/*
 * Group row of the point list: createView inflates point_list_parent with a white background,
 * shows the arrow and hides the v_line divider, and setExpanded swaps the row's background
 * drawable by state.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 功能：考点父节点视图.
 */

public class PointParentView extends ListItemView {
	@Override
	protected View createView(Context context) {
		itemView = View.inflate(context, R.layout.point_list_parent, null);
		itemView.setBackgroundColor(Color.WHITE);
		nameText = (TextView) itemView.findViewById(R.id.major_name_text);
		arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
		itemView.findViewById(R.id.v_line).setVisibility(View.GONE);
		arrowIcon.setVisibility(View.VISIBLE);
		return itemView;
	}

	/**
	 * Either drawable replaces the white background set in createView, so createView must have run
	 * first.
	 */
	public void setExpanded(boolean isExpanded) {
		if (isExpanded) {
			itemView.setBackgroundResource(R.drawable.btn_mycourse_sq_top);
		} else {
			itemView.setBackgroundResource(R.drawable.icon_arrow);
		}
	}
}
