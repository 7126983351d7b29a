/*
 * Fetches the course purchase-page data. runTask builds the order URL from the user and course ids
 * and enqueues a Volley GET, whose two listeners report through the given CallbackResultHandler.
 * CallbackThread calls runTask off the calling thread.
 */
package com.obdera.med.mobileClass.pad.shopping.service;

import com.android.volley.toolbox.StringRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.med.mobileClass.pad.api.ApiUrls;
import com.obdera.med.mobileClass.pad.shopping.worker.CallbackWorker;

/**
 * 获取课程购买页数据的异步任务
 */
public class CourseDetailTask implements CallbackWorker.CallbackTask {
    private String userId;
    private String courseId; // 课程id

    public CourseDetailTask(String userId, String courseId) {
        this.userId = userId;
        this.courseId = courseId;
    }

    @Override
    public void runTask(CallbackWorker.CallbackResultHandler handler) {

        String url = ApiUrls.getOrderUrl(userId, courseId);

        StringRequest request = new StringRequest(url,
                new CourseDetailResponseListener(this, handler),
                new CourseDetailErrorListener(this, handler));

        // This only enqueues, so runTask returns at once and the reply arrives later through the
        // listeners.
        BaseApplication.getInstance().addToRequestQueue(request);
    }

}
