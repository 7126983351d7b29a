/*
 * Reports single-player errors to the user. The no-argument callback picks a toast by lesson level
 * and always saves progress afterwards. The code-taking callback handles code -1 in video mode by
 * switching to paper mode and loading the handout; any other code, or paper mode, does nothing.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import com.obdera.frame.player.video.VideoPlayer;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;

class SinglePlayerErrorHandler implements VideoPlayer.OnErrorListener {
    final SinglePlayerController singlePlayerController;

    SinglePlayerErrorHandler(SinglePlayerController singlePlayerController) {
        this.singlePlayerController = singlePlayerController;
    }

    @Override
    public boolean onError() {
        // Level-1 lessons get the file error toast; other levels show the connection error only
        // when the player never became prepared.
        if (this.singlePlayerController.courseInfo.getLessonLevel() != 1) {
            if (!this.singlePlayerController.player.isPrepared()) {
                ToastUtil.show(this.singlePlayerController, R.string.player_error_connection);
            }
        } else {
            ToastUtil.show(this.singlePlayerController, R.string.player_error_file);
        }
        this.singlePlayerController.saveProgress();
        return false;
    }

    @Override
    public boolean onError(int what) {
        if (what == -1 && this.singlePlayerController.videoMode) {
            this.singlePlayerController.showPaperMode();
            ToastUtil.show(this.singlePlayerController, "此课程无视频讲解");
            // The handout is selected by lesson id, MEDIA_KEY and lesson title.
            this.singlePlayerController.paperUI.paperLoader.load(this.singlePlayerController.courseInfo.getLessonId(),
                    AppConfig.MEDIA_KEY, this.singlePlayerController.courseInfo.getLessonTitle());
        }
        return false;
    }
}
