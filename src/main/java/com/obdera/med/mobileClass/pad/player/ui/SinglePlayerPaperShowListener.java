package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperLoadListener;
import com.obdera.lib.util.EscapeUtil;

/**
 * Displays the decoded paper, then loads its time list; a failure message is shown as it is.
 */
class SinglePlayerPaperShowListener implements OnPaperLoadListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerPaperShowListener(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public void onLoadSuccess(String data) {
        this.singlePlayerController.paperUI.shwoPaper(EscapeUtil.escape(data));
        this.singlePlayerController.paperTimeline.loadTimePoints(this.singlePlayerController.cwareUrl, this.singlePlayerController.courseInfo.getLessonTitle());
    }

    /** A failed load shows its message (e.g. the handout is still being made) in the handout view. */
    @Override
    public void onLoadFailure(String result) {
        this.singlePlayerController.paperUI.shwoPaper(EscapeUtil.escape(result));
    }
}
