/*
 * Dispatches controller messages by code: 1 schedules hiding the controls (AvPlayUi posts it 10
 * seconds after a play or seek), 2 resumes, 3 updates the progress text, 88 pauses and shows the
 * operation menu, and 110 hides the volume and brightness view. Other codes do nothing here.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PlayHandler extends Handler {
    final PlayController controller;

    PlayHandler(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.scheduleControlsHide();
                break;
            case 2:
                controller.resumePlayback();
                break;
            case 3:
                controller.updateProgressText();
                break;
            case 88:
                controller.pausePlayback();
                controller.showOperationMenu();
                break;
            case 110:
                controller.volumeBrightnessView.setVisibility(View.GONE);
                break;
        }
        super.handleMessage(msg);
    }
}
