/*
 * Dialog button handler that cancels the dialog and then leaves the player through exitPlayer.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final PlayController controller;

    DialogCancelListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        controller.exitPlayer();
    }
}
