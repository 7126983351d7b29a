/*
 * Receives Volley errors and does nothing with them: no message is shown, and the stored
 * RegisterActivity is never used.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 课程密钥错误监听器
 */
class CourseKeyErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    CourseKeyErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
