/*
 * Closes the registration screen when the view it is attached to is clicked, by finishing the
 * RegisterActivity passed in at construction.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.view.View;

/**
 * 返回按钮点击监听器
 */
class BackClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    BackClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
