/*
 * Turns message code 1 into a call to the controller's hideControlsIfNeeded on this handler's
 * looper. Any other code is ignored before the base Handler handling runs.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Player controller's progress handler.
 *
 */
class ProgressHandler extends Handler {

    final SinglePlayerController controller;

    ProgressHandler(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.hideControlsIfNeeded();
                break;
        }
        super.handleMessage(msg);
    }
}
