/*
 * Makes the replay button bring the player controls back into view through the controller's
 * showControls; nothing else is changed.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

/**
 * Click listener for player replay button.
 *
 */
class ReplayClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    ReplayClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showControls();
    }
}
