/*
 * Routes a footer tap to NoteListView.startLoadMore, giving the same load-more path as pulling up.
 */
package com.obdera.med.mobileClass.pad.note.view;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final NoteListView listView;

	FooterClickListener(NoteListView listView) {
		this.listView = listView;
	}

	public void onClick(View v) {
		this.listView.startLoadMore();
	}
}
