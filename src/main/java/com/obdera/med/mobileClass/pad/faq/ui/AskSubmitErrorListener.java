/*
 * Handles a failed submit request. It closes the loading dialog, shows a failure toast and clears
 * `isActive`.
 */
package com.obdera.med.mobileClass.pad.faq.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AskSubmitErrorListener implements Response.ErrorListener {

    final AskQuestionActivity activity;

    AskSubmitErrorListener(final AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(final VolleyError arg0) {
        activity.dismissLoadingDialog();
        com.obdera.lib.widget.ToastUtil.showToast(activity.activity, "发布失败!");
        activity.isActive = false;
    }
}
