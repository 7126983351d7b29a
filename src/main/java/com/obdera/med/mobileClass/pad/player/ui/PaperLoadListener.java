package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperLoadListener;
import com.obdera.lib.codec.TextCodec;

class PaperLoadListener implements OnPaperLoadListener {
    final PlayController controller;

    PaperLoadListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadSuccess(String result) {
        // The paper is decoded before it is shown. Time points are loaded only after the paper
        // loads successfully.
        controller.paperView.shwoPaper(TextCodec.decode(result));
        controller.paperManager.loadTimePoints(controller.cwareUrl,
                controller.courseData
                        .getVideoId());
    }

    @Override
    public void onLoadFailure(String errorMsg) {
    }
}
