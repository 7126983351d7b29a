package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.PaperCallback;

/**
 * Implements PaperCallback without overriding anything.
 */
class PaperEmptyListener implements PaperCallback {
    final PlayController controller;

    PaperEmptyListener(PlayController controller) {
        this.controller = controller;
    }
}
