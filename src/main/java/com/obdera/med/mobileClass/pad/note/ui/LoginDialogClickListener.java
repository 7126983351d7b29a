/*
 * Positive-button handler for the login prompt. It opens LoginActivity with the course and subject
 * of the tapped note. The course comes from the activity's cwareInfo, which openNote sets just
 * before the dialog is shown.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.app.ui.LoginActivity;
import com.obdera.med.mobileClass.pad.note.bean.Note;

class LoginDialogClickListener implements DialogInterface.OnClickListener
{
	/** 点击的笔记 */
	private final Note noteItem;
	/** 所属的 Activity */
	final NoteListActivity activity;

	LoginDialogClickListener(NoteListActivity activity, Note noteItem)
	{
		this.activity = activity;
		this.noteItem = noteItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// All three ids must be non-null, or the click does nothing beyond closing the dialog; the
		// extra keys match those used by the buy listener.
		if (activity.cwareInfo.getCourseId() != null && activity.cwareInfo.getLessonName() != null
				&& noteItem.getSubjectId() != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), LoginActivity.class);
			intent.putExtra("cwareId", activity.cwareInfo.getCourseId());
			intent.putExtra("cwId", activity.cwareInfo.getLessonName());
			intent.putExtra("subjectId", noteItem.getSubjectId());
			intent.putExtra("from", "PlayController");
			// The returned result code is stored by onActivityResult and decides whether the next
			// onResume resets and reloads the list.
			activity.startActivityForResult(intent, 0);
		}
	}
}
