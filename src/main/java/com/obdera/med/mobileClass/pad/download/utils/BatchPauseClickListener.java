/*
 * Starts a batch pause on tap: if the chapter list and selection exist and the selection is not
 * empty, it shows a progress dialog the user can't cancel and runs a BatchPauseThread, which
 * closes the dialog when done.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.lib.widget.DialogUtil;

/**
 * 批量暂停按钮监听器。
 */
class BatchPauseClickListener implements View.OnClickListener {

    final DownloadUI owner;

    BatchPauseClickListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Otherwise the tap is ignored and no message is shown.
        if (owner.chapterList != null && owner.selectedIds != null
                && !owner.selectedIds.isEmpty()) {
            final ProgressDialog progressDialog = DialogUtil.createProgressDialog(owner.activity,
                    "批量暂停处理中...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new BatchPauseThread(this, progressDialog).start();
        }
    }
}
