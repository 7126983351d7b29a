/*
 * Volley string response listener with an empty callback, so the response body is dropped and
 * RegisterActivity is left as it was.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;

/**
 * 登录成功监听器
 */
class LoginSuccessListener implements Response.Listener<String> {
    final RegisterActivity activity;

    LoginSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
    }
}
