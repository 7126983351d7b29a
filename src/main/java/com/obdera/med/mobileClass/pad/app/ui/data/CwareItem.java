/*
 * List row with an image, a name and an arrow, restyled as a whole when selected.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;

public class CwareItem extends ListItemView
{
    private ImageView imageView;

    @Override
    protected View createView(Context context)
    {
        itemView = View.inflate(context, R.layout.cware_item, null);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        nameText = (TextView) itemView.findViewById(R.id.name);
        arrowIcon = (ImageView) itemView.findViewById(R.id.arrow);
        return itemView;
    }

    /**
     * Exposes the image slot so callers can load a picture into it; it is null until createView
     * has run.
     */
    public ImageView getImageView()
    {
        return imageView;
    }

    /**
     * Selected rows get white text on the darker green with the plain arrow; unselected rows get
     * green text on light grey with the blue arrow.
     */
    @Override
    public void setSelected(boolean flag)
    {
        if (flag)
        {
            nameText.setTextColor(Color.WHITE);
            itemView.setBackgroundColor(Color.parseColor("#24bf25"));
            setArrowIcon(R.drawable.icon_arrow);
        }
        else
        {
            itemView.setBackgroundColor(Color.parseColor("#F0F0F0"));
            nameText.setTextColor(Color.parseColor("#3ec93f"));
            setArrowIcon(R.drawable.arrow_blue);
        }
    }
}
