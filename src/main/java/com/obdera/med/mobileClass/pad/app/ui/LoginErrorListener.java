/*
 * Volley error callback that discards the error: nothing is shown, logged or changed, and the
 * stored activity is unused.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 登录错误监听器
 */
class LoginErrorListener implements Response.ErrorListener {
    final RegisterActivity activity;

    LoginErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
