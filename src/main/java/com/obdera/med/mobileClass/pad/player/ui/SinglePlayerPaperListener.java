/*
 * Paper touch listener that keeps a reference to the controller and overrides no
 * OnPaperTouchListener methods.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperTouchListener;

class SinglePlayerPaperListener implements OnPaperTouchListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }
}
