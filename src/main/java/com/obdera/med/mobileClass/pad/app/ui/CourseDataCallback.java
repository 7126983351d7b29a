/*
 * Receives the outcome of a chapter data request. On success the request's data is cast to a list
 * and handed to onChaptersLoaded. On failure the activity restarts its course data load and then
 * the error is logged.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.BaseRequest;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

import java.util.List;

// 章节数据加载完成的回调。
class CourseDataCallback implements DataLoadListener {

    private final BaseRequest dataResult;
    final CourseActivity activity;

    CourseDataCallback(
            CourseActivity activity, BaseRequest dataResult) {
        this.activity = activity;
        this.dataResult = dataResult;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.loadCourseData();
        RequestApi.logError(throwable);
    }

    @Override
    public void onSuccess() {
        activity.onChaptersLoaded((List) dataResult.getData());
    }
}
