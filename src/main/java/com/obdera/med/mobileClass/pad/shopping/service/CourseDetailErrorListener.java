/*
 * Turns any Volley failure of the course-detail request into a failure on the worker's handler, so
 * the registered callback's onFailure runs with null.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.med.mobileClass.pad.shopping.worker.CallbackWorker;

class CourseDetailErrorListener implements Response.ErrorListener {
    final CourseDetailTask task;
    private final CallbackWorker.CallbackResultHandler callback;

    CourseDetailErrorListener(CourseDetailTask task,
                              CallbackWorker.CallbackResultHandler callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is dropped, so a timeout and a server error look the same to the
        // callback.
        callback.postFailure(null);
    }
}
