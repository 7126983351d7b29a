package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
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
        // Position is in milliseconds and is divided by 1000 for the handout timeline, so 12500 ms looks up
        // second 12.
        if (controller.player.isReady() || controller.player.getCurrentPosition() <= 0) {
            if (!NetUtil.isNetworkAvailable(controller.activity)) {
                ToastUtil.showMessage(controller.getApplicationContext(), R.string.global_no_internet);
            } else if (controller.paperTimeline != null && !controller.paperTimeline.getTimePoints().isEmpty()) {
                // Playback only pauses when the handout has a paragraph at the current second;
                // otherwise the note is reported as unsupported.
                if (controller.paperTimeline.getDivId(controller.player.getCurrentPosition() / 1000) != null) {
                    controller.pausePlayback();
                } else {
                    ToastUtil.showMessage(controller.getApplicationContext(), R.string.player_not_support_note);
                }
            } else {
                ToastUtil.showMessage(controller.getApplicationContext(), R.string.player_not_support_note);
            }
        }
    }
}
