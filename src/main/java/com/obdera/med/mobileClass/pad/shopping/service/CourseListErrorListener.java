/*
 * Reports any Volley failure of the course-list request to AsyncWorker's handler as a failure with
 * a null payload, which reaches onCourseListFailure.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.med.mobileClass.pad.shopping.worker.AsyncWorker;

class CourseListErrorListener implements Response.ErrorListener {
    final CourseListTask task;
    private final AsyncWorker.ResultHandler callback;

    CourseListErrorListener(CourseListTask task,
                            AsyncWorker.ResultHandler callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.postFailure(null);
    }
}
