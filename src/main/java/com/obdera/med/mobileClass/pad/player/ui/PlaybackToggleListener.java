/*
 * Play and pause toggle for the chapter list adapter: a playing player is paused and anything else
 * resumes. player must be non-null because it is dereferenced directly.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.med.mobileClass.pad.player.adapter.ChapterListAdapter;

class PlaybackToggleListener implements ChapterListAdapter.PlayActionListener {
    final PlayController controller;

    PlaybackToggleListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onAction() {
        if (controller.player.isPlaying()) {
            controller.pausePlayback();
        } else {
            controller.resumePlayback();
        }
    }
}
