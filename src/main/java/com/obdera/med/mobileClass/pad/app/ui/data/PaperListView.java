/*
 * BaseListView of Paper items shown through an ExamListAdapter; the hasChildren flag on each paper
 * marks the one checked row.
 */
package com.obdera.med.mobileClass.pad.app.ui.data;

import android.content.Context;
import android.util.AttributeSet;

import com.obdera.med.mobileClass.pad.app.adapter.ExamListAdapter;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;

import java.util.List;

/**
 * 功能：试卷列表.
 */

public class PaperListView extends BaseListView<Paper> {

	public PaperListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setItems(List<Paper> items) {
		super.setItems(items);
		adapter = new ExamListAdapter(context, items); 
		setAdapter(adapter);
	}

	
	@Override
	public void setCheckState(int position) {
		if (items == null)
			return;
		// Only the paper at position gets hasChildren true; a position outside the list, e.g. -1,
		// clears every flag.
		for (int i = 0 ;i < items.size(); i++) {
			if (i == position) {
				items.get(i).setHasChildren(true);
			} else {
				items.get(i).setHasChildren(false);
			}
		}
		adapter.notifyDataSetChanged();
	}

}
