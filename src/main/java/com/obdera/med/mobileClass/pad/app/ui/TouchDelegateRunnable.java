/*
 * Widens the tap area of target to the right and installs it as the container's touch delegate. It
 * reads view bounds, so it only helps once layout has set them.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大目标控件的点击区域
 */
class TouchDelegateRunnable implements Runnable {
    final LoginActivity activity;
    private final View target;
    private final View container;

    TouchDelegateRunnable(LoginActivity a, View t, View c) {
        activity = a;
        target = t;
        container = c;
    }

    @Override
    public void run() {
        Rect r = new Rect();
        target.getHitRect(r);
        // Adds twice the target's right edge to the rect; for example, a hit rect spanning 10 to
        // 60 with getRight 60 becomes 10 to 180.
        r.right += target.getRight() * 2;
        container.setTouchDelegate(new TouchDelegate(r, target));
    }
}
