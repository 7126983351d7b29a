/*
 * Runs when a lesson finishes. Playback is stopped and progress saved before the cursor changes.
 * On the last lesson it only shows a last-section toast; otherwise it advances the cursor and
 * plays the new lesson with playLesson.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.widget.ToastUtil;

class NextLessonListener implements VideoPlayer.OnCompletionListener {
    final PlayController controller;

    NextLessonListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onComplete() {
        controller.stopPlayback();
        controller.savePlaybackProgress();
        if (controller.courseData.isLastLesson()) {
            ToastUtil.showToast(
                    controller.activity
                            .getApplicationContext(),
                    "已是最后一节");
        } else if (controller.courseData.moveToNext()
                && !PlayController.playLesson(controller,
                        controller.courseData.getCurrentLesson())) {
            // Mirrors the child click: a successful move to a lesson that does not play is
            // reverted.
            controller.courseData.moveToPrevious();
        }
    }
}
