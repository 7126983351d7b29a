package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

/**
 * Toggles the video list and the translucent overlay button together, so both are always visible
 * or both gone.
 */
class SinglePlayerMenuToggleListener implements View.OnClickListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerMenuToggleListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onClick(View v) {
        // 8 is View.GONE and 0 is View.VISIBLE; a list that is INVISIBLE (4) counts as shown and
        // gets hidden.
        if (this.singlePlayerController.videoListLayout.getVisibility() == 8) {
            this.singlePlayerController.videoListLayout.setVisibility(0);
            this.singlePlayerController.translucentButton.setVisibility(0);
            return;
        }
        this.singlePlayerController.videoListLayout.setVisibility(8);
        this.singlePlayerController.translucentButton.setVisibility(8);
    }
}
