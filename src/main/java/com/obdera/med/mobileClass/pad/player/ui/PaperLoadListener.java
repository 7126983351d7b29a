/*
 * On a successful paper load, shows the escaped result in the paper UI and then asks the paper
 * manager for time points, keyed by the cware url and the current video id. Load failures are
 * ignored.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperLoadListener;
import com.obdera.lib.util.EscapeUtil;

class PaperLoadListener implements OnPaperLoadListener {
    final PlayController controller;

    PaperLoadListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onLoadSuccess(String result) {
        controller.paperUI.shwoPaper(EscapeUtil.escape(result));
        controller.paperManager.loadTimePoints(controller.cwareUrl,
                controller.courseData
                        .getVideoId());
    }

    @Override
    public void onLoadFailure(String errorMsg) {
    }
}
