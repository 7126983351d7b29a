/*
 * Reads a course's chapters, with history, for the current user. It then posts the list to the
 * activity's handler as message 1199 with the list as the message object, so the handler applies
 * it on its own thread.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.List;

// 在后台从数据库读取章节列表，并交给 handler 处理。
class LoadChaptersTask implements Runnable {

        private final String courseId;
        final CourseActivity activity;

        LoadChaptersTask(CourseActivity activity, String courseId) {
            this.activity = activity;
            this.courseId = courseId;
        }

        @Override
        public void run() {
            List<LessonGroup> list = activity.loadingHelper.getChaptersWithHistory(this.courseId,
                    PageExtra.getUserId());
            activity.handler.sendMessage(activity.handler.obtainMessage(1199, list));
        }
    }
