/*
 * Handles a click on the note edit button. Offline, it only shows a toast. Online, it first
 * notifies the editor's change listener, then opens NoteDialogActivity with the editor's current
 * note for a result.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.Intent;
import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.note.ui.NoteDialogActivity;

/**
 * 编辑笔记图标，点击监听
 */
class NoteEditClickListener implements View.OnClickListener {

	final NoteEditor noteWidget;

	NoteEditClickListener(NoteEditor widget) {
		noteWidget = widget;
	}
	@Override
	public void onClick(View v) {
		if (NetUtil.isNetworkAvailable(noteWidget.activity)) {
			noteWidget.noteListener.onNoteChanged();
			Intent intent = new Intent(noteWidget.activity, NoteDialogActivity.class);
			// 把笔记传递给note编辑页面
			intent.putExtra("NOTE_KEY", noteWidget.note);
			// The result comes back to this activity's onActivityResult with request code 3.
			noteWidget.activity.startActivityForResult(intent, 3);
		} else {
			ToastUtil.show(noteWidget.activity.getApplicationContext(), "请连接网络");
		}
	}

}
