/*
 * Group row of the course list that binds only the name text, so the inherited icon setters and
 * the base setSelected have nothing to change.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class CourseParentItem extends ListItemView
{

    @Override
    protected View createView(Context context)
    {
        itemView = View.inflate(context, R.layout.course_list_parent, null);
        nameText = (TextView) itemView.findViewById(R.id.major_name_text);
        return itemView;
    }
}
