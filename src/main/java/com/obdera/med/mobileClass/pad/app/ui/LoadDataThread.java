/*
 * Looks up the user's last played courseware on its own thread and stores it and its chapters with
 * videos on the activity. It posts message 299 when chapters exist and 199 otherwise, with the
 * chapter list as the message object.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

// 从数据库中查找最后播放的课程及其章节，并把结果交给 handler。
class LoadDataThread extends Thread {

    final CourseActivity activity;

    LoadDataThread(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CourseDetail cwareInfo = activity.loadingHelper.getLastPlayedCware(PageExtra.getUserId());
        if (cwareInfo != null) {
            // currentCware and courseChapterList are written on this thread before the message is
            // sent, so the handler sees the new values.
            activity.currentCware = cwareInfo;
            activity.courseChapterList = activity.loadingHelper.getChaptersWithVideos(cwareInfo.getCourseId());
            if (!activity.courseChapterList.isEmpty()) {
                activity.handler.sendMessage(activity.handler.obtainMessage(299, activity.courseChapterList));
            } else {
                activity.handler.sendMessage(activity.handler.obtainMessage(199, activity.courseChapterList));
            }
        } else {
            // With no last played courseware, the current courseChapterList is sent unchanged.
            activity.handler.sendMessage(activity.handler.obtainMessage(199, activity.courseChapterList));
        }
    }
}
