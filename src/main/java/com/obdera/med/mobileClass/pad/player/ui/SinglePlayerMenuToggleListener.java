/*
 * Toggles the single player's video list together with its translucent button, so both views
 * always end up with the same visibility.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

class SinglePlayerMenuToggleListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerMenuToggleListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View v) {
        // A list that is INVISIBLE counts as shown and gets hidden.
        if (this.singlePlayerController.videoListLayout.getVisibility() == View.GONE) {
            // Showing the list also shows the translucent button, and the branch below hides both,
            // keeping them in step.
            this.singlePlayerController.videoListLayout.setVisibility(View.VISIBLE);
            this.singlePlayerController.translucentButton.setVisibility(View.VISIBLE);
            return;
        }
        this.singlePlayerController.videoListLayout.setVisibility(View.GONE);
        this.singlePlayerController.translucentButton.setVisibility(View.GONE);
    }
}
