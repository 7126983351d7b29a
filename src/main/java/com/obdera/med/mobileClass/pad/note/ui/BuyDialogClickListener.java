/*
 * Positive-button handler for the buy prompt. It opens ShoppingActivity for the course and subject
 * of the tapped note. The course comes from the activity's cwareInfo, which openNote sets just
 * before the dialog is shown.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

class BuyDialogClickListener implements DialogInterface.OnClickListener
{
	/** 需要购买的笔记 */
	private final Note noteItem;
	/** 所属的 Activity */
	final NoteListActivity activity;

	BuyDialogClickListener(NoteListActivity activity, Note noteItem)
	{
		this.activity = activity;
		this.noteItem = noteItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// All three ids must be non-null, or the click does nothing beyond closing the dialog;
		// cwareId carries getCourseId and cwId carries getLessonName.
		if (activity.cwareInfo.getCourseId() != null && activity.cwareInfo.getLessonName() != null && noteItem.getSubjectId() != null)
		{
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), ShoppingActivity.class);
			intent.putExtra("cwareId", activity.cwareInfo.getCourseId());
			intent.putExtra("cwId", activity.cwareInfo.getLessonName());
			intent.putExtra("subjectId", noteItem.getSubjectId());
			intent.putExtra("from", "PlayController");
			// When the purchase screen returns, onActivityResult stores its result code, and the
			// next onResume reloads only if that code is 0.
			activity.startActivityForResult(intent, 301);
		}
	}
}
