/*
 * Receives the outcome of a courseware list request. On success the request's data, cast to a
 * list, goes to onCwareListLoaded. On failure the activity reloads course data first and then logs
 * the error.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.BaseRequest;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

import java.util.List;

// 课程列表加载完成的回调。
class CourseListCallback implements DataLoadListener {

    private final BaseRequest dataResult;
    final CourseActivity activity;

    CourseListCallback(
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
        activity.onCwareListLoaded((List) dataResult.getData());
    }
}
