/*
 * Volley error listener whose onErrorResponse has an empty body, so every error it receives is
 * ignored.
 */
package com.obdera.med.mobileClass.pad.app.ui;

/**
 * 忽略错误
 */
class SilentErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginActivity activity;

    SilentErrorListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {

    }
}
