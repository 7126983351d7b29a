/*
 * Keeps a reference to the controller but adds no paper touch behavior of its own.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperTouchListener;

/**
 * Implements OnPaperTouchListener without overriding anything.
 */
class PaperEmptyListener implements OnPaperTouchListener {
    final PlayController controller;

    PaperEmptyListener(PlayController controller) {
        this.controller = controller;
    }
}
