/*
 * Finishes PathActivity when the attached view is clicked, without setting a result.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

/**
 * 点击关闭页面的监听器
 */
class LogoClickListener implements View.OnClickListener {
    final PathActivity activity;

    LogoClickListener(PathActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
