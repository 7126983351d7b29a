/*
 * Answers a click on the last-video button only with a toast from the player_last_video string on
 * the controller's activity; no playback or view state is changed.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * Click listener for last video button.
 *
 */
class LastVideoClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    LastVideoClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        ToastUtil.showMessage(controller.activity, R.string.player_last_video);
    }
}
