/*
 * Volley error callback for the student-code duplicate check. It only shows a failure toast and
 * leaves studentCodeExists and the name field as they were.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.lib.widget.ToastUtil;

/**
 * 检查学员代码错误监听器
 */
class CheckAccountSuccessListener implements Response.ErrorListener {
    final RegisterActivity activity;

    CheckAccountSuccessListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtil.show(activity.activity, "检查学员代码是否重复失败");
    }
}
