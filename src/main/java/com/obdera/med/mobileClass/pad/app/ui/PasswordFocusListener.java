/*
 * Checks the student code typed in userNameEditText when that field loses focus, and clears the
 * taken mark when it gains focus. The trimmed text is copied to RegisterActivity.studentCode on
 * every focus change, before either branch runs.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

import com.obdera.frame.log.Logger;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * 学员代码输入框焦点变化监听器（检查学员代码是否存在）
 */
class PasswordFocusListener implements View.OnFocusChangeListener {
    final RegisterActivity activity;

    PasswordFocusListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.studentCode = activity.userNameEditText.getText().toString().trim();
        if (!hasFocus) {
            Logger.log(activity.TAG, "hasFocus 1 " + hasFocus);
            // Accepted lengths are 4 to 19 characters. A 3-character code gets the input toast,
            // while a 4-character one is sent to checkStudentCode.
            if (activity.studentCode.length() <= 3 || activity.studentCode.length() >= 20) {
                ToastUtil.show(activity.activity, "请正确输入学员代码");
            } else {
                activity.checkStudentCode(activity.context, activity.studentCode);
            }
        } else {
            Logger.log(activity.TAG, "hasFocus 2 " + hasFocus);
            // Regaining focus restores black text and clears studentCodeExists, undoing what
            // CheckAccountErrorListener sets on a -2 reply.
            activity.userNameEditText.setTextColor(activity.getResources().getColor(R.color.black));
            activity.studentCodeExists = false;
        }
    }
}
