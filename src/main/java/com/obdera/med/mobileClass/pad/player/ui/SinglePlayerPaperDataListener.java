/*
 * Receives a paper result and hands it to the controller's paperTimeline as its time points. The
 * result is cast to a raw List, so a result of any other type throws ClassCastException.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperResultListener;

import java.util.List;

class SinglePlayerPaperDataListener implements OnPaperResultListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperDataListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onResult(Object obj) {
        this.singlePlayerController.paperTimeline.setTimePoints((List) obj);
    }
}
