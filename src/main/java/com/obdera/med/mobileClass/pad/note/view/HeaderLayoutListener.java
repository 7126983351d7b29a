/*
 * Copies the header content's measured height into NoteListView.headerHeight after a layout pass,
 * then unregisters itself so the measurement runs only once.
 */
package com.obdera.med.mobileClass.pad.note.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final NoteListView listView;

	HeaderLayoutListener(NoteListView listView) {
		this.listView = listView;
	}

	@Override
	public void onGlobalLayout() {
		this.listView.headerHeight = this.listView.headerContent.getHeight();
		this.listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
