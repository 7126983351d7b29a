/*
 * Row click handler for the note list. In management mode (mode 2) it toggles the note's open
 * flag, which marks it selected, swaps the delete icon and keeps the select-all label in step;
 * otherwise it opens the note.
 */
package com.obdera.med.mobileClass.pad.note.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.obdera.med.mobileClass.pad.R;

class NoteItemClickListener implements AdapterView.OnItemClickListener
{
	/** 所属的 Activity */
	final NoteListActivity activity;

	NoteItemClickListener(NoteListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
	{
		// Row positions run one ahead of noteItems indexes, so a tap on row 1 reads
		// noteItems.get(0).
		position = position - 1;
		// 如果是在管理模式，则切换删除图标，并选中或取消该笔记
		if (activity.mode == 2)
		{
			ImageView deleteImageView = ((ImageView) view.findViewById(R.id.delete_img));
			// 反选
			if (activity.noteItems.get(position).isOpen())
			{
				activity.noteItems.get(position).setOpen(false);
				deleteImageView.setImageResource(R.drawable.collection_btn_deletesign_highlight);
			}
			// 选中
			else
			{
				activity.noteItems.get(position).setOpen(true);
				deleteImageView.setImageResource(R.drawable.collection_btn_deletesign_normal);
			}
			// Example: with 3 notes, selecting the third while two are already selected gives 3 ==
			// 3, so the state becomes 1 and the label shows 取消.
			if (activity.getSelectedNotes().size() == activity.noteItems.size())
			{
				activity.selectAllState = 1;
				activity.allCheckText.setText("取消");
			}
			else
			{
				activity.selectAllState = 2;
				activity.allCheckText.setText("全选");
			}
			activity.updateDeleteButton();
		}
		else// 非管理模式，打开笔记
		{
			activity.openNote(activity.noteItems.get(position));
		}

	}
}
