/*
 * Cancel button handler that closes the login screen by finishing the LoginActivity it holds.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

class LoginCancelListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
