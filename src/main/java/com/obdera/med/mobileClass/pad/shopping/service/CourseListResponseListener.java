/*
 * On a course-list reply, hands the body to the owning task's parser and posts the resulting list
 * as success.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.shopping.worker.AsyncWorker;

import java.util.ArrayList;
import java.util.List;

class CourseListResponseListener implements Response.Listener<String> {
    final CourseListTask task;
    private final AsyncWorker.ResultHandler callback;

    CourseListResponseListener(CourseListTask task,
                               AsyncWorker.ResultHandler callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        List<ChapterGroup> list = task.parseCourseList(response);
        // A null result is swapped for an empty list, so the success message always carries a list
        // and an unreadable body looks like an empty catalogue.
        if (list == null) {
            list = new ArrayList<ChapterGroup>();
        }
        callback.postSuccess(list);
    }
}
