/*
 * Switches the player screen between video and handout when the player is ready; clicks before
 * that are ignored. In video mode it shows the handout, recolours the time text and loads the
 * lesson's handout through the paper UI's loader. In handout mode, a lesson with weight 1 goes
 * back through switchCourseItem, but only when the network checks pass. Any other lesson simply
 * returns to video mode.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;
import com.obdera.med.mobileClass.pad.app.config.AppConfig;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;

/**
 * Click for the paper button: switches between video and handout.
 *
 */
class PaperModeClickListener implements View.OnClickListener {

    final SinglePlayerController controller;

    PaperModeClickListener(SinglePlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        if (controller.player.isReady()) {
            if (controller.videoMode) {
                controller.showPaperMode();
                controller.timeTextView.setTextColor(controller.getResources()
                        .getColor(R.color.player_paper_time_text));
                // Paper mode loads the lesson's handout right away, because it does not wait for a
                // ready callback.
                controller.paperUI.paperLoader.loadPaper(
                        controller.courseInfo.getCwarePath(), AppConfig.MEDIA_KEY,
                        controller.courseInfo.getLessonId());
            } else {
                // Weight 1 lessons take switchCourseItem(3) instead of showVideoMode, so they are
                // gated on network first.
                if (controller.courseInfo.getLessonWeight() == 1) {

                    if (!NetUtil.isNetworkAvailable(controller.activity)) {
                        ToastUtil.showMessage(controller.activity.getApplicationContext(),
                                R.string.global_no_internet);
                        return;
                    }

                    // Off Wi-Fi with the play-check preference on, the click is dropped without
                    // any message.
                    if (!NetUtil.isWifiConnected(controller.activity) &&
                            AppPreference.getInstance().isPlayCheck()) {
                        return;
                    }

                    // The player is flagged as switching before the course item changes.
                    controller.player.setSwitching(true);
                    controller.switchCourseItem(3);
                    return;
                }
                controller.showVideoMode();
            }
        }
    }
}
