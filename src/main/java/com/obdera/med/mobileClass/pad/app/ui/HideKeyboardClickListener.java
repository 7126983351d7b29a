/*
 * On click it submits the feedback first, then hides the soft keyboard using the clicked view's
 * window token.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

// 提交意见并隐藏键盘。
class HideKeyboardClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    HideKeyboardClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitFeedback();
        activity.hideKeyboard(view.getWindowToken());
    }
}
