/*
 * A dialog button handler that dismisses the dialog and then opens the login screen through the
 * course activity.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;

// 关闭对话框并跳转到登录页面。
class LoginDialogListener implements DialogInterface.OnClickListener {

    final CourseActivity activity;

    LoginDialogListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openActivity(LoginActivity.class);
    }
}
