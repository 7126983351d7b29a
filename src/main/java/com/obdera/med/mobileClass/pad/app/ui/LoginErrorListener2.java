package com.obdera.med.mobileClass.pad.app.ui;

/**
 * 忽略错误
 */
class LoginErrorListener2 implements com.android.volley.Response.ErrorListener {
    final LoginActivity activity;

    LoginErrorListener2(LoginActivity a) {
        activity = a;
    }

    /**
     * Errors are dropped: no toast and no progress change.
     */
    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {

    }
}
