/*
 * Gives a ListView a fixed layout height equal to its rows stacked end to end; with no adapter
 * nothing changes.
 */
package com.obdera.med.mobileClass.pad.shopping;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView高度辅助工具类
 * 
 * 
 */

public class ListViewHeightHelper {
	/**
	 * 根据适配器中各项的高度及分割线高度设定ListView的height。
	 * 
	 * @param listView
	 *            要设定高度的ListView
	 */
	public static void setListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int count = 0, len = adapter.getCount(); count < len; count++) {
			View listitem = adapter.getView(count, null, listView);
			// measure(0, 0) uses UNSPECIFIED specs, so each row reports its natural height.
			listitem.measure(0, 0);
			totalHeight += listitem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows: three 50px rows with 2px dividers give 150 + 2*2 = 154.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (adapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
