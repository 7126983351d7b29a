/*
 * Backs a list of notes with a single row layout, filling in subject, video name, formatted update
 * time and content. When mode is 1 the row is view-only: the delete mark and edit button are
 * hidden and the mark image is indented 20dp. Any other mode shows both with a 15dp indent and
 * picks the delete-mark image by the note's open flag. Each row's edit button gets a
 * NoteClickListener for that note, which launches the edit dialog from this adapter's context.
 */
package com.obdera.med.mobileClass.pad.note.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.note.bean.Note;
import com.obdera.med.mobileClass.pad.note.util.NoteUtils;

import java.util.List;

/**
 * 笔记列表适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class NoteListAdapter extends BaseAdapter {

    /**
     * Kept by reference, so the caller's later changes to the list appear after
     * notifyDataSetChanged.
     */
    private List<Note> notes;
    private int mode;
    Context context;

    public NoteListAdapter(Context context, List<Note> notes, int mode) {
        this.context = context;
        this.notes = notes;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getView is not called.
        return notes == null || notes.size() <= 0 ? 0 : notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the row rather than the note when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Note note = notes.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.note_item_head, null);
        }
        // A new holder is built on every call and never stored in the view's tag, so every view
        // lookup runs again each time a row is bound.
        NoteViewHolder viewHolder = new NoteViewHolder();

        viewHolder.deleteImage = (ImageView) convertView
                .findViewById(R.id.delete_img);
        viewHolder.subjectName = (TextView) convertView
                .findViewById(R.id.subject_name_text);
        viewHolder.pointName = (TextView) convertView
                .findViewById(R.id.point_name_text);
        viewHolder.updateTime = (TextView) convertView
                .findViewById(R.id.update_time_text);
        viewHolder.content = (TextView) convertView
                .findViewById(R.id.note_content_text);
        viewHolder.editButton = (Button) convertView
                .findViewById(R.id.edit_note_btn);
        viewHolder.markImage = (ImageView) convertView
                .findViewById(R.id.note_mark_img);

        // For a null entry, the text and visibility updates are skipped, while the edit button
        // still gets a listener carrying null.
        if (note != null) {
            viewHolder.subjectName.setText(note.getSubjectName());
            viewHolder.pointName.setText(note.getVideoName());
            viewHolder.updateTime.setText(NoteUtils.formatTime(note
                    .getUpdateTime()));
            viewHolder.content.setText(note.getContent());
            if (mode == 1) {
                viewHolder.deleteImage.setVisibility(View.GONE);
                viewHolder.editButton.setVisibility(View.GONE);
                viewHolder.markImage.setPadding(
                        NoteUtils.dpToPx(context, 20.0F), 0, 0, 0);
            } else {
                viewHolder.deleteImage.setVisibility(View.VISIBLE);
                viewHolder.markImage.setPadding(
                        NoteUtils.dpToPx(context, 15.0F), 0, 0, 0);
                // An open note shows the normal delete mark and a closed one the highlighted mark;
                // the image is reset on every bind so recycled rows don't keep an old state.
                if (notes.get(position).isOpen()) {
                    viewHolder.deleteImage
                            .setImageResource(R.drawable.collection_btn_deletesign_normal);
                } else {
                    viewHolder.deleteImage
                            .setImageResource(R.drawable.collection_btn_deletesign_highlight);
                }
                viewHolder.editButton.setVisibility(View.VISIBLE);

            }
        }

        // A new listener replaces any earlier one on a recycled row, so a tap always opens the
        // note bound last.
        viewHolder.editButton.setOnClickListener(new NoteClickListener(this,
                note));

        return convertView;
    }

    class NoteViewHolder {
        public ImageView markImage;
        public ImageView deleteImage;
        public TextView subjectName;
        public TextView pointName;
        public TextView updateTime;
        public TextView content;
        public Button editButton;
    }


}
