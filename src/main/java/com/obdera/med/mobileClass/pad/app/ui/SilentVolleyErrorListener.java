/*
 * Error listener with an empty onErrorResponse, so failed requests it is attached to end silently.
 */
package com.obdera.med.mobileClass.pad.app.ui;

class SilentVolleyErrorListener implements com.android.volley.Response.ErrorListener {
    final LoginActivity activity;

    SilentVolleyErrorListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
    }
}
