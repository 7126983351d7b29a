/*
 * Removes every downloaded chapter when the confirmation dialog is clicked, whatever button index
 * is passed. It broadcasts a download command, deletes each download's files and database record
 * through CourseStatusChecker, notifies observers of downDeleteUri, then shows a toast.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.obdera.lib.util.FileUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.data.CourseStatusChecker;
import com.obdera.med.mobileClass.pad.app.entity.ChapterInfo;
import com.obdera.med.mobileClass.pad.app.ui.data.ChangeObserver.ObserverUris;

import java.util.ArrayList;

/**
 * 删除下载点击监听器
 */
class DeleteDownloadsClickListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DeleteDownloadsClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 广播下载命令
        Intent intent = new Intent();
        // The broadcast carries action download and cmd 10. sendBroadcast returns without waiting,
        // so receivers may still be running while the deletion below proceeds.
        intent.putExtra("cmd", 10);
        intent.setAction("download");
        activity.activity.sendBroadcast(intent);

        // 删除数据库及文件
        CourseStatusChecker checker = new CourseStatusChecker(activity.activity);
        ArrayList<ChapterInfo> downloads = checker.getAllDownloads();
        int index = 0;
        while (index < downloads.size()) {
            ChapterInfo info = downloads.get(index);
            // Each entry has its own try block, so an exception on one download is printed and the
            // loop moves on to the next. The parent id is passed to FileUtil.delete before the
            // record is removed. If that call throws, the record for that entry stays in the
            // database.
            try {
                FileUtil.delete(info.getParentId());
                checker.deleteDownload(info.getChapterId(), info.getChapterName(),
                        info.getSortOrder());
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }

        // 通知删除变化
        activity.activity.getContentResolver().notifyChange(ObserverUris.downDeleteUri, null);
        ToastUtil.show(activity.activity, "删除完成");
    }
}
