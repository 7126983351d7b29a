/*
 * Start button handler with three paths. A started player clears pendingResume and resumes. A
 * player that has not started is reset and the start layout hidden, unless the lesson is not
 * downloaded and either no network is available or the play-check preference demands Wi-Fi that is
 * missing. With no player, one is created only when the current lesson has a video url; otherwise
 * a toast says the point has no video.
 */
package com.obdera.med.mobileClass.pad.player.ui;

import android.view.View;

import com.obdera.lib.util.NetUtil;
import com.obdera.lib.util.StringUtil;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.entity.LessonDetail;

class StartPlayClickListener implements View.OnClickListener {
    final PlayController controller;

    StartPlayClickListener(PlayController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.player != null) {
            // 恢复暂停
            if (controller.player.isStarted()) {
                controller.pendingResume = false;
                controller.resumePlayback();
                // 开始播放
            } else {
                // Any download type other than -1 skips both network checks and goes straight to
                // reset.
                if (controller.studyDbHelper.getDownloadType(controller.cwareId,
                        controller.courseData.getCurrentSection().getChapterId(),
                        controller.courseData.getLessonId()) == -1) {
                    // 如果没下载
                    if (!NetUtil.isNetworkAvailable(controller.activity)) {
                        // 如果没网络
                        ToastUtil.showToast(controller.activity.getApplicationContext(),
                                "请连接网络");
                        return;
                    } else {
                        if (AppPreference.getInstance().isPlayCheck()
                                && !NetUtil.isWifi(controller.activity)) {
                            ToastUtil.showToast(
                                    controller.activity.getApplicationContext(),
                                    "请修改只在wifi下播放设置");
                            return;
                        }
                    }
                }
                controller.player.reset();
                controller.startLayout.setVisibility(View.GONE);
            }
        } else {
            String vedioUrl;
            // The lesson is looked up by section and lesson index in videoChapters, so both
            // indexes must be in range or get throws.
            LessonDetail video = controller.videoChapters
                    .get(controller.courseData
                            .getSectionIndex())
                    .getLessons()
                    .get(controller.courseData
                            .getLessonIndex());
            vedioUrl = video.getVideoUrl();
            if (StringUtil.isNotEmpty(vedioUrl)) {
                // reset is called on controller.player right after, so createPlayer must leave it
                // non-null.
                controller.createPlayer();
                controller.player.reset();
            } else {
                ToastUtil.showToast(
                        controller.activity
                                .getApplicationContext(),
                        "抱歉，该知识点不提供视频课件");
            }
        }
    }
}
