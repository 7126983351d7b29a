/*
 * Handles the server's reply to a student-code check. A body of exactly -2 shows a toast, recolors
 * the name field and marks studentCodeExists on RegisterActivity.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.obdera.lib.widget.ToastUtil;
import com.obdera.med.mobileClass.pad.R;

/**
 * 检查学员代码监听器
 */
class CheckAccountErrorListener implements Response.Listener<String> {
    final RegisterActivity activity;

    CheckAccountErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Any other body changes nothing. PasswordFocusListener clears the flag again when the
        // field regains focus.
        if ("-2".equals(response)) {
            ToastUtil.show(activity.activity, "学员代码已经存在");
            activity.userNameEditText.setTextColor(activity.getResources().getColor(R.color.all));
            activity.studentCodeExists = true;
        }
    }
}
