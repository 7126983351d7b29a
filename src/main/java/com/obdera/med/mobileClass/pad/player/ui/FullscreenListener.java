/*
 * Runs once the player reports it is prepared. It ensures a study record exists for the lesson and
 * hands the saved play time to playFromPosition. It then either shows the paper tab and keeps
 * playback paused when the paper layout is gone, or resumes and loads the lesson's paper. Finally
 * it toggles full screen, matches the play button icon to the playing state and schedules the
 * controls to hide.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;

class FullscreenListener implements VideoPlayer.OnPreparedListener {
    final PlayController controller;

    FullscreenListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared() {
        // The frame size is captured only while either saved dimension is still 0, so later
        // prepares keep the first measured size.
        if (controller.savedHeight == 0
                || controller.savedWidth == 0) {
            controller.savedWidth = controller.frameLayout
                    .getWidth();
            controller.savedHeight = controller.frameLayout
                    .getHeight();
        }
        controller.studyRecorder.saveRecordIfAbsent(
                controller.courseData.getCurrentSection().getChapterId(),
                controller.courseData.getLessonId(),
                controller.courseData.getCurrentLesson().getScore());
        // The stored play time in milliseconds is passed on as is; playFromPosition skips the seek
        // for values of 1 or less.
        int position = controller.studyRecorder
                .getPlayTimeMillis(controller.courseData.getLessonId());
        controller.player.playFromPosition(position);
        if (controller.paperLayout.getVisibility() == View.GONE) {
            controller.showPaperTab();
            if (controller.faqPanel != null) {
                controller.faqPanel.releaseAdapter();
            }
            controller.player.setKeepPaused(true);
            controller.pausePlayback();
        } else {
            controller.resumePlayback();
            controller.paperUI.paperLoader.loadPaper(
                    controller.courseData.getCwarePath(),
                    AppConfig.MEDIA_KEY,
                    controller.courseData.getLessonId());
        }
        controller.toggleFullScreen();
        if (controller.player.isPlaying()) {
            controller.playButton
                    .setBackgroundResource(R.drawable.video_btn_pause);
        } else {
            controller.playButton
                    .setBackgroundResource(R.drawable.video_btn_play);
        }
        controller.scheduleControlsHide();
    }
}
