package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastHelper;
import com.obdera.med.mobileClass.pad.R;

/**
 * Click listener for next part button.
 *
 */
class NextPartClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    NextPartClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // Position is in milliseconds and is divided by 1000 for fileChecker, so 12500 ms looks up
        // second 12.
        if (controller.videoPlayer.isReady() || controller.videoPlayer.getCurrentPosition() <= 0) {
            if (!NetUtil.isNetworkAvailable(controller.activity)) {
                ToastHelper.showMessage(controller.getApplicationContext(), R.string.global_no_internet);
            } else if (controller.fileChecker != null && !controller.fileChecker.isEmpty()) {
                // Playback only pauses when the checker has an entry at the current second;
                // otherwise the note is reported as unsupported.
                if (controller.fileChecker.getAt(controller.videoPlayer.getCurrentPosition() / 1000) != null) {
                    controller.pausePlayback();
                } else {
                    ToastHelper.showMessage(controller.getApplicationContext(), R.string.player_not_support_note);
                }
            } else {
                ToastHelper.showMessage(controller.getApplicationContext(), R.string.player_not_support_note);
            }
        }
    }
}
