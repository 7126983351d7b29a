/*
 * Routes the outcome of a BaseRequest into CourseActivity. The request is kept so onSuccess can
 * read its data once loading completes.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.data.RequestApi;
import com.obdera.med.mobileClass.pad.app.ui.data.BaseRequest;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;

import java.util.List;

// 试听课程列表加载完成的回调；失败时改为加载本地课程数据。
class ListenCourseListener implements DataLoadListener {

    private final BaseRequest dataResult;

    final CourseActivity activity;

    ListenCourseListener(CourseActivity activity, BaseRequest dataResult) {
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
        // getData is cast to a raw List with no check, so the elements are whatever the request
        // produced.
        CourseActivity.showListenCoursesIn(activity, (List) dataResult.getData());
    }
}
