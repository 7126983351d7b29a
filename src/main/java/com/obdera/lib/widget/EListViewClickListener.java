package com.obdera.lib.widget;

import android.view.View;

/**
 * Forwards any click to the list; the clicked view is ignored.
 */
class EListViewClickListener implements View.OnClickListener {
	final XListView listView;

	EListViewClickListener(XListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		listView.handleClick();
	}
}
