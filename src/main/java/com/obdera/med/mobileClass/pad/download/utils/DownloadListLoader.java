/*
 * Loads the chapter list with the user's history for owner.courseId through CourseDao, stores it
 * in owner.chapterList, then sends message 100 to the owner's handler.
 */
package com.obdera.med.mobileClass.pad.download.utils;

import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.LessonGroup;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.ArrayList;

/**
 * 加载课程章节列表的后台线程任务。
 */
class DownloadListLoader implements Runnable {

    final DownloadUI owner;

    DownloadListLoader(DownloadUI owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The list is assigned before the message is sent, so code handling message 100 reads the
        // new list.
        owner.chapterList = (ArrayList<LessonGroup>) new CourseDao(owner.activity)
                .getChaptersWithHistory(owner.courseId, PageExtra.getUserId());
        owner.handler.sendEmptyMessage(100);
    }
}
