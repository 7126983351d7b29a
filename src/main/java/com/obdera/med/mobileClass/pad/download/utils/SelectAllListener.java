/*
 * Switches between selecting and clearing every lesson in the list. It walks each group and child
 * the adapter reports, removing every "i-j" key when allSelected is true and adding any missing
 * key otherwise. It then sets the owner's select-all state and button text and redraws the list.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.view.View;

import java.util.ArrayList;

/**
 * 全选/取消全选按钮监听器。
 */
class SelectAllListener implements View.OnClickListener {

    final DownloadUI owner;

    SelectAllListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.selectedIds == null)
            owner.selectedIds = new ArrayList<String>();
        if (owner.allSelected) {
            int groupCount = owner.adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                int childCount = owner.adapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    // Only keys inside the adapter's current positions are removed; any other key
                    // stays in the list.
                    if (owner.selectedIds.contains(i + "-" + j)) {
                        owner.selectedIds.remove(i + "-" + j);
                    }
                }
            }
            owner.deselectAll();
        } else {
            int groupCount = owner.adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                int childCount = owner.adapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    // The contains check prevents duplicates; e.g. groups with 3 and 2 children
                    // give exactly five keys, from 0-0 to 1-1.
                    if (!owner.selectedIds.contains(i + "-" + j)) {
                        owner.selectedIds.add(i + "-" + j);
                    }
                }
            }
            owner.selectAll();
        }
        owner.updateButtonText();
        owner.adapter.notifyDataSetChanged();
    }
}
