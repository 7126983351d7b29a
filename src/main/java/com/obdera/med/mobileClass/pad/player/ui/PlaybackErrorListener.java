/*
 * Reacts to player errors. The no-argument callback shows a file error for level-1 lessons. For
 * other lessons it shows a connection error only when the player exists, has not started and the
 * controller is not resumed. It always saves learning progress afterwards. The position overload,
 * which AvPlayUi calls with -1 for an empty url, only reloads the current lesson's paper. Both
 * return false.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;

class PlaybackErrorListener implements VideoPlayer.OnErrorListener {
    final PlayController controller;

    PlaybackErrorListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError() {
        if (controller.courseData.getLessonLevel() != 1) {
            if (controller.player != null
                    && !controller.player.isStarted()
                    && !controller.resumed) {
                ToastUtil.showToast(controller, R.string.player_error_connection);
            }
        } else {
            ToastUtil.showToast(controller, R.string.player_error_file);
        }
        controller.saveLearnProgress();
        return false;
    }

    @Override
    public boolean onError(int position) {
        controller.paperUI.paperLoader.loadPaper(
                controller.courseData.getCwarePath(),
                AppConfig.MEDIA_KEY,
                controller.courseData.getLessonId());
        return false;
    }
}
