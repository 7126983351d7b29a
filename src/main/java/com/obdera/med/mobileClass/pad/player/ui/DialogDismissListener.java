/*
 * Dialog button handler that resumes playback and then cancels the dialog, instead of exiting as
 * DialogCancelListener does.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final PlayController controller;

    DialogDismissListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.resumePlayback();
        dialog.cancel();
    }
}
