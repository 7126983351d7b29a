/*
 * Handles a failed note load. It replaces the note text with a failure message and closes the
 * progress dialog; the editor's note stays null.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class NoteErrorListener implements Response.ErrorListener {

	final NoteEditor noteWidget;

	NoteErrorListener(NoteEditor widget) {
		noteWidget = widget;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		noteWidget.noteView.setText("笔记获取失败");
		noteWidget.dismissProgress();
	}
}
