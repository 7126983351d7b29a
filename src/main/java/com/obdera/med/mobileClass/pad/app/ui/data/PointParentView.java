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

public class PointParentView extends BaseItemView {
	@Override
	protected View createView(Context context) {
		rootView = View.inflate(context, R.layout.point_list_parent, null);
		rootView.setBackgroundColor(Color.WHITE);
		titleView = (TextView) rootView.findViewById(R.id.major_name_text);
		arrowView = (ImageView) rootView.findViewById(R.id.arrow);
		rootView.findViewById(R.id.v_line).setVisibility(View.GONE);
		arrowView.setVisibility(View.VISIBLE);
		return rootView;
	}

	/**
	 * Switches the whole row background, not the arrow image, to show the state.
	 */
	public void setExpanded(boolean isExpanded) {
		if (isExpanded) {
			setRootBackground(R.drawable.btn_mycourse_sq_top);
		} else {
			setRootBackground(R.drawable.icon_arrow);
		}
	}
}
