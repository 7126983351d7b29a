/*
 * Moves PathActivity into the tapped folder. It sets the current path from the item, rebuilds the
 * folder list and its adapter, then refreshes the path label and the free-space label.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.obdera.lib.util.StorageUtil;
import com.obdera.med.mobileClass.pad.app.adapter.FolderAdapter;

import java.util.Map;

/**
 * 文件夹项点击监听器
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {
    final PathActivity activity;

    FolderItemClickListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each entry in folderItems is a Map whose info value is cast to String. currentPath is
        // assigned before buildFolderList runs and before a new FolderAdapter replaces the old
        // one.
        activity.currentPath = (String) ((Map) activity.folderItems.get(position)).get("info");
        activity.folderItems = activity.buildFolderList();
        activity.folderListView.setAdapter(new FolderAdapter(activity.activity, activity.folderItems));

        // 更新路径和剩余空间显示
        activity.pathTextView.setText("保存路径  " + activity.currentPath);
        // Free space is shown in MB, exactly as StorageUtil reports it for the new path.
        activity.storageTextView.setText("剩余空间  "
                + StorageUtil.getAvailableSpace(activity.currentPath) + "MB");
    }
}
