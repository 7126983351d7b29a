package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.PaperListener;

/**
 * Holds the controller reference only.
 */
class SinglePlayerPaperListener implements PaperListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }
}
