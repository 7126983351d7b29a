/*
 * A dialog button handler that dismisses the dialog and clears the stored user data. Only after
 * that does it open the login screen.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;

// 关闭对话框，清除用户数据并跳转到登录页面。
class LogoutDialogListener implements DialogInterface.OnClickListener {

    final CourseActivity activity;

    LogoutDialogListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.clearUserData();
        activity.openActivity(LoginActivity.class);
    }
}
