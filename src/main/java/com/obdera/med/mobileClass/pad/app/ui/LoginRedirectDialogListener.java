/*
 * On a dialog click, closes the dialog and opens LoginActivity. It then copies the two values
 * given at construction into MainActivity's initialTabId and initialTabIndex and sets firstResume
 * to true.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 登录跳转对话框监听器
 */
class LoginRedirectDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    private final int primaryValue, secondaryValue;

    LoginRedirectDialogListener(MainActivity activity, int primaryValue, int secondaryValue) {
        this.activity = activity;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(activity, LoginActivity.class);
        // The extra's key and its value are both CourseActivity.EXTRA_FLAG.
        intent.putExtra(CourseActivity.EXTRA_FLAG, CourseActivity.EXTRA_FLAG);
        activity.startActivity(intent);
        // startActivity only queues the launch. These fields are therefore set while MainActivity
        // is still in front, before it is resumed again.
        activity.initialTabId = primaryValue;
        activity.initialTabIndex = secondaryValue;
        activity.firstResume = true;
    }
}
