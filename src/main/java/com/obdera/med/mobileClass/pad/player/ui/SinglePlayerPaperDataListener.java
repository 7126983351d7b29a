package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.PaperDataListener;

import java.util.List;

/**
 * Hands the paper time list to paperHelper; the object must be a List.
 */
class SinglePlayerPaperDataListener implements PaperDataListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperDataListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onData(Object obj) {
        this.singlePlayerController.paperHelper.setTimeList((List) obj);
    }
}
