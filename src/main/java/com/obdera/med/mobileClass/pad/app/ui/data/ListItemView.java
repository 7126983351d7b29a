/*
 * Base for list row views: subclasses inflate a layout in createView and fill the protected view
 * fields, and the setters here skip any field a subclass left null. buildViewMap handles row reuse
 * for adapters: it creates a row and its tag on first use and reads the tag back on reuse.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ListItemView extends BasePagerView
{

    public class ItemTag
    {
        /**
         * The ListItemView whose getLayout built the row; a reused row keeps this first owner.
         */
        public ListItemView owner;
    }

    /**
     * Keys of the map that buildViewMap returns, for the row view and its ItemTag.
     */
    public static String VIEW_ITEM_KEY = "view_item";
    public static String VIEW_HOLDER_KEY = "view_holder";

    protected View itemView;
    protected ImageView indicatorView;
    protected TextView nameText;
    protected ImageView pointIcon;
    protected ImageView arrowIcon;

    @Override
    protected View createView(Context context)
    {
        return itemView;
    }

    public void setPointIcon(int resId)
    {
        if (pointIcon != null)
        {
            pointIcon.setImageResource(resId);
        }
    }

    public void setArrowIcon(int resId)
    {
        if (arrowIcon != null)
        {
            arrowIcon.setImageResource(resId);
        }
    }

    public void setName(String name)
    {
        if (nameText != null)
        {
            nameText.setText(name);
        }

    }

    /**
     * Hides the indicator when flag is true and shows it when false; rows without an indicator
     * ignore the call.
     */
    public void setSelected(boolean flag)
    {

        if (indicatorView != null)
        {
            if (flag)
            {
                hideViews(indicatorView);
            }
            else
            {
                showViews(indicatorView);
            }
        }
    }

    public static Map<String, Object> buildViewMap(View view,
            ListItemView defaultItemView)
    {
        View itemView = view;
        ItemTag holder = null;
        Map<String, Object> map = new HashMap<String, Object>();
        if (itemView == null)
        {
            itemView = defaultItemView.getLayout(sContext);
            // ItemTag is an inner class, so it needs an enclosing instance, which a throwaway
            // ListItemView supplies.
            holder = new ListItemView().new ItemTag();
            holder.owner = defaultItemView;
            itemView.setTag(holder);
        }
        else
        {
            // A recycled row must carry the ItemTag set above, or this cast throws
            // ClassCastException.
            holder = (ItemTag) itemView.getTag();
        }

        map.put(VIEW_ITEM_KEY, itemView);
        map.put(VIEW_HOLDER_KEY, holder);
        return map;
    }
}
