/*
 * Dialog button handler that only resumes playback and does not cancel or dismiss the dialog
 * itself.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;

class ResumeOnDialogCancelListener implements DialogInterface.OnClickListener {
    final PlayController controller;

    ResumeOnDialogCancelListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.resumePlayback();
    }
}
