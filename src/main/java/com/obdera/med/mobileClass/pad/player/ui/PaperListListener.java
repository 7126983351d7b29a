/*
 * Passes a paper result to the paper manager as its time points; the result is cast to a raw List,
 * so any other type throws ClassCastException here.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.paper.OnPaperResultListener;

import java.util.List;

class PaperListListener implements OnPaperResultListener {
    final PlayController controller;

    PaperListListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Object result) {
        controller.paperManager.setTimePoints((List) result);
    }
}
