/*
 * Volley string-response listener whose onResponse discards every reply without touching the
 * activity.
 */
package com.obdera.med.mobileClass.pad.app.ui;

/**
 * 忽略返回结果
 */
class SilentResponseListener implements com.android.volley.Response.Listener<String> {
    final LoginActivity activity;

    SilentResponseListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onResponse(String res) {
    }
}
