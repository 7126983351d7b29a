/*
 * Starts a batch download on tap, behind two gates. First, the cached allow-download value for
 * courseKey and the current user must be 1; otherwise a toast is shown and nothing else runs.
 * Then, if the selection is not empty and downloadTask.isDownloadAllowed() is true, it shows a
 * progress dialog the user can't cancel and runs a BatchDownloadThread.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.lib.widget.DialogUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

/**
 * 批量下载按钮监听器。
 */
class BatchDownloadClickListener implements View.OnClickListener {

    final DownloadUI owner;

    BatchDownloadClickListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // This check runs before the selection check, so the toast appears even when nothing is
        // selected.
        if (owner.cacheManager.isAllowDownload(owner.courseKey, PageExtra.getUserId()) != 1) {
            ToastUtil.showToast(owner.activity, "购买课程7天后才能下载");
            return;
        }
        if (owner.chapterList != null && owner.selectedIds != null
                && !owner.selectedIds.isEmpty()) {
            // When this returns false, no dialog or thread is created here.
            if (owner.downloadTask.isDownloadAllowed()) {
                final ProgressDialog progressDialog = DialogUtil.createProgressDialog(owner.activity,
                        "批量下载处理中...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                new BatchDownloadThread(this, progressDialog).start();
            }
        }
    }
}
