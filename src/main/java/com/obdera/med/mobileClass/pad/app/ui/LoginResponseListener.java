/*
 * When a request returns a non-null body, stores the username given at construction as the last
 * username in AppPreference; a null body stores nothing.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.obdera.med.mobileClass.pad.app.b.AppPreference;

/**
 * 保存上次的用户名
 */
class LoginResponseListener implements com.android.volley.Response.Listener<String> {
    final LoginActivity activity;
    private final String username;

    LoginResponseListener(LoginActivity a, String name) {
        activity = a;
        username = name;
    }

    @Override
    public void onResponse(String res) {
        if (res != null) {
            AppPreference.getInstance().setLastUsername(username);
        }
    }
}
