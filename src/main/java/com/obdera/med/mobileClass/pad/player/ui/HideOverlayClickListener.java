/*
 * Hides the controller's video list layout and its translucent button together on click, so the
 * overlay and the button that dismisses it vanish in one step.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

/**
 * Click listener for hide progress overlay button.
 *
 */
class HideOverlayClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    HideOverlayClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.videoListLayout.setVisibility(View.GONE);
        controller.translucentButton.setVisibility(View.GONE);
    }
}
