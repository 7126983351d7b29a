/*
 * A dialog button handler that dismisses the dialog and then opens the shopping screen through the
 * course activity.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.DialogInterface;

import com.obdera.med.mobileClass.pad.shopping.ShoppingActivity;

// 关闭对话框并打开商城页面。
class ShoppingDialogListener implements DialogInterface.OnClickListener {

    final CourseActivity activity;

    ShoppingDialogListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.openActivity(ShoppingActivity.class);
    }
}
