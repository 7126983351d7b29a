/*
 * Handles a click on the help bar's hide button by saving the help-hidden flag in AppPreference
 * and then hiding the controller's help image at once.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

/**
 * Click listener for player help bar hidden button.
 *
 */
class HideBarClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    HideBarClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        AppPreference.getInstance().setHelpHidden();
        controller.helpImage.setVisibility(View.GONE);
    }
}
