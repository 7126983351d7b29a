/*
 * Group-click handler for an ExpandableListView; returning true for every group means the list
 * skips its built-in expand and collapse handling.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;
import android.widget.ExpandableListView;

class ShoppingGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ShoppingActivity activity;

	ShoppingGroupClickListener(ShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// 消费点击事件,分组不可折叠
		return true;
	}
}
