/*
 * Main-thread receiver for background results, such as the NoteGroupTask started by startSync, and
 * the thread on which NoteContentObserver runs. Each message first hides loading and stops the
 * refresh indicator. what 11 installs the subject groups from msg.obj, and what -11 shows a
 * failure message.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.os.Handler;
import android.os.Message;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;

import java.util.List;

class NoteListHandler extends Handler
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteListHandler(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		activity.dismissLoading();
		activity.noteListView.stopRefresh();
		switch (msg.what)
		{
		case 11:
			activity.subjects = (List<ChapterGroup>) msg.obj;
			activity.subjectListView.setSubjects(activity.subjects);
			break;
		case -11:
			activity.showToastRes(R.string.get_subject_fail);
			break;
		default:
			break;
		}
	}
}
