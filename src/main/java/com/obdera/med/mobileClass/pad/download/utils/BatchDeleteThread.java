/*
 * Resets the download state of each selected lesson on its own thread. For every selected key of
 * the form group-child, it walks the whole chapter list and finds the lesson at that position. It
 * stops that lesson's download if it is running, removes its file when the status is 1 or 4, and
 * resets its download fields. When all keys are handled, it posts message 102 to the owner's
 * handler and cancels the progress dialog opened by BatchDeleteClickListener.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.ProgressDialog;

import com.obdera.frame.cwarepackage.download.model.DownloadIndex;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

import java.util.ArrayList;

/**
 * 批量删除任务线程。
 */
class BatchDeleteThread extends Thread {

    final BatchDeleteClickListener owner;
    private final ProgressDialog progressDialog;

    BatchDeleteThread(BatchDeleteClickListener owner, ProgressDialog dialog) {
        this.owner = owner;
        this.progressDialog = dialog;
    }

    @Override
    public void run() {
        // A key is matched by rebuilding i + "-" + j for every position, so the work grows with
        // selected keys times lessons; e.g. key "1-2" matches only group 1, child 2.
        for (String key : owner.owner.selectedIds) {
            int groupSize = owner.owner.chapterList.size();
            for (int i = 0; i < groupSize; i++) {
                ArrayList<LessonDetail> videoChapters = owner.owner.chapterList
                        .get(i).getLessons();
                int videoSize = videoChapters.size();
                for (int j = 0; j < videoSize; j++) {
                    if (key.equals(i + "-" + j)) {
                        DownloadIndex groupAndChild = new DownloadIndex(i, j);

                        LessonDetail cv = videoChapters.get(j);
                        // A lesson is stopped only when its position is in the downloading list,
                        // and the stop happens before its file is cleared.
                        if (owner.owner.downloadTask.getDownloadingList()
                                .contains(groupAndChild)) {
                            owner.owner.downloadTask.onDownloadStopped(groupAndChild,
                                    cv);
                        }
                        if (cv.getDownloadStatus() == 1
                                || cv.getDownloadStatus() == 4) {
                            owner.owner.downloadTask.clearDownloadFile(cv);
                        }
                        // These fields are reset for every matched lesson whatever its earlier
                        // status, so afterwards it reads as status 0 with no sizes and an empty
                        // path.
                        cv.setDownloadStatus(0);
                        cv.setDownloadSize(0);
                        cv.setTotalSize(0);
                        cv.setFilePath("");
                        cv.setDownloaded(false);
                    }
                }
            }
        }
        // The message is sent only after every key is processed, and before the dialog is
        // cancelled.
        owner.owner.handler.sendEmptyMessage(102);
        progressDialog.cancel();
    }
}
