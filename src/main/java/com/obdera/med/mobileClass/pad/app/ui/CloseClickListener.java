/*
 * Closes the feedback screen by finishing its activity when the bound view is clicked.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

// 响应“关闭”意见反馈的点击。
class CloseClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    CloseClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
