/*
 * Handles the course-detail reply by parsing the body as order-price XML into a map. It reports
 * success with that map only when the map's "code" entry is "1", and failure with null otherwise.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.app.data.CourseDataParser;
import com.obdera.med.mobileClass.pad.shopping.worker.CallbackWorker;

import java.io.ByteArrayInputStream;
import java.util.Map;

class CourseDetailResponseListener implements Response.Listener<String> {
    final CourseDetailTask task;
    private final CallbackWorker.CallbackResultHandler callback;

    CourseDetailResponseListener(CourseDetailTask task,
                                 CallbackWorker.CallbackResultHandler callback) {
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Map<String, Object> map = CourseDataParser.parseOrderPriceXml(new ByteArrayInputStream(
                response.getBytes()));
        // A missing code entry makes equals return false, so "0", any other value or no code at
        // all all take the failure path.
        if ("1".equals((String) map.get("code"))) {
            callback.postSuccess(map);
        } else {
            callback.postFailure(null);
        }

    }
}
