/*
 * Reads the downloaded chapters of the activity's current courseware for the current user through
 * a new CourseDao. It posts the list to the activity's handler as message 699.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.List;

// 在后台读取当前课件已下载的章节，并交给 handler 处理。
class LoadPageListTask implements Runnable {

    final CourseActivity activity;

    LoadPageListTask(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<LessonGroup> list = new CourseDao(activity.context).getDownloadedChapters(activity.getCwareId(), PageExtra.getUserId());
        activity.handler.sendMessage(activity.handler.obtainMessage(699, list));
    }
}
