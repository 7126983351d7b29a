/*
 * Ends the login screen after a data load. An error only hides progress and finishes. Success
 * records the chapter update time, stamps the signed URL with the current date in VideoInfoLoader,
 * reads the chapters with history for the course and current user, and returns them to the caller.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.Intent;

import com.obdera.lib.util.DateUtil;
import com.obdera.med.mobileClass.pad.app.b.AppPreference;
import com.obdera.med.mobileClass.pad.app.b.VideoInfoLoader;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;
import com.obdera.med.mobileClass.pad.app.ui.data.DataLoadListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * 加载完成后返回课程章节数据
 */
class LoginResultListener implements DataLoadListener {
    final LoginActivity activity;

    LoginResultListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onError(Throwable e) {
        activity.dismissProgress();
        activity.finish();
    }

    @Override
    public void onSuccess() {
        AppPreference.getInstance().setChapterUpdateTime(System.currentTimeMillis());

        VideoInfoLoader info = new VideoInfoLoader(activity.activity);
        info.putValue(activity.signedUrl, DateUtil.format(new Date()));

        // The list is kept on the activity and also sent in the result intent under the key
        // videoChapters.
        activity.videoChapters = (ArrayList) activity.courseDao.getChaptersWithHistory(activity.cwareId, PageExtra.getUserId());// 课程章节数据
        Intent intent = new Intent();
        intent.putExtra("videoChapters", activity.videoChapters);
        // The result code is 0, and it is set before finish so the caller receives it.
        activity.setResult(0, intent);
        activity.dismissProgress();

        activity.finish();
    }
}
