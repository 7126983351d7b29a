/*
 * Stops the downloads of the selected lessons on its own thread. For every selected key, it scans
 * each group and child. A lesson at the matching position is stopped only when its status is above
 * 1 and its position is in the downloading list. When every key is done, it posts message 102 and
 * cancels the progress dialog from BatchPauseClickListener.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.ProgressDialog;

import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.util.ArrayList;

/**
 * 批量暂停下载任务线程。
 */
class BatchPauseThread extends Thread {

    final BatchPauseClickListener owner;
    private final ProgressDialog progressDialog;

    BatchPauseThread(BatchPauseClickListener owner, ProgressDialog dialog) {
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
                    LessonDetail currVideoChapter = videoChapters.get(j);

                    // The index is built for every child, matched or not, but only a matched child
                    // uses it.
                    DownloadIndex groupAndChild = new DownloadIndex(i, j);
                    if (key.equals(i + "-" + j)) {
                        // Lessons with status 0 or 1 are never stopped here, even when listed as
                        // downloading; e.g. a status-4 lesson at a listed position is stopped.
                        if (currVideoChapter.getDownloadStatus() > 1) {
                            if (owner.owner.downloadTask.getDownloadingList().contains(
                                    groupAndChild)) {
                                owner.owner.downloadTask.onDownloadStopped(groupAndChild,
                                        currVideoChapter);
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
