/*
 * Volley error callback for registration: it closes the progress indicator and shows a
 * registration-failed toast, whatever the error.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

/**
 * 注册错误监听器
 */
class RegisterSuccessListener implements Response.ErrorListener {
    final RegisterActivity activity;

    RegisterSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        ToastUtil.show(activity.activity, "注册失败");
    }
}
