/*
 * Receives the outcome of a course list request. On success it hides the progress indicator,
 * switches the visible views to the point list and hands the returned list to showCourseList. On
 * failure it falls back to loading chapters for the first course in the list for the current mode,
 * then logs the error.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.entity.CourseDetail;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.BaseRequest;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

import java.util.List;

// 加载课程目录列表的回调。
class CourseLoadCallback implements DataLoadListener {

    private final BaseRequest dataResult;
    final CourseActivity activity;

    CourseLoadCallback(
            CourseActivity activity,
            BaseRequest dataResult) {
        this.activity = activity;
        this.dataResult = dataResult;
    }

    @Override
    public void onError(Throwable throwable) {
        // An empty list, or a first entry that is not a CourseDetail, skips the fallback so that
        // only the error is logged.
        List<?> list = activity.selectByMode(activity.courseItems, activity.listenItems);
        if (!list.isEmpty()) {
            Object item = list.get(0);
            if ((item instanceof CourseDetail)) {
                CourseDetail courseDetail = (CourseDetail)item;
                activity.loadChapters(courseDetail.getCourseId());
            }
        }
        RequestApi.logError(throwable);
    }

    @Override
    public void onSuccess() {
        // The progress indicator is dismissed before the views switch, so it is gone by the time
        // the list is shown.
        activity.dismissProgress();
        // loadState and pointState are set along with the view switch to the chapter list, as in
        // showChapters; other listeners branch on pointState.
        activity.loadState = 100;
        activity.contentManager.showViews(activity.pointListView);
        activity.contentManager.hideViews(activity.loadingView, activity.listenPointListView);
        activity.pointState = 300;
        List list = (List) this.dataResult.getData();
        activity.showCourseList(list);
    }
}
