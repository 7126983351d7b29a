/*
 * Widens a view's touch area on behalf of BaseUiActivity by setting a TouchDelegate on its
 * container when run.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 触摸区域扩展器
 */
class TouchAreaExpander implements Runnable {
    final BaseUiActivity activity;
    private final View container, hitTarget;

    TouchAreaExpander(BaseUiActivity activity, View hitTarget, View container) {
        this.activity = activity;
        this.hitTarget = hitTarget;
        this.container = container;
    }

    @Override
    public void run() {
        Rect touchRect = new Rect();
        hitTarget.getHitRect(touchRect);
        // The right edge grows by 1.3 times hitTarget.getRight(). The compound assignment narrows
        // the result back to int, so a right edge of 100 becomes 100 + 130 = 230.
        touchRect.right += hitTarget.getRight() * 1.3;
        container.setTouchDelegate(new TouchDelegate(touchRect, hitTarget));
    }
}
