/*
 * Shows one Paper per row. Each row comes from ListItemView.buildViewMap with a new
 * SubjectChildView as its holder. The row is named by the paper's view name and marked selected
 * when the paper has children.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.med.mobileClass.pad.app.ui.data.ListItemView;
import com.obdera.med.mobileClass.pad.app.ui.data.SubjectChildView;
import com.obdera.med.mobileClass.pad.exam.entity.Paper;

import java.util.List;
import java.util.Map;

public class ExamListAdapter extends BaseListAdapter<Paper> {

	public ExamListAdapter(Context context, List<Paper> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map viewMap = ListItemView.buildViewMap(convertView, new SubjectChildView());
		// The map holds the row view under VIEW_ITEM_KEY and its ItemTag under VIEW_HOLDER_KEY.
		View itemView = (View) viewMap.get(ListItemView.VIEW_ITEM_KEY);
		ListItemView.ItemTag itemTag = (ListItemView.ItemTag) viewMap.get(ListItemView.VIEW_HOLDER_KEY);
		// Reads items directly. getCount returns 0 for a null list, so positions here come only
		// from a non-empty list.
		Paper paper = items.get(position);
		itemTag.owner.setName(paper.getPaperViewName());
		if (paper.hasChildren()) {
			itemTag.owner.setSelected(true);
		} else {
			itemTag.owner.setSelected(false);
		}
		return itemView;
	}

}
