/*
 * Volley error callback for the login request: it closes the progress indicator and shows a
 * login-failed toast for any error.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

/**
 * 验证错误监听器
 */
class VerifySuccessListener implements Response.ErrorListener {
    final RegisterActivity activity;

    VerifySuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissProgress();
        ToastUtil.show(activity.activity, "登录失败");
    }
}
