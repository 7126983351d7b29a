/*
 * Widens a view's touch area to the right and installs the result as a touch delegate on a host
 * view.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

// 向右扩大目标视图的可点击区域。
class TouchAreaRunnable implements Runnable {

    private final View touchTarget;
    private final View host;
    final FeedbackActivity activity;

    TouchAreaRunnable(FeedbackActivity activity, View touchTarget, View host) {
        this.activity = activity;
        this.touchTarget = touchTarget;
        this.host = host;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        // getHitRect fills the rect in the coordinates of the target's parent.
        touchTarget.getHitRect(rect);
        // The new right edge adds twice the view's right coordinate. For a hit rect of 10..50 and
        // getRight() of 50, right becomes 50 + 2 × 50 = 150, and the double result is truncated to
        // int.
        rect.right = ((int)(rect.right + 2.0D * touchTarget.getRight()));
        host.setTouchDelegate(new TouchDelegate(rect, touchTarget));
    }
}
