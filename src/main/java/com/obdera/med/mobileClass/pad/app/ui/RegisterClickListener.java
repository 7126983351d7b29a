/*
 * Handles the register button: asks RegisterActivity to validate the input, then hides the
 * keyboard using the clicked view's window token.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

/**
 * 注册按钮点击监听器
 */
class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden whatever validateInput finds.
        activity.validateInput();
        // 隐藏键盘
        activity.hideKeyboard(v.getWindowToken());
    }
}
