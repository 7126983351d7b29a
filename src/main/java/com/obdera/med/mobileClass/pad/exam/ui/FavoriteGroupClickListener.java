/*
 * Group click handler that returns true for every click, which consumes it so the
 * ExpandableListView never expands or collapses a group on tap.
 */
package com.obdera.med.mobileClass.pad.exam.ui;

import android.view.View;
import android.widget.ExpandableListView;

class FavoriteGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    final FavoriteActivity activity;

    FavoriteGroupClickListener(FavoriteActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        return true;
    }
}
