/*
 * Starts a batch delete when the button is tapped: with a loaded chapter list and at least one
 * selected key, it shows a progress dialog and hands the dialog to a BatchDeleteThread.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import android.app.ProgressDialog;
import android.view.View;

import com.obdera.lib.widget.DialogUtil;

/**
 * 批量删除按钮监听器。
 */
class BatchDeleteClickListener implements View.OnClickListener {

    final DownloadUI owner;

    BatchDeleteClickListener(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A null list, a null selection or an empty selection makes the tap do nothing, and no
        // dialog or thread is created.
        if (owner.chapterList != null && owner.selectedIds != null
                && !owner.selectedIds.isEmpty()) {
            final ProgressDialog progressDialog = DialogUtil.createProgressDialog(owner.activity,
                    "批量删除处理中...");
            // The dialog can't be dismissed by the user, so it stays up until the thread cancels
            // it after its last step.
            progressDialog.setCancelable(false);
            progressDialog.show();

            new BatchDeleteThread(this, progressDialog).start();
        }
    }
}
