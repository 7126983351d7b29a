/*
 * Volley error callback for the login request. Whatever the error, it hides the progress dialog
 * first and then shows a login-failed toast.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.lib.widget.ToastUtil;

class LoginErrorHandler implements com.android.volley.Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorHandler(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        activity.dismissProgress();
        ToastUtil.show(activity.activity, "登录失败");
    }
}
