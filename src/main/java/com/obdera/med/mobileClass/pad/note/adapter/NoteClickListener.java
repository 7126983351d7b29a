/*
 * Edit-button listener for one note row. It starts the note dialog activity for result with
 * request code 1, passing the note and a "NOTE_LIST" marker of "1" as extras. The adapter's
 * context must be an Activity for the cast to succeed.
 */
package com.obdera.med.mobileClass.pad.note.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.ui.NoteDialogActivity;

class NoteClickListener implements View.OnClickListener {
    private final Note note;
    final NoteListAdapter adapter;

    NoteClickListener(NoteListAdapter noteListAdapter, Note note) {
        adapter = noteListAdapter;
        this.note = note;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(adapter.context, NoteDialogActivity.class);
        it.putExtra("NOTE_KEY", note);
        it.putExtra("NOTE_LIST", "1");
        ((Activity) adapter.context).startActivityForResult(it, 1);
    }
}
