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

public class PointChildView extends BaseItemView{
	
	@Override
	protected View createView(Context context) {
		rootView = View.inflate(context, R.layout.point_list_child, null);
		titleView = (TextView) rootView.findViewById(R.id.subject_name_text);
		checkView = (ImageView) rootView.findViewById(R.id.check_point);
		return rootView;
	}

	/**
	 * Sets text colour, background and icon together, so both states must set all three.
	 */
	@Override
	public void setChecked(boolean isChecked) {
		if (isChecked) {
			titleView.setTextColor(Color.parseColor("#3ec93f"));
			rootView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			setCheckDrawable(R.drawable.point_blue);
		} else {
			rootView.setBackgroundColor(Color.parseColor("#F9F9F9"));
			titleView.setTextColor(Color.parseColor("#D0D0D0"));
			setCheckDrawable(R.drawable.point_white);
		}
	}
}
