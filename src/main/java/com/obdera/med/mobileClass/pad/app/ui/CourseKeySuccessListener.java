/*
 * Stores the CwQuestionInfo list returned by a Volley request through CourseDao, filed under the
 * user id currently held in PageExtra.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.obdera.med.mobileClass.pad.app.data.CourseDao;
import com.obdera.med.mobileClass.pad.app.entity.CwQuestionInfo;
import com.obdera.med.mobileClass.pad.app.entity.PageExtra;

import java.util.ArrayList;

/**
 * 课程密钥成功监听器
 */
class CourseKeySuccessListener implements Response.Listener<ArrayList<CwQuestionInfo>> {
    final RegisterActivity activity;

    CourseKeySuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * PageExtra.getUserId() is read when the reply arrives. VerifyErrorListener sets the user id
     * before calling requestCourseKey, so the id is already in place.
     */
    @Override
    public void onResponse(ArrayList<CwQuestionInfo> response) {
        // The course keys are stored per user, as after a login.
        new CourseDao(activity.activity).setCourseInfo(response, PageExtra.getUserId());
    }
}
