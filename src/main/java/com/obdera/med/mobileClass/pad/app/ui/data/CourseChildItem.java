/*
 * Child row of the course list: it inflates its layout, binds the shared name, point and arrow
 * views plus two extra sections, and swaps colours and icons to show selection.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class CourseChildItem extends ListItemView
{
    private View lineLayout;
    private View hideLayout;

    @Override
    protected View createView(Context context)
    {
        itemView = View.inflate(context, R.layout.course_list_child, null);
        nameText = (TextView) itemView.findViewById(R.id.subject_name_text);
        pointIcon = (ImageView) itemView.findViewById(R.id.check_point);
        lineLayout = itemView.findViewById(R.id.line_layout);
        hideLayout = itemView.findViewById(R.id.hide_layout);
        arrowIcon = (ImageView) itemView.findViewById(R.id.right_arrow);
        return itemView;
    }

    /**
     * The flag works inverted: true hides hideLayout and false shows it.
     */
    public void setHideLayoutVisible(boolean b)
    {
        if (b)
        {
            hideViews(hideLayout);
        }
        else
        {
            showViews(hideLayout);
        }
    }

    /**
     * Selection uses the darker green background, the white point and the plain arrow, and shows
     * the line section. The normal state uses the lighter green and the blue icons, and hides the
     * line section. Both branches set every piece, so a reused row never keeps the other state's
     * look.
     */
    @Override
    public void setSelected(boolean flag)
    {
        if (flag)
        {
            // selected
            itemView.setBackgroundColor(Color.parseColor("#24bf25"));
            setPointIcon(R.drawable.point_white);
            setArrowIcon(R.drawable.icon_arrow);
            showViews(lineLayout);
        }
        else
        {
            // normal
            itemView.setBackgroundColor(Color.parseColor("#3ec93f"));
            setArrowIcon(R.drawable.arrow_blue);
            setPointIcon(R.drawable.point_blue);
            hideViews(lineLayout);
        }
    }
}
