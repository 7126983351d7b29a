package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;

/**
 * 课程密钥成功监听器
 */
class CourseKeySuccessListener implements Response.Listener<String> {
    final RegisterActivity activity;

    CourseKeySuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
    }
}
