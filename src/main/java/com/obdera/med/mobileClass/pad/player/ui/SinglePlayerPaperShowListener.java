package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.PaperLoadListener;
import com.obdera.lib.codec.TextCodec;

/**
 * Displays the decoded paper, then loads its time list, which is not repeated on reload.
 */
class SinglePlayerPaperShowListener implements PaperLoadListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperShowListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onPaperLoaded(String data) {
        this.singlePlayerController.paperUI.shwoPaper(TextCodec.decode(data));
        this.singlePlayerController.paperHelper.loadTimeList(this.singlePlayerController.paperPath, this.singlePlayerController.courseInfo.getLessonTitle());
    }

    @Override
    public void onPaperReloaded(String result) {
        this.singlePlayerController.paperUI.shwoPaper(TextCodec.decode(result));
    }
}
