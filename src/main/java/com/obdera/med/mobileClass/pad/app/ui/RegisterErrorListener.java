/*
 * Handles the registration reply by reading the code entry of the ContentValues. Code 0 replaces
 * the progress message and starts login; -1 and -2 close the progress indicator and show an error
 * toast.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.ContentValues;

import com.android.volley.Response;
import com.obdera.lib.widget.ToastUtil;

/**
 * 注册成功监听器
 */
class RegisterErrorListener implements Response.Listener<ContentValues> {
    final RegisterActivity activity;

    RegisterErrorListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ContentValues values) {
        // Any other code, or no code at all, matches no branch, so the progress indicator stays up
        // and no message is shown.
        String code = (String) values.get("code");
        if ("0".equals(code)) {
            // The first dialog is dismissed so that only the new login progress message is visible
            // while login() runs.
            activity.dismissProgress();
            activity.showProgress("注册成功,正在登录...");

            activity.login();
        } else if ("-1".equals(code)) {
            activity.dismissProgress();
            ToastUtil.show(activity.activity, "学员代码或密码错误，请重试");
        } else if ("-2".equals(code)) {
            activity.dismissProgress();
            ToastUtil.show(activity.activity, "学员代码已存在，请更换学员代码重试");
        }

    }
}
