/*
 * Queues downloads for the selected lessons on its own thread. Each selected key of the form
 * group-child is matched against every position in the chapter list. A matched lesson that is not
 * already downloading is started when its status is 0 and the owner has permission, or retried
 * when its status is 4. Any other status, or a lesson already in the downloading list, is left
 * alone. Afterwards it posts message 102 to the handler and cancels the dialog from
 * BatchDownloadClickListener.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.ProgressDialog;

import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.util.ArrayList;

/**
 * 批量下载任务线程。
 */
class BatchDownloadThread extends Thread {

    final BatchDownloadClickListener owner;
    private final ProgressDialog progressDialog;

    BatchDownloadThread(BatchDownloadClickListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.progressDialog = dialog;
    }

    @Override
    public void run() {
        for (String key : owner.owner.selectedIds) {
            int groupSize = owner.owner.chapterList.size();// 目录(组)信息
            for (int i = 0; i < groupSize; i++) {
                ArrayList<LessonDetail> videoChapters = owner.owner.chapterList
                        .get(i).getLessons();
                int videoSize = videoChapters.size();
                for (int j = 0; j < videoSize; j++) {
                    if (key.equals(i + "-" + j)) {
                        LessonDetail cv = videoChapters.get(j);
                        DownloadIndex groupAndChild = new DownloadIndex(
                                i, j);
                        // The task id is looked up with "0" for every matched lesson, before it is
                        // known whether that lesson will be started, retried or skipped.
                        int taskId = owner.owner.downloadTask.getTaskId(
                                cv, "0");
                        if (!owner.owner.downloadTask.getDownloadingList()
                                .contains(groupAndChild)) {
                            if (cv.getDownloadStatus() == 0) {
                                // Without hasPermission, a status-0 lesson is skipped with no
                                // message from this thread.
                                if (owner.owner.hasPermission) {
                                    owner.owner.downloadTask.onDownloadStarted(
                                            groupAndChild, cv, taskId);
                                }
                            } else if (cv.getDownloadStatus() == 4) {
                                owner.owner.downloadTask.onDownloadRetry(groupAndChild,
                                        cv, taskId);
                            }
                        }
                    }
                }
            }
        }
        owner.owner.handler.sendEmptyMessage(102);
        progressDialog.cancel();
    }
}
