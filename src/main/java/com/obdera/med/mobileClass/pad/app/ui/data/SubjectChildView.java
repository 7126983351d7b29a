/*
 * Child row of the subject list: createView inflates subject_list_child and keeps the name text,
 * point icon and divider line, while setSelected changes only the point icon and leaves text and
 * background as inflated.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

/**
 * 功能：科目列表子选项.
 */

public class SubjectChildView extends ListItemView{
	
	private View dividerLine;
	
	@Override
	protected View createView(Context context) {
		itemView = View.inflate(context, R.layout.subject_list_child, null);
		nameText = (TextView) itemView.findViewById(R.id.subject_name_text);
		pointIcon = (ImageView) itemView.findViewById(R.id.check_point);
		dividerLine = itemView.findViewById(R.id.v_line);
		return itemView;
	}

	@Override
	public void setSelected(boolean isChecked) {
		if (isChecked) {
			setPointIcon(R.drawable.index_image_listpoint_green_normal);
		} else {
			setPointIcon(R.drawable.index_image_gary);
		}
	}
}
