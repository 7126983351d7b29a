package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 功能：科目列表子选项.
 */

public class SubjectChildView extends BaseItemView{
	
	private View dividerLine;
	
	@Override
	protected View createView(Context context) {
		rootView = View.inflate(context, R.layout.subject_list_child, null);
		titleView = (TextView) rootView.findViewById(R.id.subject_name_text);
		checkView = (ImageView) rootView.findViewById(R.id.check_point);
		dividerLine = rootView.findViewById(R.id.v_line);
		return rootView;
	}

	/**
	 * Only the check icon changes; the title and background stay as they are.
	 */
	@Override
	public void setChecked(boolean isChecked) {
		if (isChecked) {
			setCheckDrawable(R.drawable.index_image_listpoint_green_normal);
		} else {
			setCheckDrawable(R.drawable.index_image_gary);
		}
	}
}
