/*
 * Closes the registration screen on cancel and returns result code -1, which equals
 * Activity.RESULT_OK, to the caller.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

/**
 * 取消按钮点击监听器
 */
class CancelClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    CancelClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result is set before finish so that it is delivered.
        activity.setResult(-1);
        activity.finish();
    }
}
