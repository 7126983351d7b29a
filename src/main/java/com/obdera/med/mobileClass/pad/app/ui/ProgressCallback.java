/*
 * Receives the outcome of a chapter request, and both paths first dismiss the progress indicator.
 * Success passes the data list to showChapters. Failure logs the error and then falls back to
 * loading the exam list.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.BaseRequest;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

import java.util.List;

// 章节数据加载完成的回调；失败时改为加载试卷列表。
class ProgressCallback implements DataLoadListener {

    private final BaseRequest dataResult;
    final CourseActivity activity;

    ProgressCallback(CourseActivity activity, BaseRequest dataResult) {
        this.activity = activity;
        this.dataResult = dataResult;
    }

    @Override
    public void onError(Throwable throwable) {
        activity.dismissProgress();
        RequestApi.logError(throwable);
        activity.loadExamList();
    }

    @Override
    public void onSuccess() {
        activity.dismissProgress();
        List list = (List) dataResult.getData();
        activity.showChapters(list);
    }
}
