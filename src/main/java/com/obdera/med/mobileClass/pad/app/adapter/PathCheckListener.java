/*
 * Check-change handler for one FolderAdapter row. Checking records the row as selectedPosition and
 * passes its "title" to the activity's selectFolder. Unchecking the selected row resets it to -1.
 * Either way the list is refreshed so only the selected row stays checked.
 */
package com.obdera.med.mobileClass.pad.app.adapter;

import android.widget.CompoundButton;

class PathCheckListener implements CompoundButton.OnCheckedChangeListener {
	PathCheckListener(FolderAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	final FolderAdapter adapter;

	private final int position;

	@Override
	public void onCheckedChanged(CompoundButton cb, boolean b) {
		// FolderAdapter.getView stores the adapter as the box's tag, so this is the same adapter.
		FolderAdapter fa = (FolderAdapter) cb.getTag();
		if (b) {
			this.adapter.selectedPosition = position;
			this.adapter.activity.selectFolder((String) this.adapter.data
					.get(position).get("title"));
		} else if (this.adapter.selectedPosition == position) {
			this.adapter.selectedPosition = -1;
		}
		fa.notifyDataSetChanged();
	}
}
