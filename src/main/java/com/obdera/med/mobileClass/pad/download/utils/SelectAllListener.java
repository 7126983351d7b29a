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
        // The list is created lazily, so a first click on select-all works even if no child was
        // ever tapped.
        if (owner.selectedKeys == null)
            owner.selectedKeys = new ArrayList<String>();
        // Toggles on the current allSelected flag: it clears every visible key when set and adds
        // every missing one otherwise, so no key is ever duplicated.
        if (owner.allSelected) {
            int groupCount = owner.listAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                int childCount = owner.listAdapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    if (owner.selectedKeys.contains(i + "-" + j)) {
                        owner.selectedKeys.remove(i + "-" + j);
                    }
                }
            }
            owner.showNotAllSelected();
        } else {
            int groupCount = owner.listAdapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                int childCount = owner.listAdapter.getChildrenCount(i);
                for (int j = 0; j < childCount; j++) {
                    if (!owner.selectedKeys.contains(i + "-" + j)) {
                        owner.selectedKeys.add(i + "-" + j);
                    }
                }
            }
            owner.showAllSelected();
        }
        // The bottom bar is refreshed before the list is redrawn so both reflect the new
        // selection.
        owner.refreshBottomBar();
        owner.listAdapter.notifyDataSetChanged();
    }
}
