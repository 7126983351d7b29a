/*
 * Toggles the single player's controls each time a finger lifts from the view.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.MotionEvent;
import android.view.View;

class SinglePlayerTouchListener implements View.OnTouchListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerTouchListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP toggles, so one tap flips the controls once. Returning true for every
        // action also consumes the down event, which Android requires for the rest of the gesture
        // to arrive.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.singlePlayerController.controlsShown) {
                this.singlePlayerController.hideControlsIfNeeded();
            } else {
                this.singlePlayerController.showControls();
            }
        }
        return true;
    }
}
