/*
 * Handles the back control: while the player has started it pauses and asks for confirmation
 * through the exit dialog; otherwise it leaves the player at once.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PlayController controller;

    BackClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.player != null && controller.player.isStarted()) {
            controller.pausePlayback();
            controller.showExitDialog();
        } else {
            controller.exitPlayer();
        }
    }
}
