/*
 * Reset button handler that clears the login input first, then hides the soft keyboard using the
 * clicked view's window token.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

/**
 * 重置按钮
 */
class LoginButtonListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.resetInput();
        activity.hideKeyboard(v.getWindowToken());
    }
}
