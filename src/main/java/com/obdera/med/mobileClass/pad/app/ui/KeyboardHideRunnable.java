/*
 * Widens a view's touch area by giving its container a TouchDelegate. It runs as a Runnable, so
 * the view's bounds are read at run time.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 触摸区域扩展任务
 */
class KeyboardHideRunnable implements Runnable {
    final RegisterActivity activity;
    private final View container, hitTarget;

    KeyboardHideRunnable(RegisterActivity activity, View hitTarget, View container) {
        this.activity = activity;
        this.hitTarget = hitTarget;
        this.container = container;
    }

    @Override
    public void run() {
        Rect touchRect = new Rect();
        hitTarget.getHitRect(touchRect);
        // The right edge grows by twice hitTarget.getRight(). For a hit rect from 10 to 50 with
        // getRight() of 50, right becomes 50 + 100 = 150.
        touchRect.right = (int) (touchRect.right + hitTarget.getRight() * 2.0);
        // A View holds one TouchDelegate, so this replaces any delegate already set on container.
        container.setTouchDelegate(new TouchDelegate(touchRect, hitTarget));
    }
}
