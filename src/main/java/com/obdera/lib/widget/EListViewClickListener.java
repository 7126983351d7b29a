package com.obdera.lib.widget;

import android.view.View;

/**
 * Forwards any click to the list; the clicked view is ignored.
 */
class EListViewClickListener implements View.OnClickListener {
	final EListView listView;

	EListViewClickListener(EListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View view) {
		listView.handleClick();
	}
}
