/*
 * Receives the outcome of a paper list request. On success the data list goes to onPapersLoaded.
 * On failure the activity plays the first item of the first batch for the current mode, then the
 * error is logged.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;
import com.obdera.med.mobileClass.pad.app.ui.data.BaseRequest;
import com.obdera.med.mobileClass.pad.app.data.RequestApi;

import java.util.List;

// 试卷列表加载完成的回调；失败时播放第一组的第一项。
class ExerciseCallback implements DataLoadListener {

    private final BaseRequest dataResult;
    final CourseActivity activity;

    ExerciseCallback(CourseActivity activity, BaseRequest dataResult) {
        this.activity = activity;
        this.dataResult = dataResult;
    }


    @Override
    public void onError(Throwable throwable) {
        List<?> list = activity.selectByMode(activity.courseBatches, activity.listenBatches);
        // This fallback reads element 0 of both the batch list and its item list, so it needs at
        // least one batch that holds at least one item.
        activity.playFirstBatch(((ChapterGroup) list.get(0)).getItems().get(0).getItemId());
        RequestApi.logError(throwable);
    }

    @Override
    public void onSuccess() {
        List list = (List) dataResult.getData();
        activity.onPapersLoaded(list);
    }
}
